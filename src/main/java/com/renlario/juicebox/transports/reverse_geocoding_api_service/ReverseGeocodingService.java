/*
 * Looks up a country code for a coordinate pair by calling the reverse-geocoding endpoint
 * asynchronously and passing the outcome to an APICallback. The constructor builds the Retrofit
 * client from BASE_URL and stores it in a static field shared by all instances. getCountryCode
 * therefore needs some instance to have been constructed first, and it uses the base URL of
 * whichever instance was built last.
 */
package com.renlario.juicebox.transports.reverse_geocoding_api_service;

import com.renlario.juicebox.transports.APICallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReverseGeocodingService {
    /**
     * Static, so constructing a new instance replaces the client that every existing instance
     * uses.
     */
    private static ReverseGeocodingApi reverseGeocodingApi;

    /**
     * A setting: read when a service is constructed.
     */
    public static String BASE_URL = "https://api.bigdatacloud.net/";

    public ReverseGeocodingService() {
        reverseGeocodingApi = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ReverseGeocodingApi.class);
    }

    public void getCountryCode(final Double latitude, final Double longitude,
                               final APICallback<String> apiCallback) {
        // Both Double arguments are converted with toString, so a null latitude or longitude
        // throws before any request is sent; the callback runs later, when Retrofit delivers the
        // response.
        reverseGeocodingApi.getLocation(latitude.toString(), longitude.toString())
                .enqueue(new Callback<ReverseGeocodingResponse>() {
                    @Override
                    public void onResponse(Call<ReverseGeocodingResponse> call, Response<ReverseGeocodingResponse> response) {
                        // A successful status with a null body goes to onFail with the HTTP status
                        // message instead of passing null to onSuccess.
                        if(response.isSuccessful() && response.body() != null) {
                            apiCallback.onSuccess(response.body().getCountryCode());
                        } else {
                            apiCallback.onFail(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ReverseGeocodingResponse> call, Throwable t) {
                        apiCallback.onFail(t.getMessage());
                    }
                });
    }
}
