/*
 * Performs member injection for an existing BleWifiSetupInstallerPresenter, which consists only of
 * the listener setup step borrowed from BleWifiSetupPresenter_MembersInjector.
 */
package com.renlario.xinstaller.ble;

import com.renlario.wifisetup.ble.BleWifiSetupPresenter_MembersInjector;

import dagger.MembersInjector;

public final class BleWifiSetupInstallerPresenter_MembersInjector implements
    MembersInjector<BleWifiSetupInstallerPresenter> {
  public static MembersInjector<BleWifiSetupInstallerPresenter> create() {
    return new BleWifiSetupInstallerPresenter_MembersInjector();
  }

  @Override
  public void injectMembers(BleWifiSetupInstallerPresenter instance) {
    // Same call the installer presenter factory makes after construction, so injected and
    // factory-built instances end up alike.
    BleWifiSetupPresenter_MembersInjector.injectSetListeners(instance);
  }
}
