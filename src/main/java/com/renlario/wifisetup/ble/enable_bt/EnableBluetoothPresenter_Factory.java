/*
 * Creates EnableBluetoothPresenter instances from a view provider and an RxBleClient provider,
 * then completes each one by running its setListeners step through the presenter's members
 * injector.
 */
package com.renlario.wifisetup.ble.enable_bt;

import com.polidea.rxandroidble2.RxBleClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnableBluetoothPresenter_Factory implements Factory<EnableBluetoothPresenter> {
    private final Provider<EnableBluetoothContract.View> viewProvider;

    private final Provider<RxBleClient> bleClientProvider;

    public EnableBluetoothPresenter_Factory(
        Provider<EnableBluetoothContract.View> viewProvider,
        Provider<RxBleClient> bleClientProvider) {
        this.viewProvider = viewProvider;
        this.bleClientProvider = bleClientProvider;
    }

    @Override
    public EnableBluetoothPresenter get() {
        // Both providers are queried on every get().
        EnableBluetoothPresenter instance =
            newInstance(viewProvider.get(), bleClientProvider.get());
        // setListeners runs only after the constructor has stored the view and client, so anything
        // it registers can rely on both; calling newInstance alone skips this step.
        EnableBluetoothPresenter_MembersInjector.injectSetListeners(instance);
        return instance;
    }

    public static EnableBluetoothPresenter_Factory create(
        Provider<EnableBluetoothContract.View> viewProvider,
        Provider<RxBleClient> bleClientProvider) {
        return new EnableBluetoothPresenter_Factory(viewProvider, bleClientProvider);
    }

    public static EnableBluetoothPresenter newInstance(EnableBluetoothContract.View view, RxBleClient bleClient) {
        return new EnableBluetoothPresenter(view, bleClient);
    }
}
