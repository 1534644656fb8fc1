/*
 * Lenient org.json readers: safeGetBool accepts 1 or 0 as well as booleans and returns the default
 * when the key is absent, and oneOf returns key1 if present, else key2 without checking it.
 */
package com.renlario.juicebox.util;

import org.json.JSONObject;

public class JsonUtils
{
    public static boolean safeGetBool(JSONObject json, String key, boolean defaultValue)
    {
        if (json.opt(key) == null)
        {
            return defaultValue;
        }
        int i = json.optInt(key, -1);
        if (i == 1)
            return true;
        if (i == 0)
            return false;
        return json.optBoolean(key, defaultValue);
    }

    public static String oneOf(JSONObject json, String key1, String key2) {
        if(!json.has(key1))
            return key2;
        return key1;
    }
}
