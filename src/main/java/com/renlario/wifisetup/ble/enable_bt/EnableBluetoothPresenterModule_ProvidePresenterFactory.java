/*
 * Builds an EnableBluetoothContract.Presenter by pulling an RxBleClient from its provider and
 * passing it to the module's providePresenter, with the result null-checked.
 */
package com.renlario.wifisetup.ble.enable_bt;

import com.polidea.rxandroidble2.RxBleClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnableBluetoothPresenterModule_ProvidePresenterFactory implements Factory<EnableBluetoothContract.Presenter> {
    private final EnableBluetoothPresenterModule module;
    private final Provider<RxBleClient> clientProvider;

    public EnableBluetoothPresenterModule_ProvidePresenterFactory(
        EnableBluetoothPresenterModule module, Provider<RxBleClient> clientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
    }

    @Override
    public EnableBluetoothContract.Presenter get() {
        // The client is fetched on each get(), and each call asks the module for a new presenter,
        // so nothing is cached here.
        return providePresenter(module, clientProvider.get());
    }

    public static EnableBluetoothPresenterModule_ProvidePresenterFactory create(
        EnableBluetoothPresenterModule module, Provider<RxBleClient> clientProvider) {
        return new EnableBluetoothPresenterModule_ProvidePresenterFactory(module, clientProvider);
    }

    public static EnableBluetoothContract.Presenter providePresenter(
        EnableBluetoothPresenterModule instance, RxBleClient client) {
        // A null return from the module raises a NullPointerException here rather than later in
        // whatever consumes the presenter.
        return Preconditions.checkNotNullFromProvides(instance.providePresenter(client));
    }
}
