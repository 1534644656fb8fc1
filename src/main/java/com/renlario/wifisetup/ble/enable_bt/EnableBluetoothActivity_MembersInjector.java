/*
 * Sets the presenter field of an EnableBluetoothActivity from a Provider. injectMembers asks the
 * provider for a presenter and hands it to the static setter, which writes the field directly.
 */
package com.renlario.wifisetup.ble.enable_bt;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnableBluetoothActivity_MembersInjector implements MembersInjector<EnableBluetoothActivity> {
    private final Provider<EnableBluetoothPresenter> mPresenterProvider;

    public EnableBluetoothActivity_MembersInjector(Provider<EnableBluetoothPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<EnableBluetoothActivity> create(Provider<EnableBluetoothPresenter> mPresenterProvider) {
        return new EnableBluetoothActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(EnableBluetoothActivity instance) {
        // get() runs on every injection, so injecting the same activity twice may assign a
        // different presenter.
        injectMPresenter(instance, mPresenterProvider.get());
    }

    public static void injectMPresenter(EnableBluetoothActivity instance, EnableBluetoothPresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
