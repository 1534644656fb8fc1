/*
 * Dagger module that holds the password edit view given at construction and supplies it, plus a
 * presenter bound to it, to the injector.
 */
package com.renlario.wifisetup.wlan_edit_password;

import dagger.Module;
import dagger.Provides;

@Module
public class WlanEditPasswordPresenterModule {
    private WlanEditPasswordContract.View view;

    public WlanEditPasswordPresenterModule(WlanEditPasswordContract.View view) {
        this.view = view;
    }

    @Provides
    WlanEditPasswordContract.View provideView()
    {
        return view;
    }

    /**
     * Builds a new presenter on each call.
     */
    @Provides
    WlanEditPasswordContract.Presenter providePresenter()
    {
        return new WlanEditPasswordPresenter(view);
    }
}
