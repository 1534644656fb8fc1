/*
 * Builds TakeLookFragment instances for the injection graph. get() calls the no-argument
 * constructor and then sets the fields in the same order as TakeLookFragment_MembersInjector:
 * Android injector first, presenter second. Every get() returns a new fragment. The presenter
 * comes from the provider's scope, which is often an unscoped new TakeLookPresenter.
 */
package com.renlario.xinstaller.wlan.take_look;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TakeLookFragment_Factory implements Factory<TakeLookFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<TakeLookContract.Presenter> mPresenterProvider;

  public TakeLookFragment_Factory(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<TakeLookContract.Presenter> mPresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public TakeLookFragment get() {
    TakeLookFragment instance = newInstance();
    // Fields can only be set after construction because the fragment's constructor takes no
    // parameters. Reusing the static injectors keeps both creation paths setting the same fields.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    TakeLookFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    return instance;
  }

  public static TakeLookFragment_Factory create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<TakeLookContract.Presenter> mPresenterProvider) {
    return new TakeLookFragment_Factory(androidInjectorProvider, mPresenterProvider);
  }

  public static TakeLookFragment newInstance() {
    return new TakeLookFragment();
  }
}
