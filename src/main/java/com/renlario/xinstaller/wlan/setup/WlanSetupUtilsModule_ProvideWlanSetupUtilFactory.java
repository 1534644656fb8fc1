/*
 * Supplies a WlanSetupUtil by calling provideWlanSetupUtil on the held WlanSetupUtilsModule with
 * the Application from contextProvider. The type it returns is also an input to
 * WlanSetupUtilsModule_ProvideScenarioFactory and to WlanSetupPresenter_Factory.
 */
package com.renlario.xinstaller.wlan.setup;

import android.app.Application;

import com.renlario.juicebox.util.wlan.WlanSetupUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WlanSetupUtilsModule_ProvideWlanSetupUtilFactory implements Factory<WlanSetupUtil> {
  private final WlanSetupUtilsModule module;

  private final Provider<Application> contextProvider;

  public WlanSetupUtilsModule_ProvideWlanSetupUtilFactory(WlanSetupUtilsModule module,
      Provider<Application> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WlanSetupUtil get() {
    return provideWlanSetupUtil(module, contextProvider.get());
  }

  public static WlanSetupUtilsModule_ProvideWlanSetupUtilFactory create(WlanSetupUtilsModule module,
      Provider<Application> contextProvider) {
    return new WlanSetupUtilsModule_ProvideWlanSetupUtilFactory(module, contextProvider);
  }

  public static WlanSetupUtil provideWlanSetupUtil(WlanSetupUtilsModule instance,
      Application context) {
    // A null return from the module method becomes a NullPointerException here, because the
    // binding is declared non-null.
    return Preconditions.checkNotNullFromProvides(instance.provideWlanSetupUtil(context));
  }
}
