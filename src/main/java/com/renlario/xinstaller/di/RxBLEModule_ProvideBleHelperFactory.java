/*
 * Builds a BleHelper by asking bleClientProvider for an RxBleClient on every get() and passing it
 * to RxBLEModule.provideBleHelper. Whether each call sees a new client depends on how that
 * provider is scoped. A null from the module method is rejected with NullPointerException, so a
 * BleHelper injected through this factory is never null.
 */
package com.renlario.xinstaller.di;

import com.renlario.wifisetup.ble.BleHelper;
import com.polidea.rxandroidble2.RxBleClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RxBLEModule_ProvideBleHelperFactory implements Factory<BleHelper> {
  private final RxBLEModule module;

  private final Provider<RxBleClient> bleClientProvider;

  public RxBLEModule_ProvideBleHelperFactory(
      RxBLEModule module, Provider<RxBleClient> bleClientProvider) {
    this.module = module;
    this.bleClientProvider = bleClientProvider;
  }

  @Override
  public BleHelper get() {
    return provideBleHelper(module, bleClientProvider.get());
  }

  public static RxBLEModule_ProvideBleHelperFactory create(
      RxBLEModule module, Provider<RxBleClient> bleClientProvider) {
    return new RxBLEModule_ProvideBleHelperFactory(module, bleClientProvider);
  }

  public static BleHelper provideBleHelper(RxBLEModule instance, RxBleClient client) {
    return Preconditions.checkNotNullFromProvides(instance.provideBleHelper(client));
  }
}
