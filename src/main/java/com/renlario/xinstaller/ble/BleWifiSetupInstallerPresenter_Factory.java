/*
 * Builds BleWifiSetupInstallerPresenter objects from an RxBleClient provider and a BleHelper
 * provider. get constructs the presenter and then runs the listener setup step defined by
 * BleWifiSetupPresenter_MembersInjector, so the installer presenter gets the same
 * post-construction hook as that presenter.
 */
package com.renlario.xinstaller.ble;

import com.renlario.wifisetup.ble.BleHelper;
import com.renlario.wifisetup.ble.BleWifiSetupPresenter_MembersInjector;
import com.polidea.rxandroidble2.RxBleClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BleWifiSetupInstallerPresenter_Factory implements Factory<BleWifiSetupInstallerPresenter> {
  private final Provider<RxBleClient> bleClientProvider;

  private final Provider<BleHelper> bleHelperProvider;

  public BleWifiSetupInstallerPresenter_Factory(
      Provider<RxBleClient> bleClientProvider,
      Provider<BleHelper> bleHelperProvider) {
    this.bleClientProvider = bleClientProvider;
    this.bleHelperProvider = bleHelperProvider;
  }

  @Override
  public BleWifiSetupInstallerPresenter get() {
    // Each get call draws a client and helper from the providers and builds a separate presenter
    // from them.
    BleWifiSetupInstallerPresenter instance = newInstance(bleClientProvider.get(), bleHelperProvider.get());
    // Listener setup reuses the wifisetup presenter's injector helper and must follow
    // construction, since it operates on the built instance.
    BleWifiSetupPresenter_MembersInjector.injectSetListeners(instance);
    return instance;
  }

  public static BleWifiSetupInstallerPresenter_Factory create(
      Provider<RxBleClient> bleClientProvider,
      Provider<BleHelper> bleHelperProvider) {
    return new BleWifiSetupInstallerPresenter_Factory(bleClientProvider, bleHelperProvider);
  }

  public static BleWifiSetupInstallerPresenter newInstance(
      RxBleClient bleClient, BleHelper bleHelper) {
    return new BleWifiSetupInstallerPresenter(bleClient, bleHelper);
  }
}
