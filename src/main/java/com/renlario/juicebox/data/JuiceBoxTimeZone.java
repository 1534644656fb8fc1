/*
 * Describes a time zone offered by the server, built from one JSON object or from an array of
 * them. arrayFromJSON calls fromJSON for each element and returns the results in the same order.
 */
package com.renlario.juicebox.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JuiceBoxTimeZone {
    public String id;
    public String name;
    public Integer baseUTCOffset;

    public static JuiceBoxTimeZone fromJSON(JSONObject json) {
        JuiceBoxTimeZone timeZone = new JuiceBoxTimeZone();
        timeZone.id = json.optString("id");
        timeZone.name = json.optString("display_name");
        // optInt gives 0 when the key is missing, so this field is never null after fromJSON.
        timeZone.baseUTCOffset = json.optInt("base_utc_offset");
        return timeZone;
    }

    public static JuiceBoxTimeZone[] arrayFromJSON(JSONArray array) {
        JuiceBoxTimeZone[] items = new JuiceBoxTimeZone[array.length()];
        for (int i = 0; i < array.length(); i++) {
            try {
                items[i] = JuiceBoxTimeZone.fromJSON(array.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }
}
