/*
 * Hands Dagger the news base URL by calling the module's provides method each time one is asked
 * for. Nothing is cached, so each get reads whatever the module returns at that moment.
 */
package com.renlario.juicebox.transports.evlook_news_api_service;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EvLookNewsModule_ProvideBaseUrlFactory implements Factory<String> {
  private final EvLookNewsModule module;

  public EvLookNewsModule_ProvideBaseUrlFactory(EvLookNewsModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideBaseUrl(module);
  }

  public static EvLookNewsModule_ProvideBaseUrlFactory create(EvLookNewsModule module) {
    return new EvLookNewsModule_ProvideBaseUrlFactory(module);
  }

  public static String provideBaseUrl(EvLookNewsModule instance) {
    // Dagger throws here if the module returns null, so the base URL must be set before the first
    // injection that needs it.
    return Preconditions.checkNotNullFromProvides(instance.provideBaseUrl());
  }
}
