/*
 * Fills the dependency fields of a TakeLookActivity that already exists: first the Android
 * injector that its dagger-android base activity needs, then the TakeLookFragment it hosts. Both
 * providers are asked for a value on every injectMembers call. Whether the fragment is the same
 * object each time depends on the scope of its binding.
 */
package com.renlario.xinstaller.wlan.take_look;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class TakeLookActivity_MembersInjector implements MembersInjector<TakeLookActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<TakeLookFragment> mFragmentProvider;

  public TakeLookActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<TakeLookFragment> mFragmentProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mFragmentProvider = mFragmentProvider;
  }

  public static MembersInjector<TakeLookActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<TakeLookFragment> mFragmentProvider) {
    return new TakeLookActivity_MembersInjector(androidInjectorProvider, mFragmentProvider);
  }

  @Override
  public void injectMembers(TakeLookActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    // Runs after the base-class injection. The static injectMFragment only writes the
    // package-visible field, so a caller holding a fragment can use it directly.
    injectMFragment(instance, mFragmentProvider.get());
  }

  public static void injectMFragment(TakeLookActivity instance, TakeLookFragment mFragment) {
    instance.mFragment = mFragment;
  }
}
