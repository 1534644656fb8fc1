/*
 * Fills the dependency fields of a WlanSetupActivity that already exists: first the Android
 * injector that its dagger-android base activity uses, then the WlanSetupFragment it hosts. Each
 * injectMembers call asks both providers for a value. Whether the same fragment comes back each
 * time depends on how that binding is scoped, not on this class.
 */
package com.renlario.xinstaller.wlan.setup;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class WlanSetupActivity_MembersInjector implements MembersInjector<WlanSetupActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<WlanSetupFragment> mFragmentProvider;

  public WlanSetupActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WlanSetupFragment> mFragmentProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mFragmentProvider = mFragmentProvider;
  }

  public static MembersInjector<WlanSetupActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WlanSetupFragment> mFragmentProvider) {
    return new WlanSetupActivity_MembersInjector(androidInjectorProvider, mFragmentProvider);
  }

  @Override
  public void injectMembers(WlanSetupActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    // Runs after the base-class injection. The static injectMFragment only writes the
    // package-visible field, so a caller that already holds a fragment can use it directly.
    injectMFragment(instance, mFragmentProvider.get());
  }

  public static void injectMFragment(WlanSetupActivity instance, WlanSetupFragment mFragment) {
    instance.mFragment = mFragment;
  }
}
