/*
 * Injects an existing SetupIsDoneFragment. injectMembers sets the Android injector from the first
 * provider, then the presenter from the second, and asks each provider anew on every call. The
 * static injectMPresenter is shared with SetupIsDoneFragment_Factory, so a change to how the
 * presenter is set applies to both the construction path and the injection path.
 */
package com.renlario.xinstaller.done;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class SetupIsDoneFragment_MembersInjector implements MembersInjector<SetupIsDoneFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SetupIsDoneContract.Presenter> mPresenterProvider;

  public SetupIsDoneFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SetupIsDoneContract.Presenter> mPresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SetupIsDoneFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SetupIsDoneContract.Presenter> mPresenterProvider) {
    return new SetupIsDoneFragment_MembersInjector(androidInjectorProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(SetupIsDoneFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Assigns the field directly, with no null check, so a null presenter from the provider is
   * stored as it is.
   */
  public static void injectMPresenter(SetupIsDoneFragment instance, SetupIsDoneContract.Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
