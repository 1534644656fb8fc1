/*
 * Retrofit interface with one GET that puts a VIN into the decodevin path and a format query
 * parameter, and returns a VpicResponse.
 */
package com.renlario.juicebox.transports.vpic_api_service;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VpicApi {
    @GET("api/vehicles/decodevin/{vin}")
    Call<VpicResponse> getInfoAboutCarByVinNumber(@Path("vin") String vin, @Query("format") String format);
}
