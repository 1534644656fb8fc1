/*
 * Registers TakeLookFragment with the dagger-android map of injector factories. The abstract bind
 * method adds the subcomponent's factory under the fragment's class key, where a
 * DispatchingAndroidInjector finds it when that fragment asks to be injected. FragmentScoped
 * bindings then live once per injected fragment.
 */
package com.renlario.xinstaller.wlan.take_look;

import com.renlario.xinstaller.di.FragmentScoped;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = TakeLookPresenterModule_TakeLookFragment.TakeLookFragmentSubcomponent.class)
public abstract class TakeLookPresenterModule_TakeLookFragment{

  private TakeLookPresenterModule_TakeLookFragment(){}

  @Binds
  @IntoMap
  @ClassKey(TakeLookFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TakeLookFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface TakeLookFragmentSubcomponent extends AndroidInjector<TakeLookFragment>{
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TakeLookFragment> {}
  }
}
