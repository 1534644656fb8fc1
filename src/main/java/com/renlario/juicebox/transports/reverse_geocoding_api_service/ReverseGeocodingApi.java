/*
 * Retrofit interface with one GET to data/reverse-geocode-client that sends latitude and longitude
 * as query strings and parses the body into a ReverseGeocodingResponse.
 */
package com.renlario.juicebox.transports.reverse_geocoding_api_service;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ReverseGeocodingApi {
    @GET("data/reverse-geocode-client")
    Call<ReverseGeocodingResponse> getLocation(@Query("latitude") String latitude,
                                               @Query("longitude") String longitude);
}
