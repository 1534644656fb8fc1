/*
 * Holds the view and context passed to its constructor and hands them out as dependencies. The
 * presenter it supplies is built from that same view plus an RxBleClient that comes from elsewhere
 * in the graph.
 */
package com.renlario.wifisetup.ble.enable_bt;

import android.content.Context;

import com.polidea.rxandroidble2.RxBleClient;

import dagger.Module;
import dagger.Provides;

@Module
public class EnableBluetoothPresenterModule {
    private EnableBluetoothContract.View view;
    private final Context mContext;

    public EnableBluetoothPresenterModule(EnableBluetoothContract.View view, Context context){
        this.view=view;
        this.mContext = context;
    }

    @Provides
    EnableBluetoothContract.View provideView() {
        return view;
    }

    @Provides
    Context provideContext() {return mContext;}

    @Provides
    EnableBluetoothContract.Presenter providePresenter(RxBleClient rxBleClient) {
        return new EnableBluetoothPresenter(view, rxBleClient);
    }

}
