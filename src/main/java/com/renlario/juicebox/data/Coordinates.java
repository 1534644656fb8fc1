package com.renlario.juicebox.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where a box stands. A missing object or key leaves the value NaN, and NaN values are left out of
 * toJSON.
 */
public class Coordinates {
    public static final String LATITUDE_JSON_KEY = "latitude";
    public static final String LONGITUDE_JSON_KEY = "longitude";

    public double latitude;
    public double longitude;

    public Coordinates(JSONObject json) {
        latitude = json == null ? Double.NaN : json.optDouble(LATITUDE_JSON_KEY);
        longitude = json == null ? Double.NaN : json.optDouble(LONGITUDE_JSON_KEY);
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        if (!Double.isNaN(latitude)) json.put(LATITUDE_JSON_KEY, latitude);
        if (!Double.isNaN(longitude)) json.put(LONGITUDE_JSON_KEY, longitude);
        return json;
    }
}
