/*
 * Dagger factory that hands out the view held by a password edit module; get delegates to the
 * static provideView, which asks the module each time.
 */
package com.renlario.wifisetup.wlan_edit_password;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WlanEditPasswordPresenterModule_ProvideViewFactory implements Factory<WlanEditPasswordContract.View> {
  private final WlanEditPasswordPresenterModule module;

  public WlanEditPasswordPresenterModule_ProvideViewFactory(
      WlanEditPasswordPresenterModule module) {
    this.module = module;
  }

  @Override
  public WlanEditPasswordContract.View get() {
    return provideView(module);
  }

  public static WlanEditPasswordPresenterModule_ProvideViewFactory create(
      WlanEditPasswordPresenterModule module) {
    return new WlanEditPasswordPresenterModule_ProvideViewFactory(module);
  }

  public static WlanEditPasswordContract.View provideView(WlanEditPasswordPresenterModule module) {
    // A null view from the module fails here with a NullPointerException instead of reaching the
    // code that needs it.
    return Preconditions.checkNotNullFromProvides(module.provideView());
  }
}
