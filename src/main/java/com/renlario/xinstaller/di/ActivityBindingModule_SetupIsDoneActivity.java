/*
 * Supplies the injector for SetupIsDoneActivity through a subcomponent that installs
 * SetupIsDonePresenterModule. Its factory is added to the class-keyed map of AndroidInjector
 * factories. Injecting the activity finds its class in that map, creates a subcomponent through
 * the factory and fills the activity's fields.
 */
package com.renlario.xinstaller.di;

import com.renlario.xinstaller.done.SetupIsDoneActivity;
import com.renlario.xinstaller.done.SetupIsDonePresenterModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBindingModule_SetupIsDoneActivity.SetupIsDoneActivitySubcomponent.class)
public abstract class ActivityBindingModule_SetupIsDoneActivity {

  private ActivityBindingModule_SetupIsDoneActivity() {}

  @Binds
  @IntoMap
  @ClassKey(SetupIsDoneActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SetupIsDoneActivitySubcomponent.Factory builder);


  @ActivityScoped
  @Subcomponent(modules = SetupIsDonePresenterModule.class)
  public interface SetupIsDoneActivitySubcomponent extends AndroidInjector<SetupIsDoneActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SetupIsDoneActivity> {
    }
  }
}
