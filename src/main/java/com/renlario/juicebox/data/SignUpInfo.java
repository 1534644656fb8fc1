package com.renlario.juicebox.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's answers to a program sign-up form, sent as the "userinfo" object.
 */
public class SignUpInfo {
    private final JSONObject userInfo;

    public SignUpInfo(JSONObject userInfo) {
        this.userInfo = userInfo == null ? new JSONObject() : userInfo;
    }

    /**
     * Returns a copy, so the caller may add keys without changing this object.
     */
    public JSONObject toJSON() throws JSONException {
        return new JSONObject(userInfo.toString());
    }
}
