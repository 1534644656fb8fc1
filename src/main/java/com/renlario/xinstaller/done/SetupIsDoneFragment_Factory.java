/*
 * Builds a fully injected SetupIsDoneFragment on each get call. It constructs a fresh fragment,
 * sets its Android injector through the library's fragment helper, then sets its presenter through
 * the static setter of SetupIsDoneFragment_MembersInjector. It does at construction time what that
 * injector does for an existing fragment, with the same two providers in the same order.
 */
package com.renlario.xinstaller.done;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetupIsDoneFragment_Factory implements Factory<SetupIsDoneFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SetupIsDoneContract.Presenter> mPresenterProvider;

  public SetupIsDoneFragment_Factory(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SetupIsDoneContract.Presenter> mPresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public SetupIsDoneFragment get() {
    // A new fragment is made on every call and none is cached here, so any reuse must come from
    // how this factory is scoped.
    SetupIsDoneFragment instance = newInstance();
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    SetupIsDoneFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    return instance;
  }

  public static SetupIsDoneFragment_Factory create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SetupIsDoneContract.Presenter> mPresenterProvider) {
    return new SetupIsDoneFragment_Factory(androidInjectorProvider, mPresenterProvider);
  }

  public static SetupIsDoneFragment newInstance() {
    return new SetupIsDoneFragment();
  }
}
