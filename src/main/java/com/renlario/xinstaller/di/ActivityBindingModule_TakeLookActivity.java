/*
 * Provides injection for TakeLookActivity through a subcomponent that installs
 * TakeLookPresenterModule. Its factory goes into the map of AndroidInjector factories, keyed by
 * the activity class. That map is where the injector finds the factory when the activity is
 * injected.
 */
package com.renlario.xinstaller.di;

import com.renlario.xinstaller.wlan.take_look.TakeLookActivity;
import com.renlario.xinstaller.wlan.take_look.TakeLookPresenterModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBindingModule_TakeLookActivity.TakeLookActivitySubcomponent.class)
public abstract class ActivityBindingModule_TakeLookActivity {

  private ActivityBindingModule_TakeLookActivity() {}

  @Binds
  @IntoMap
  @ClassKey(TakeLookActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TakeLookActivitySubcomponent.Factory builder);


  @ActivityScoped
  @Subcomponent(modules = TakeLookPresenterModule.class)
  public interface TakeLookActivitySubcomponent extends AndroidInjector<TakeLookActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TakeLookActivity> {
    }
  }
}
