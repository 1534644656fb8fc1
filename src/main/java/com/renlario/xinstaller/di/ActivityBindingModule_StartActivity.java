/*
 * Wires injection for StartActivity through a subcomponent that uses StartPresenterModule. Its
 * factory is bound into the map of AndroidInjector factories under the StartActivity class key.
 * The injector uses that key to find the factory when the activity asks to be injected.
 */
package com.renlario.xinstaller.di;

import com.renlario.xinstaller.start.StartActivity;
import com.renlario.xinstaller.start.StartPresenterModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBindingModule_StartActivity.StartActivitySubcomponent.class)
public abstract class ActivityBindingModule_StartActivity {

  /**
   * The private constructor stops instantiation, since the module holds only abstract
   * declarations.
   */
  private ActivityBindingModule_StartActivity() {}

  @Binds
  @IntoMap
  @ClassKey(StartActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(StartActivitySubcomponent.Factory builder);


  @ActivityScoped
  @Subcomponent(modules = StartPresenterModule.class)
  public interface StartActivitySubcomponent extends AndroidInjector<StartActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<StartActivity> {
    }
  }
}
