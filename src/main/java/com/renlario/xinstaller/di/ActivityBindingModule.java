/*
 * Registers five activities for member injection. For each abstract method, dagger-android's
 * annotation processing builds a subcomponent that installs the named presenter module, and adds
 * that subcomponent's factory to the class-keyed map the Android injector reads. The methods are
 * never called; only their return types and annotations count. An activity missing from this list
 * cannot inject itself.
 */
package com.renlario.xinstaller.di;

import com.renlario.xinstaller.ble.BleWiFiSetupActivity;
import com.renlario.xinstaller.ble.BleWiFiSetupPresenterInstallerModule;
import com.renlario.xinstaller.done.SetupIsDoneActivity;
import com.renlario.xinstaller.done.SetupIsDonePresenterModule;
import com.renlario.xinstaller.start.StartActivity;
import com.renlario.xinstaller.start.StartPresenterModule;
import com.renlario.xinstaller.wlan.setup.WlanSetupActivity;
import com.renlario.xinstaller.wlan.setup.WlanSetupPresenterModule;
import com.renlario.xinstaller.wlan.take_look.TakeLookActivity;
import com.renlario.xinstaller.wlan.take_look.TakeLookPresenterModule;

import dagger.android.ContributesAndroidInjector;

@dagger.Module
public abstract class ActivityBindingModule {

  @ActivityScoped
  @ContributesAndroidInjector(modules = StartPresenterModule.class)
  abstract StartActivity startActivity();

  @ActivityScoped
  @ContributesAndroidInjector(modules = WlanSetupPresenterModule.class)
  abstract WlanSetupActivity wlanSetupActivity();

  @ActivityScoped
  @ContributesAndroidInjector(modules = TakeLookPresenterModule.class)
  abstract TakeLookActivity takeLookActivity();

  @ActivityScoped
  @ContributesAndroidInjector(modules = SetupIsDonePresenterModule.class)
  abstract SetupIsDoneActivity setupIsDoneActivity();

  @ActivityScoped
  @ContributesAndroidInjector(modules = BleWiFiSetupPresenterInstallerModule.class)
  abstract BleWiFiSetupActivity bleSetupActivity();

}
