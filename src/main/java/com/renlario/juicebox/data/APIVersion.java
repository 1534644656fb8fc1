/*
 * Holds a four-part API version read from a JSON object, writes it back to JSON under the same
 * keys, and formats it as dotted text.
 */
package com.renlario.juicebox.data;

import org.json.JSONException;
import org.json.JSONObject;

public class APIVersion {

    public static final String MAJOR_JSON_KEY = "_Major";
    public static final String BUILD_JSON_KEY = "_Build";
    public static final String REVISION_JSON_KEY = "_Revision";
    public static final String MINOR_JSON_KEY = "_Minor";
    public static final String API_VERSION_PATTERN = "%s.%s.%s.%s";

    private String major;
    private String build;
    private String revision;
    private String minor;

    /**
     * Each missing key becomes an empty string, so a part absent from the input shows as an empty
     * segment: input with only "_Major":"2" formats as "2...".
     */
    public APIVersion(JSONObject jsonObject) {
        major = jsonObject.optString(MAJOR_JSON_KEY, "");
        build = jsonObject.optString(BUILD_JSON_KEY, "");
        revision = jsonObject.optString(REVISION_JSON_KEY, "");
        minor = jsonObject.optString(MINOR_JSON_KEY, "");
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject toSave = new JSONObject();
        toSave.put(MAJOR_JSON_KEY, major);
        toSave.put(MINOR_JSON_KEY, minor);
        toSave.put(BUILD_JSON_KEY, build);
        toSave.put(REVISION_JSON_KEY, revision);

        return toSave;
    }

    @Override
    public String toString() {
        return String.format(API_VERSION_PATTERN, major, minor, build, revision);
    }
}
