/*
 * Describes one charger entry from either a unit search or an account listing. Each static factory
 * reads its own key names, and displayName gives a text label for the entry, falling back to a
 * resource string when there is no name.
 */
package com.renlario.juicebox.data;

import com.renlario.juicebox.BaseJuiceBoxApp;
import com.renlario.juicebox.R;

import org.json.JSONObject;

public class JuiceBoxSearchEntry {
    public String id;
    public String transportId;
    public String name;
    public long time_last_ping;
    private String mToken;

    public static JuiceBoxSearchEntry fromJSON(JSONObject json) {
        JuiceBoxSearchEntry e = new JuiceBoxSearchEntry();
        // optString returns an empty string for a missing key, which displayName then replaces
        // with the default label.
        e.id = json.optString("unit_ID");
        e.name = json.optString("unit_name");
        e.time_last_ping = json.optLong("time_last_ping");
        return e;
    }

    public static JuiceBoxSearchEntry fromAccountJSON(JSONObject json) {
        JuiceBoxSearchEntry e = new JuiceBoxSearchEntry();
        // The account format uses lower-case "unit_id" and "name" and also carries a token, which
        // the search format does not.
        e.id = json.optString("unit_id");
        e.name = json.optString("name");
        e.mToken = json.optString("token");
        return e;
    }

    public String displayName() {
        if(name == null || name.length() == 0) {
            // A null or empty name is shown as the app's default charger name.
            return BaseJuiceBoxApp.getInstance().getResources().getString(R.string.default_jb_name);
        }
        return name;
    }

    public String getmToken() {
        return mToken;
    }
}
