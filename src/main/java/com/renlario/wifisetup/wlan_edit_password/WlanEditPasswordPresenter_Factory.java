/*
 * Dagger factory for the password edit presenter's @Inject constructor: get pulls a view from the
 * provider and passes it to newInstance.
 */
package com.renlario.wifisetup.wlan_edit_password;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WlanEditPasswordPresenter_Factory implements Factory<WlanEditPasswordPresenter> {
  private final Provider<WlanEditPasswordContract.View> viewProvider;

  public WlanEditPasswordPresenter_Factory(Provider<WlanEditPasswordContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public WlanEditPasswordPresenter get() {
    // The provider is queried on each get, and each get builds a fresh presenter rather than
    // reusing one.
    return newInstance(viewProvider.get());
  }

  public static WlanEditPasswordPresenter_Factory create(
      Provider<WlanEditPasswordContract.View> viewProvider) {
    return new WlanEditPasswordPresenter_Factory(viewProvider);
  }

  public static WlanEditPasswordPresenter newInstance(WlanEditPasswordContract.View view) {
    return new WlanEditPasswordPresenter(view);
  }
}
