/*
 * Dagger module that generates a fragment-scoped subcomponent injecting the installer BLE
 * fragment. It also binds the installer presenter as the contract's presenter.
 */
package com.renlario.xinstaller.ble

import com.renlario.wifisetup.ble.BleWiFiSetupContract
import com.renlario.xinstaller.di.FragmentScoped
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class BleWiFiSetupPresenterInstallerModule {
    @ContributesAndroidInjector
    @FragmentScoped
    abstract fun bleSetupView(): BleWiFiSetupInstallerFragment

    @Binds
    abstract fun providePresenter(presenter: BleWifiSetupInstallerPresenter): BleWiFiSetupContract.Presenter

}
