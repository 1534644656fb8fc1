/*
 * Wraps WlanListPresenterModule's provideWlanSetupUtil method as a Factory of WlanSetupUtil. The
 * static provideWlanSetupUtil does the work, and get and create only route the held module into
 * it.
 */
package com.renlario.wifisetup.wlan_list;

import com.renlario.juicebox.util.wlan.WlanSetupUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WlanListPresenterModule_ProvideWlanSetupUtilFactory implements Factory<WlanSetupUtil> {
  /**
   * The module instance whose provideWlanSetupUtil is called on every get; one factory is tied to
   * one module for its whole life.
   */
  private final WlanListPresenterModule module;

  public WlanListPresenterModule_ProvideWlanSetupUtilFactory(WlanListPresenterModule module) {
    this.module = module;
  }

  @Override
  public WlanSetupUtil get() {
    return provideWlanSetupUtil(module);
  }

  public static WlanListPresenterModule_ProvideWlanSetupUtilFactory create(
      WlanListPresenterModule module) {
    return new WlanListPresenterModule_ProvideWlanSetupUtilFactory(module);
  }

  public static WlanSetupUtil provideWlanSetupUtil(WlanListPresenterModule instance) {
    // A null from the module is rejected with an exception here rather than handed on to the
    // presenter.
    return Preconditions.checkNotNullFromProvides(instance.provideWlanSetupUtil());
  }
}
