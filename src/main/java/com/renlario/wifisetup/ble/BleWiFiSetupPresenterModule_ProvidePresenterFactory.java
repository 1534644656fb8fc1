/*
 * Builds the BLE Wi-Fi setup presenter for injection. get() pulls fresh values from the client and
 * helper providers on every call and passes them to the module's providePresenter. The static
 * providePresenter lets callers skip the factory object. Its null check makes a null presenter
 * fail with an exception at injection time instead of later.
 */
package com.renlario.wifisetup.ble;

import com.polidea.rxandroidble2.RxBleClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BleWiFiSetupPresenterModule_ProvidePresenterFactory implements Factory<BleWiFiSetupContract.Presenter> {
  private final BleWiFiSetupPresenterModule module;

  private final Provider<RxBleClient> clientProvider;

  private final Provider<BleHelper> helperProvider;

  public BleWiFiSetupPresenterModule_ProvidePresenterFactory(
      BleWiFiSetupPresenterModule module,
      Provider<RxBleClient> clientProvider,
      Provider<BleHelper> helperProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public BleWiFiSetupContract.Presenter get() {
    // Both providers are queried per call, so each presenter gets whatever instances those
    // providers return at that moment.
    return providePresenter(module, clientProvider.get(), helperProvider.get());
  }

  public static BleWiFiSetupPresenterModule_ProvidePresenterFactory create(
      BleWiFiSetupPresenterModule module,
      Provider<RxBleClient> clientProvider,
      Provider<BleHelper> helperProvider) {
    return new BleWiFiSetupPresenterModule_ProvidePresenterFactory(module, clientProvider, helperProvider);
  }

  public static BleWiFiSetupContract.Presenter providePresenter(
      BleWiFiSetupPresenterModule instance, RxBleClient rxBleClient, BleHelper bleHelper) {
    return Preconditions.checkNotNullFromProvides(instance.providePresenter(rxBleClient, bleHelper));
  }
}
