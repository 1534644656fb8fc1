/*
 * Builds WlanListPresenter objects from two providers, one for the view and one for WlanSetupUtil.
 * Construction and listener setup happen in a fixed order: the constructor receives both
 * dependencies first, then setListeners runs on the finished object.
 */
package com.renlario.wifisetup.wlan_list;

import com.renlario.juicebox.util.wlan.WlanSetupUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WlanListPresenter_Factory implements Factory<WlanListPresenter> {
  private final Provider<WlanListContract.View> viewProvider;

  private final Provider<WlanSetupUtil> setupUtilProvider;

  public WlanListPresenter_Factory(
      Provider<WlanListContract.View> viewProvider,
      Provider<WlanSetupUtil> setupUtilProvider) {
    this.viewProvider = viewProvider;
    this.setupUtilProvider = setupUtilProvider;
  }

  @Override
  public WlanListPresenter get() {
    // Both providers are queried on every get call, so each call builds a separate presenter from
    // whatever those providers return at that moment.
    WlanListPresenter instance = newInstance(viewProvider.get(), setupUtilProvider.get());
    // setListeners runs only after the constructor has stored the view and util, so listener code
    // can rely on both being set.
    WlanListPresenter_MembersInjector.injectSetListeners(instance);
    return instance;
  }

  public static WlanListPresenter_Factory create(
      Provider<WlanListContract.View> viewProvider,
      Provider<WlanSetupUtil> setupUtilProvider) {
    return new WlanListPresenter_Factory(viewProvider, setupUtilProvider);
  }

  public static WlanListPresenter newInstance(
      WlanListContract.View view, WlanSetupUtil setupUtil) {
    return new WlanListPresenter(view, setupUtil);
  }
}
