/*
 * Sets the two injectable fields of a WlanSetupFragment that already exists.
 * WlanSetupFragment_Factory also calls its static injectMPresenter after building a fragment
 * itself. The providers are read on every injectMembers call, so injecting the same fragment twice
 * replaces both fields with fresh lookups.
 */
package com.renlario.xinstaller.wlan.setup;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class WlanSetupFragment_MembersInjector implements MembersInjector<WlanSetupFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<WlanSetupContract.Presenter> mPresenterProvider;

  public WlanSetupFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WlanSetupContract.Presenter> mPresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WlanSetupFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WlanSetupContract.Presenter> mPresenterProvider) {
    return new WlanSetupFragment_MembersInjector(androidInjectorProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(WlanSetupFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The presenter is assigned after the base-class injection. injectMPresenter only writes the
    // package-visible field; it neither checks for null nor detaches a presenter that was set
    // earlier.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(WlanSetupFragment instance,
      WlanSetupContract.Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
