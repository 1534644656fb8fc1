/*
 * Retrofit interface with a single POST to oauth2/v3/token that sends an
 * AuthenticationViaTeslaRequestBody as the JSON body and parses the reply into an
 * AuthenticationViaTeslaResponseBody.
 */
package com.renlario.juicebox.transports.tesla_api_service;

import com.renlario.juicebox.transports.tesla_api_service.models.AuthenticationViaTeslaRequestBody;
import com.renlario.juicebox.transports.tesla_api_service.models.AuthenticationViaTeslaResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TeslaApi {
    @POST("oauth2/v3/token")
    Call<AuthenticationViaTeslaResponseBody> authenticationViaTesla(
            @Body AuthenticationViaTeslaRequestBody authenticationViaTeslaRequestBody);
}
