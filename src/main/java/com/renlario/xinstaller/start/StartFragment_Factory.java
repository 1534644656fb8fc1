/*
 * Builds a fully injected StartFragment on each get call. It creates a new fragment, sets its
 * Android injector through the library's fragment helper, then sets its presenter using the static
 * setter of StartFragment_MembersInjector. It mirrors that injector's order and providers, so the
 * two paths leave a fragment in the same state.
 */
package com.renlario.xinstaller.start;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartFragment_Factory implements Factory<StartFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<StartContract.Presenter> mPresenterProvider;

  public StartFragment_Factory(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<StartContract.Presenter> mPresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public StartFragment get() {
    // A new fragment is made on every call and nothing is cached here.
    StartFragment instance = newInstance();
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    StartFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    return instance;
  }

  public static StartFragment_Factory create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<StartContract.Presenter> mPresenterProvider) {
    return new StartFragment_Factory(androidInjectorProvider, mPresenterProvider);
  }

  public static StartFragment newInstance() {
    return new StartFragment();
  }
}
