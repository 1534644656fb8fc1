/*
 * Supplies the device ID string. It asks the activity provider for the current SetupIsDoneActivity
 * and passes that activity to the module's provideDeviceID method. get does this on every call, so
 * the module method runs again each time unless a caller caches the result.
 */
package com.renlario.xinstaller.done;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetupIsDoneModule_ProvideDeviceIDFactory implements Factory<String> {
  private final SetupIsDoneModule module;

  private final Provider<SetupIsDoneActivity> activityProvider;

  public SetupIsDoneModule_ProvideDeviceIDFactory(SetupIsDoneModule module,
      Provider<SetupIsDoneActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    return provideDeviceID(module, activityProvider.get());
  }

  public static SetupIsDoneModule_ProvideDeviceIDFactory create(SetupIsDoneModule module,
      Provider<SetupIsDoneActivity> activityProvider) {
    return new SetupIsDoneModule_ProvideDeviceIDFactory(module, activityProvider);
  }

  /**
   * There is no null check here, unlike provideTransport in the transport factory, so a null
   * result is returned as it is.
   */
  public static String provideDeviceID(SetupIsDoneModule instance, SetupIsDoneActivity activity) {
    return instance.provideDeviceID(activity);
  }
}
