/*
 * Supplies a JBHttpTransport by calling the module's provideTransport on each get call, with no
 * other inputs.
 */
package com.renlario.xinstaller.done;

import com.renlario.juicebox.transports.JBHttpTransport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SetupIsDoneModule_ProvideTransportFactory implements Factory<JBHttpTransport> {
  private final SetupIsDoneModule module;

  public SetupIsDoneModule_ProvideTransportFactory(SetupIsDoneModule module) {
    this.module = module;
  }

  @Override
  public JBHttpTransport get() {
    return provideTransport(module);
  }

  public static SetupIsDoneModule_ProvideTransportFactory create(SetupIsDoneModule module) {
    return new SetupIsDoneModule_ProvideTransportFactory(module);
  }

  public static JBHttpTransport provideTransport(SetupIsDoneModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // transport fails at this binding instead of being handed on to a caller.
    return Preconditions.checkNotNullFromProvides(instance.provideTransport());
  }
}
