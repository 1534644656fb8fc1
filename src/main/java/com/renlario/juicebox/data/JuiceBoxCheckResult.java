/*
 * Holds the result of a box check decoded from JSON, where missing fields fall back to null, false
 * or zero.
 */
package com.renlario.juicebox.data;

import com.renlario.juicebox.util.JsonUtils;

import org.json.JSONObject;

public class JuiceBoxCheckResult {
    public boolean secured;
    public long time_last_ping;
    public String unit_ID;

    public static JuiceBoxCheckResult fromJSON(JSONObject json)
    {
        JuiceBoxCheckResult boxcheck = new JuiceBoxCheckResult();

        // Passing null as the fallback keeps unit_ID null, not an empty string, when "ID" is
        // absent.
        boxcheck.unit_ID = json.optString("ID", null);

        // read "secured_box" when present, otherwise fall back to "secured"
        boxcheck.secured = JsonUtils.safeGetBool(json, !json.has("secured_box") ? "secured" : "secured_box", false);
        boxcheck.time_last_ping = json.optLong("time_last_ping");
        return boxcheck;
    }

}
