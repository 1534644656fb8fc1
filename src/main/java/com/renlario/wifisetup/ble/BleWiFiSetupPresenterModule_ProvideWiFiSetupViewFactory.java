/*
 * Hands out the view stored in the module: get() delegates to the static provideWiFiSetupView,
 * whose null check rejects a null view at injection time.
 */
package com.renlario.wifisetup.ble;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BleWiFiSetupPresenterModule_ProvideWiFiSetupViewFactory implements Factory<BleWiFiSetupContract.View> {
  private final BleWiFiSetupPresenterModule module;

  public BleWiFiSetupPresenterModule_ProvideWiFiSetupViewFactory(
      BleWiFiSetupPresenterModule module) {
    this.module = module;
  }

  @Override
  public BleWiFiSetupContract.View get() {
    return provideWiFiSetupView(module);
  }

  public static BleWiFiSetupPresenterModule_ProvideWiFiSetupViewFactory create(
      BleWiFiSetupPresenterModule module) {
    return new BleWiFiSetupPresenterModule_ProvideWiFiSetupViewFactory(module);
  }

  public static BleWiFiSetupContract.View provideWiFiSetupView(
      BleWiFiSetupPresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideWiFiSetupView());
  }
}
