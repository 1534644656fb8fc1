package com.renlario.juicebox.transports.evlook_news_api_service;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the base URL that EvLookNewsService is built with.
 */
@Module
public class EvLookNewsModule {

    /**
     * The news API's base URL. The code names none, so a host app sets it.
     */
    public static String baseUrl;

    @Provides
    String provideBaseUrl() {
        return baseUrl;
    }
}
