/*
 * Fills the injectable fields of an existing StartActivity. injectMembers first sets the
 * activity's Android injector through the library's activity helper, then takes a StartFragment
 * from its provider and stores it in mFragment. Both providers are kept from construction and are
 * asked again on every call.
 */
package com.renlario.xinstaller.start;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class StartActivity_MembersInjector implements MembersInjector<StartActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<StartFragment> mFragmentProvider;

  public StartActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<StartFragment> mFragmentProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mFragmentProvider = mFragmentProvider;
  }

  public static MembersInjector<StartActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<StartFragment> mFragmentProvider) {
    return new StartActivity_MembersInjector(androidInjectorProvider, mFragmentProvider);
  }

  @Override
  public void injectMembers(StartActivity instance) {
    // The base-activity injector is set before the fragment, and whether the same fragment comes
    // back each time depends on how the fragment provider is scoped.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMFragment(instance, mFragmentProvider.get());
  }

  /**
   * Static, so it needs no injector instance. The fragment is written as given, with no null
   * check.
   */
  public static void injectMFragment(StartActivity instance, StartFragment mFragment) {
    instance.mFragment = mFragment;
  }
}
