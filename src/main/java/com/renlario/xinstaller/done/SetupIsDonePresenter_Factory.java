/*
 * Creates a new SetupIsDonePresenter on each get call. It passes the device ID string and the HTTP
 * transport, taken from its two providers, to the presenter's constructor. Both values are fetched
 * on every call, so each presenter gets whatever the providers return at that moment.
 */
package com.renlario.xinstaller.done;

import com.renlario.juicebox.transports.JBHttpTransport;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetupIsDonePresenter_Factory implements Factory<SetupIsDonePresenter> {
  private final Provider<String> deviceIDProvider;

  private final Provider<JBHttpTransport> transportProvider;

  public SetupIsDonePresenter_Factory(Provider<String> deviceIDProvider,
      Provider<JBHttpTransport> transportProvider) {
    this.deviceIDProvider = deviceIDProvider;
    this.transportProvider = transportProvider;
  }

  @Override
  public SetupIsDonePresenter get() {
    // The device ID is fetched before the transport, so a failing device ID provider stops the
    // call before the transport is requested.
    return newInstance(deviceIDProvider.get(), transportProvider.get());
  }

  public static SetupIsDonePresenter_Factory create(Provider<String> deviceIDProvider,
      Provider<JBHttpTransport> transportProvider) {
    return new SetupIsDonePresenter_Factory(deviceIDProvider, transportProvider);
  }

  public static SetupIsDonePresenter newInstance(String deviceID, JBHttpTransport transport) {
    return new SetupIsDonePresenter(deviceID, transport);
  }
}
