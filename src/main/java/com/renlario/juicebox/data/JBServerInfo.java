/*
 * Holds server metadata read from JSON (the caller IP, the car model and time zone database
 * versions, a default car and an optional API version) and writes it back with toJSON.
 */
package com.renlario.juicebox.data;

import org.json.JSONException;
import org.json.JSONObject;

public class JBServerInfo {

    public static final String DEFAULT_CAR_MODEL_JSON_KEY = "default_car_model";
    public static final String CALLER_IP_JSON_KEY = "caller_ip";
    public static final String VERSION_CAR_MODEL_DB_JSON_KEY = "version_car_model_db";
    public static final String VERSION_TIMEZONES_DB_JSON_KEY = "version_timezones_db";
    public static final String VERSION_API_JSON_KEY = "version_api";

    private JBCarInfo mDefaultCar;

    private String mCallerIp;
    private String mVersionCarModelDB = "";
    private String timeZonesDBVersion = "";
    private APIVersion apiVersion;

    /**
     * Leaves the default car and API version null and the time zone version empty.
     */
    public JBServerInfo(String callerIP, String versionDB) {
        this.mCallerIp = callerIP;
        this.mVersionCarModelDB = versionDB;
    }

    /**
     * caller_ip, version_car_model_db and default_car_model are required, since getString and
     * getJSONObject throw when they are missing; the time zone version and API version stay at ""
     * and null when absent.
     */
    public JBServerInfo(JSONObject serverInfo) throws Exception {
        this.mCallerIp = serverInfo.getString(CALLER_IP_JSON_KEY);
        this.mVersionCarModelDB = serverInfo.getString(VERSION_CAR_MODEL_DB_JSON_KEY);
        this.mDefaultCar = new JBCarInfo(serverInfo.getJSONObject(DEFAULT_CAR_MODEL_JSON_KEY));
        if (serverInfo.has(VERSION_TIMEZONES_DB_JSON_KEY)) {
            this.timeZonesDBVersion = serverInfo.getString(VERSION_TIMEZONES_DB_JSON_KEY);
        }
        if (serverInfo.has(VERSION_API_JSON_KEY)) {
            this.apiVersion = new APIVersion(serverInfo.optJSONObject(VERSION_API_JSON_KEY));
        }
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put(CALLER_IP_JSON_KEY, mCallerIp);
            json.put(VERSION_CAR_MODEL_DB_JSON_KEY, mVersionCarModelDB);
            // JSONObject.put with a null value removes the key, so a missing default car or API
            // version leaves that key out of the output.
            json.put(DEFAULT_CAR_MODEL_JSON_KEY, mDefaultCar != null ? mDefaultCar.toJSON() : null);
            json.put(VERSION_TIMEZONES_DB_JSON_KEY, timeZonesDBVersion);
            json.put(VERSION_API_JSON_KEY, apiVersion != null ? apiVersion.toJSON() : null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getCallerIp() {
        return mCallerIp;
    }

    public String getVersionCarModelDB() {
        return mVersionCarModelDB;
    }

	public JBCarInfo getmDefaultCar() {
		return (mDefaultCar);
	}

    public String getVersionTimezonesDB() {
        return timeZonesDBVersion;
    }

    public APIVersion getApiVersion() {
        return apiVersion;
    }
}
