/*
 * Dagger factory that gets the network list presenter from a module: get and the static
 * providePresenter both call the module, so each call builds a new presenter.
 */
package com.renlario.wifisetup.wlan_list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WlanListPresenterModule_ProvidePresenterFactory implements Factory<WlanListContract.Presenter> {
  private final WlanListPresenterModule module;

  public WlanListPresenterModule_ProvidePresenterFactory(WlanListPresenterModule module) {
    this.module = module;
  }

  @Override
  public WlanListContract.Presenter get() {
    return providePresenter(module);
  }

  public static WlanListPresenterModule_ProvidePresenterFactory create(
      WlanListPresenterModule module) {
    return new WlanListPresenterModule_ProvidePresenterFactory(module);
  }

  public static WlanListContract.Presenter providePresenter(WlanListPresenterModule module) {
    // A null presenter from the module ends here in a NullPointerException instead of reaching the
    // injector.
    return Preconditions.checkNotNullFromProvides(module.providePresenter());
  }
}
