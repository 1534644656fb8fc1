/*
 * Sets the two injectable fields of a TakeLookFragment that already exists.
 * TakeLookFragment_Factory also calls its static injectMPresenter after constructing a fragment.
 * The providers are read on each injectMembers call, so injecting one fragment twice replaces both
 * fields with fresh lookups.
 */
package com.renlario.xinstaller.wlan.take_look;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class TakeLookFragment_MembersInjector implements MembersInjector<TakeLookFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<TakeLookContract.Presenter> mPresenterProvider;

  public TakeLookFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<TakeLookContract.Presenter> mPresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TakeLookFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<TakeLookContract.Presenter> mPresenterProvider) {
    return new TakeLookFragment_MembersInjector(androidInjectorProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(TakeLookFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The presenter is assigned after the base-class injection. injectMPresenter only writes the
    // package-visible field; it does not check for null or release a presenter that was set
    // earlier.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(TakeLookFragment instance,
      TakeLookContract.Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
