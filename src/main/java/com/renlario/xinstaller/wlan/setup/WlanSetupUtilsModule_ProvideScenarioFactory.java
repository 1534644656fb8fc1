/*
 * Supplies a WIFISetupScenario by passing the Application and a WlanSetupUtil, both taken from
 * providers, to WlanSetupUtilsModule.provideScenario. The module object itself is held rather than
 * a provider of it, because provideScenario is an instance method. The static provideScenario here
 * lets callers that already hold the module and both arguments skip the providers.
 */
package com.renlario.xinstaller.wlan.setup;

import android.app.Application;

import com.renlario.juicebox.util.wlan.WlanSetupUtil;
import com.renlario.wifisetup.WIFISetupScenario;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WlanSetupUtilsModule_ProvideScenarioFactory implements Factory<WIFISetupScenario> {
  private final WlanSetupUtilsModule module;

  private final Provider<Application> contextProvider;

  private final Provider<WlanSetupUtil> wlanSetupUtilProvider;

  public WlanSetupUtilsModule_ProvideScenarioFactory(WlanSetupUtilsModule module,
      Provider<Application> contextProvider, Provider<WlanSetupUtil> wlanSetupUtilProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.wlanSetupUtilProvider = wlanSetupUtilProvider;
  }

  @Override
  public WIFISetupScenario get() {
    // Both providers are read on every call, so each scenario request also triggers a lookup of
    // the Application and of the WlanSetupUtil.
    return provideScenario(module, contextProvider.get(), wlanSetupUtilProvider.get());
  }

  public static WlanSetupUtilsModule_ProvideScenarioFactory create(WlanSetupUtilsModule module,
      Provider<Application> contextProvider, Provider<WlanSetupUtil> wlanSetupUtilProvider) {
    return new WlanSetupUtilsModule_ProvideScenarioFactory(module, contextProvider, wlanSetupUtilProvider);
  }

  public static WIFISetupScenario provideScenario(WlanSetupUtilsModule instance,
      Application context, WlanSetupUtil wlanSetupUtil) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null. A
    // null scenario therefore fails here at lookup time instead of later inside the presenter.
    return Preconditions.checkNotNullFromProvides(instance.provideScenario(context, wlanSetupUtil));
  }
}
