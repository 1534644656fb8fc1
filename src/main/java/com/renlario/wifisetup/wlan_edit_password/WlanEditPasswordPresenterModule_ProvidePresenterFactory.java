/*
 * Dagger factory that gets the password edit presenter from a module: get and the static
 * providePresenter both call the module's providePresenter, so each call yields a new presenter.
 */
package com.renlario.wifisetup.wlan_edit_password;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WlanEditPasswordPresenterModule_ProvidePresenterFactory implements Factory<WlanEditPasswordContract.Presenter> {
  private final WlanEditPasswordPresenterModule module;

  public WlanEditPasswordPresenterModule_ProvidePresenterFactory(
      WlanEditPasswordPresenterModule module) {
    this.module = module;
  }

  @Override
  public WlanEditPasswordContract.Presenter get() {
    return providePresenter(module);
  }

  public static WlanEditPasswordPresenterModule_ProvidePresenterFactory create(
      WlanEditPasswordPresenterModule module) {
    return new WlanEditPasswordPresenterModule_ProvidePresenterFactory(module);
  }

  public static WlanEditPasswordContract.Presenter providePresenter(
      WlanEditPasswordPresenterModule module) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, rather
    // than passing null on to the injector.
    return Preconditions.checkNotNullFromProvides(module.providePresenter());
  }
}
