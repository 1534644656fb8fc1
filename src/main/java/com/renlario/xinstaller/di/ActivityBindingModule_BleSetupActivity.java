/*
 * Sets up injection for BleWiFiSetupActivity through a subcomponent built from
 * BleWiFiSetupPresenterInstallerModule. The subcomponent's factory is bound into the map of
 * AndroidInjector factories, keyed by activity class. When the activity is injected, its class is
 * looked up in that map, a subcomponent is created and its fields are filled.
 */
package com.renlario.xinstaller.di;

import com.renlario.xinstaller.ble.BleWiFiSetupActivity;
import com.renlario.xinstaller.ble.BleWiFiSetupPresenterInstallerModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBindingModule_BleSetupActivity.BleWiFiSetupActivitySubcomponent.class)
public abstract class ActivityBindingModule_BleSetupActivity {

  private ActivityBindingModule_BleSetupActivity() {}

  @Binds
  @IntoMap
  @ClassKey(BleWiFiSetupActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BleWiFiSetupActivitySubcomponent.Factory builder);


  @ActivityScoped
  @Subcomponent(modules = BleWiFiSetupPresenterInstallerModule.class)
  public interface BleWiFiSetupActivitySubcomponent extends AndroidInjector<BleWiFiSetupActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BleWiFiSetupActivity> {
    }
  }
}
