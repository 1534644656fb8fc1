/*
 * Injects an existing StartFragment. injectMembers sets the Android injector from the first
 * provider and then the presenter from the second, asking each provider anew per call. The static
 * injectMPresenter is also called by StartFragment_Factory, so both the construction path and the
 * injection path set the presenter the same way.
 */
package com.renlario.xinstaller.start;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class StartFragment_MembersInjector implements MembersInjector<StartFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<StartContract.Presenter> mPresenterProvider;

  public StartFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<StartContract.Presenter> mPresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<StartFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<StartContract.Presenter> mPresenterProvider) {
    return new StartFragment_MembersInjector(androidInjectorProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(StartFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Assigns the field directly, with no null check, so a null presenter is stored as it is.
   */
  public static void injectMPresenter(StartFragment instance, StartContract.Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
