/*
 * Supplies the view held by an EnableBluetoothPresenterModule. get() routes through the static
 * provideView, which returns the module's stored view after checkNotNullFromProvides, so a module
 * built with a null view fails on the first lookup with a NullPointerException.
 */
package com.renlario.wifisetup.ble.enable_bt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EnableBluetoothPresenterModule_ProvideViewFactory implements Factory<EnableBluetoothContract.View> {
    private final EnableBluetoothPresenterModule module;

    public EnableBluetoothPresenterModule_ProvideViewFactory(EnableBluetoothPresenterModule module) {
        this.module = module;
    }

    @Override
    public EnableBluetoothContract.View get() {
        return provideView(module);
    }

    public static EnableBluetoothPresenterModule_ProvideViewFactory create(
        EnableBluetoothPresenterModule module) {
        return new EnableBluetoothPresenterModule_ProvideViewFactory(module);
    }

    public static EnableBluetoothContract.View provideView(EnableBluetoothPresenterModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideView());
    }
}
