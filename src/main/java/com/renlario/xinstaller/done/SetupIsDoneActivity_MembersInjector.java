/*
 * Fills the injectable fields of an existing SetupIsDoneActivity. injectMembers first hands the
 * activity its Android injector through the library's activity helper, then takes a
 * SetupIsDoneFragment from its provider and stores it in mFragment. Both providers are held from
 * construction, and each injectMembers call asks them for fresh values.
 */
package com.renlario.xinstaller.done;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class SetupIsDoneActivity_MembersInjector implements MembersInjector<SetupIsDoneActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SetupIsDoneFragment> mFragmentProvider;

  public SetupIsDoneActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SetupIsDoneFragment> mFragmentProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mFragmentProvider = mFragmentProvider;
  }

  public static MembersInjector<SetupIsDoneActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SetupIsDoneFragment> mFragmentProvider) {
    return new SetupIsDoneActivity_MembersInjector(androidInjectorProvider, mFragmentProvider);
  }

  @Override
  public void injectMembers(SetupIsDoneActivity instance) {
    // The Android injector is set before the fragment field, so the base-activity part is filled
    // first. Whether repeated calls get the same fragment depends only on how its provider is
    // scoped.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMFragment(instance, mFragmentProvider.get());
  }

  /**
   * Static, so it needs no injector instance. It writes the value as given, with no null check.
   */
  public static void injectMFragment(SetupIsDoneActivity instance, SetupIsDoneFragment mFragment) {
    instance.mFragment = mFragment;
  }
}
