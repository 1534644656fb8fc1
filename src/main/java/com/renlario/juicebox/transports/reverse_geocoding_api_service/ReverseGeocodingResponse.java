package com.renlario.juicebox.transports.reverse_geocoding_api_service;

import com.google.gson.annotations.SerializedName;

/**
 * The part of the reverse geocoding reply that is read: the country's ISO code.
 */
public class ReverseGeocodingResponse {

    @SerializedName(value = "countryCode")
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
