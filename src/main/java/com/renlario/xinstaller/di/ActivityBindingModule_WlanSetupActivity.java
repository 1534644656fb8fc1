/*
 * Enables injection for WlanSetupActivity through a subcomponent that installs
 * WlanSetupPresenterModule. Its factory is bound into the class-keyed map of AndroidInjector
 * factories. A lookup by the activity's class finds that factory when injection happens.
 */
package com.renlario.xinstaller.di;

import com.renlario.xinstaller.wlan.setup.WlanSetupActivity;
import com.renlario.xinstaller.wlan.setup.WlanSetupPresenterModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBindingModule_WlanSetupActivity.WlanSetupActivitySubcomponent.class)
public abstract class ActivityBindingModule_WlanSetupActivity {

  private ActivityBindingModule_WlanSetupActivity() {}

  @Binds
  @IntoMap
  @ClassKey(WlanSetupActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WlanSetupActivitySubcomponent.Factory builder);


  @ActivityScoped
  @Subcomponent(modules = WlanSetupPresenterModule.class)
  public interface WlanSetupActivitySubcomponent extends AndroidInjector<WlanSetupActivity> {
    /**
     * The create method, inherited from AndroidInjector.Factory, takes the activity instance and
     * binds it into the new subcomponent, so presenter module bindings can depend on it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WlanSetupActivity> {
    }
  }
}
