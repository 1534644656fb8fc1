/*
 * Builds WlanSetupFragment instances for the injection graph. get() calls the no-argument
 * constructor and then sets the fields the way WlanSetupFragment_MembersInjector does: Android
 * injector first, presenter second. Every get() call returns a new fragment. The presenter it
 * receives comes from whatever scope its provider has.
 */
package com.renlario.xinstaller.wlan.setup;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class WlanSetupFragment_Factory implements Factory<WlanSetupFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<WlanSetupContract.Presenter> mPresenterProvider;

  public WlanSetupFragment_Factory(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WlanSetupContract.Presenter> mPresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public WlanSetupFragment get() {
    // Fields can only be set after construction because the fragment's constructor takes no
    // parameters. Reusing the same static injectors keeps both creation paths setting the same
    // fields.
    WlanSetupFragment instance = newInstance();
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    WlanSetupFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    return instance;
  }

  public static WlanSetupFragment_Factory create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WlanSetupContract.Presenter> mPresenterProvider) {
    return new WlanSetupFragment_Factory(androidInjectorProvider, mPresenterProvider);
  }

  public static WlanSetupFragment newInstance() {
    return new WlanSetupFragment();
  }
}
