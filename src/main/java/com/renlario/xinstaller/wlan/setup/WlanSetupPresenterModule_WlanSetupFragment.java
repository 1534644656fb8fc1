/*
 * Registers WlanSetupFragment with the dagger-android map of injector factories. The abstract bind
 * method puts the subcomponent's factory into a map keyed by the fragment class, where a
 * DispatchingAndroidInjector looks it up when that fragment asks to be injected. FragmentScoped
 * bindings then live once per injected fragment.
 */
package com.renlario.xinstaller.wlan.setup;

import com.renlario.xinstaller.di.FragmentScoped;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = WlanSetupPresenterModule_WlanSetupFragment.WlanSetupFragmentSubcomponent.class)
public abstract class WlanSetupPresenterModule_WlanSetupFragment{

  private WlanSetupPresenterModule_WlanSetupFragment(){}

  @Binds
  @IntoMap
  @ClassKey(WlanSetupFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      WlanSetupFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface WlanSetupFragmentSubcomponent extends AndroidInjector<WlanSetupFragment>{
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WlanSetupFragment> {}
  }
}
