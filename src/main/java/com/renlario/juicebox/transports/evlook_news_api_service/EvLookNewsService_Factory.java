/*
 * Dagger factory that builds an EvLookNewsService from an injected base URL. get reads the
 * provider and constructs a fresh service on every call, create wraps a provider, and newInstance
 * builds the service directly from a string.
 */
package com.renlario.juicebox.transports.evlook_news_api_service;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EvLookNewsService_Factory implements Factory<EvLookNewsService> {
  private final Provider<String> baseUrlProvider;

  public EvLookNewsService_Factory(Provider<String> baseUrlProvider) {
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public EvLookNewsService get() {
    return newInstance(baseUrlProvider.get());
  }

  public static EvLookNewsService_Factory create(Provider<String> baseUrlProvider) {
    return new EvLookNewsService_Factory(baseUrlProvider);
  }

  public static EvLookNewsService newInstance(String baseUrl) {
    return new EvLookNewsService(baseUrl);
  }
}
