/*
 * Decodes a VIN by calling the decodevin endpoint with format json and passing the parsed
 * VpicResponse to an APICallback. The Retrofit client is built once, lazily, in a static field and
 * reused by every instance, so BASE_URL must be set before the first loadVpicInfo call for the
 * change to take effect.
 */
package com.renlario.juicebox.transports.vpic_api_service;

import com.renlario.juicebox.transports.APICallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VpicServiceApi {
    /**
     * Shared by all instances; once built, it is never rebuilt.
     */
    private static Retrofit retrofit = null;
    /**
     * A setting: read when the Retrofit instance is first built.
     */
    public static String BASE_URL = "https://vpic.nhtsa.dot.gov";
    public static final String FORMAT_JSON_VALUE = "json";

    /**
     * The first call fixes the base URL for as long as this static field lives, and later changes
     * to BASE_URL are ignored.
     */
    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public void loadVpicInfo(final APICallback<VpicResponse> apiCallback, String vin) {
        // A new VpicApi proxy is created from the shared client on every call.
        getRetrofitInstance().create(VpicApi.class)
                .getInfoAboutCarByVinNumber(vin, FORMAT_JSON_VALUE)
                .enqueue(new Callback<VpicResponse>() {
                    @Override
                    public void onResponse(Call<VpicResponse> call, Response<VpicResponse> response) {
                        // Any successful status passes the body to onSuccess, even when that body
                        // is null.
                        if (response.isSuccessful()) {
                            apiCallback.onSuccess(response.body());
                        } else {
                            apiCallback.onFail(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<VpicResponse> call, Throwable t) {
                        apiCallback.onFail(t.getMessage());
                    }
                });
    }
}
