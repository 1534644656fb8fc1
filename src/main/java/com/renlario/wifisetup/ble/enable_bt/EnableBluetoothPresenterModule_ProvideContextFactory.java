/*
 * Supplies the Context held by an EnableBluetoothPresenterModule. get() delegates to the static
 * provideContext, which calls the module and passes the result through checkNotNullFromProvides,
 * so a null context ends in a NullPointerException instead of being handed on.
 */
package com.renlario.wifisetup.ble.enable_bt;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EnableBluetoothPresenterModule_ProvideContextFactory implements Factory<Context> {
    private final EnableBluetoothPresenterModule module;

    public EnableBluetoothPresenterModule_ProvideContextFactory(EnableBluetoothPresenterModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideContext(module);
    }

    public static EnableBluetoothPresenterModule_ProvideContextFactory create(EnableBluetoothPresenterModule module) {
        return new EnableBluetoothPresenterModule_ProvideContextFactory(module);
    }

    public static Context provideContext(EnableBluetoothPresenterModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideContext());
    }
}
