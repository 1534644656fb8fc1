/*
 * Exchanges an authorization code and code verifier for a token response by posting to the token
 * endpoint and reporting the result through an APICallback. Each call builds a fresh Retrofit
 * client from TESLA_BASE_URL, so a change to that field takes effect on the next call. The
 * overloaded factory builds a client for any other base URL. Errors from building the client and
 * errors from the request both end up in onFail, so callers only need to handle the callback.
 */
package com.renlario.juicebox.transports.tesla_api_service;

import com.renlario.juicebox.transports.APICallback;
import com.renlario.juicebox.transports.tesla_api_service.models.AuthenticationViaTeslaRequestBody;
import com.renlario.juicebox.transports.tesla_api_service.models.AuthenticationViaTeslaResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TeslaService {

    private static final String CODE_GRANT_TYPE = "authorization_code";
    private static final String PASSWORD_GRANT_TYPE = "password";

    /**
     * A setting: read on every call.
     */
    public static String TESLA_BASE_URL = "https://auth.tesla.com";

    /**
     * Retrofit's builder throws IllegalArgumentException for a malformed base URL or one whose
     * path does not end in a slash.
     */
    public TeslaApi TeslaApi(String baseUrl) throws IllegalArgumentException {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(TeslaApi.class);
    }

    /**
     * Same as the overload, but TESLA_BASE_URL is read at call time.
     */
    public TeslaApi TeslaApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(TESLA_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(TeslaApi.class);
    }

    public void authenticationViaTesla(String code, String codeVerifier, String redirectUri,
                                       final APICallback<AuthenticationViaTeslaResponseBody> apiCallback) {
        // The try block covers only the synchronous setup: a bad base URL is caught below, while
        // network errors arrive later through onFailure. The grant type is always
        // authorization_code.
        try {
            TeslaApi().authenticationViaTesla(
                    new AuthenticationViaTeslaRequestBody(CODE_GRANT_TYPE, code, codeVerifier, redirectUri))
                    .enqueue(new Callback<AuthenticationViaTeslaResponseBody>() {
                        @Override
                        public void onResponse(Call<AuthenticationViaTeslaResponseBody> call, Response<AuthenticationViaTeslaResponseBody> response) {
                            // A successful status with a null body is reported through onFail with
                            // the HTTP status message.
                            if (response.isSuccessful() && response.body() != null) {
                                apiCallback.onSuccess(response.body());
                            } else {
                                apiCallback.onFail(response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<AuthenticationViaTeslaResponseBody> call, Throwable t) {
                            apiCallback.onFail(t.getMessage());
                        }
                    });
        } catch (IllegalArgumentException e) {
            apiCallback.onFail(e.getLocalizedMessage());
        }
    }
}
