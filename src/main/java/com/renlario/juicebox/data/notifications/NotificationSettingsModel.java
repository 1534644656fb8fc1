package com.renlario.juicebox.data.notifications;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A box's notification settings as the get_notifications reply gives them; set_notifications
 * sends them back in the same form.
 */
public class NotificationSettingsModel {
    private final JSONObject settings;

    public NotificationSettingsModel(JSONObject json) throws JSONException {
        settings = new JSONObject(json.toString());
    }

    /**
     * Returns null for a null object, so a box saved without settings loads without them.
     */
    public static NotificationSettingsModel fromJSON(JSONObject json) throws JSONException {
        return json == null ? null : new NotificationSettingsModel(json);
    }

    public JSONObject toJSON() throws JSONException {
        return new JSONObject(settings.toString());
    }
}
