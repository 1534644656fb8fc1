/*
 * Models a utility as an id and a name and converts it to and from org.json objects, with a list
 * parser for a "utilities" array. Unlike JBTariff, both keys are required when parsing, while
 * toJSON leaves out either field if it is null.
 */
package com.renlario.juicebox.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JBUtility implements Serializable {

    private static final String UTILITY_ID_JSON_KEY = "utility_id";
    private static final String UTILITY_NAME_JSON_KEY = "utility_name";

    private static final String UTILITIES_LIST_JSON_KEY = "utilities";

    private String utilityId;
    private String utilityName;


    public String getUtilityId() {
        return utilityId;
    }

    public void setUtilityId(String utilityId) {
        this.utilityId = utilityId;
    }

    public String getUtilityName() {
        return utilityName;
    }

    public JBUtility(String utilityId, String utilityName) {
        this.utilityId = utilityId;
        this.utilityName = utilityName;
    }


    /**
     * Throws JSONException if utility_id or utility_name is absent, so parseUtilitiesListFromJSON
     * skips the entry and JBTariffsCollection drops the whole item.
     */
    public JBUtility(JSONObject json) throws JSONException {
        utilityId = json.getString(UTILITY_ID_JSON_KEY);
        utilityName = json.getString(UTILITY_NAME_JSON_KEY);
    }

    public JSONObject toJSON()  throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt(UTILITY_ID_JSON_KEY, utilityId)
            .putOpt(UTILITY_NAME_JSON_KEY, utilityName);
        return json;
    }

    /**
     * Entries that are not objects or lack a required key are logged and skipped, so the list may
     * be empty; a missing "utilities" array throws instead.
     */
    public static ArrayList<JBUtility> parseUtilitiesListFromJSON(JSONObject json) throws JSONException {
        ArrayList<JBUtility> utilities = new ArrayList<>();
        JSONArray jsonUtilities = json.getJSONArray(UTILITIES_LIST_JSON_KEY);
        for (int i = 0; i < jsonUtilities.length(); i++) {
            try {
                JSONObject utilityJSON = jsonUtilities.getJSONObject(i);
                JBUtility utility = new JBUtility(utilityJSON);
                utilities.add(utility);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return utilities;
    }











}
