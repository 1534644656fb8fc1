/*
 * Creates WlanSetupPresenter objects by taking a WlanSetupUtil and a WIFISetupScenario from their
 * providers and passing both to the presenter's constructor. Each get() builds a new presenter.
 * Whether the util and the scenario are shared between presenters depends on how their providers
 * are scoped.
 */
package com.renlario.xinstaller.wlan.setup;

import com.renlario.juicebox.util.wlan.WlanSetupUtil;
import com.renlario.wifisetup.WIFISetupScenario;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WlanSetupPresenter_Factory implements Factory<WlanSetupPresenter> {
  private final Provider<WlanSetupUtil> wlanSetupUtilProvider;

  private final Provider<WIFISetupScenario> wifiSetupScenarioProvider;

  public WlanSetupPresenter_Factory(Provider<WlanSetupUtil> wlanSetupUtilProvider,
      Provider<WIFISetupScenario> wifiSetupScenarioProvider) {
    this.wlanSetupUtilProvider = wlanSetupUtilProvider;
    this.wifiSetupScenarioProvider = wifiSetupScenarioProvider;
  }

  @Override
  public WlanSetupPresenter get() {
    // The util is requested before the scenario, in the same order as the presenter's constructor
    // arguments. newInstance calls that constructor directly for callers that already hold both
    // objects.
    return newInstance(wlanSetupUtilProvider.get(), wifiSetupScenarioProvider.get());
  }

  public static WlanSetupPresenter_Factory create(Provider<WlanSetupUtil> wlanSetupUtilProvider,
      Provider<WIFISetupScenario> wifiSetupScenarioProvider) {
    return new WlanSetupPresenter_Factory(wlanSetupUtilProvider, wifiSetupScenarioProvider);
  }

  public static WlanSetupPresenter newInstance(WlanSetupUtil wlanSetupUtil,
      WIFISetupScenario wifiSetupScenario) {
    return new WlanSetupPresenter(wlanSetupUtil, wifiSetupScenario);
  }
}
