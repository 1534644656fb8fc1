/*
 * Implements the transport over HTTP by sending named JSON commands through ServerAPI.execute and
 * turning the JSON replies into the app's data objects. Every command in this class goes to the
 * pin endpoint; the secure URL is only passed on to the workers it creates. Each instance carries
 * an id, a display name, and the two endpoint URLs. The Azure subclass builds those URLs from a
 * base prefix plus the relative paths in Config. A static helper compares two transports by their
 * last ping values to decide whether to switch to the new one.
 */
package com.renlario.juicebox.transports;

import android.util.Log;

import com.renlario.juicebox.data.DeviceInfo;
import com.renlario.juicebox.data.JBServerInfo;
import com.renlario.juicebox.data.JuiceBoxCheckResult;
import com.renlario.juicebox.data.JuiceBoxSearchEntry;
import com.renlario.juicebox.data.JuiceBoxTimeZone;
import com.renlario.juicebox.util.FileLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public class JBHttpTransport implements JBTransport {

    private final String id, name;

    /**
     * Set through setDeviceID and read only by checkBox; null until set.
     */
    private String mDeviceID;

    // API commands
    public static final String CHECK_DEVICE = "check_device";
    public static final String GET_SERVER_INFO = "get_server_info";
    public static final String GET_SCHEDULE = "get_schedule";
    public static final String GET_HISTORY = "get_history";
    public static final String GET_NOTIFICATIONS = "get_notifications";
    public static final String GET_PLOT = "get_plot";
    public static final String GET_UNITS_BY_IP = "get_units_byIP";
    public static final String GET_INFO = "get_info";
    public static final String GET_ACCOUNT_UNITS = "get_account_units";
    public static final String GET_TIMEZONES = "get_timezones";
    public static final String GET_CAR_MODELS = "get_car_models";
    public static final String GET_PROGRAM_SIGNUP_INFO = "get_program_signup_info";
    /**
     * The margin isNewTransportBetter applies between ping values, in the same unit as the values
     * passed to it.
     */
    public static final int LAST_PING_TIME_MINIMUM_DIFFERENCE = 14400;
    public static final String REGISTER_PUSHES_CMD = "register_pushes";
    public static final String PUSH_TOKEN_JSON_REQUEST_KEY = "push_token";

    public JBHttpTransport(String id, String name, String urlPin, String urlSecure) {
        this.id = id;
        this.name = name;
        this.urlPin = urlPin;
        this.urlSecure = urlSecure;
    }

    @Override
    public String getID() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void applyPushToken(String pushToken, String deviceId) throws Exception {
        JSONObject request = new JSONObject();
        request.put(PUSH_TOKEN_JSON_REQUEST_KEY, pushToken);

        // The fourth argument carries the id a command applies to: a device id here and in
        // checkBox, the account id in getAccountBoxes, and null elsewhere.
        ServerAPI.execute(urlPin, request, REGISTER_PUSHES_CMD, deviceId, null);
    }

    @Override
    public boolean supports(Capability cap) {
        // GET_TIME_ZONES is the only capability ever reported, and only for a transport whose id
        // is not PERL; the Azure subclass, for example, reports it.
        switch (cap) {
            case GET_TIME_ZONES:
                return !this.getID().equals(JBHttpTransport.ID.PERL);
        }
        // no-caps by default
        return false;
    }


    @Override
    public JBServerInfo getServerInfo() throws Exception {
        JSONObject jResult = ServerAPI.execute(urlPin, new JSONObject(), GET_SERVER_INFO, null, null);
        // A null reply yields null here instead of a JBServerInfo.
        return jResult != null ? new JBServerInfo(jResult) : null;
    }


    /**
     * Returns this so the call can be chained. It must be called before checkBox, or the check is
     * sent with a null device id.
     */
    public JBTransport setDeviceID(String deviceID) {
        mDeviceID = deviceID;
        return this;
    }

    @Override
    public JuiceBoxCheckResult checkBox(String ID) throws Exception {
        JSONObject jRequest = new JSONObject().put("ID", ID);
        FileLogger.infoWiConnectReq(CHECK_DEVICE + " " + jRequest.toString(), true);
        JSONObject jResult = ServerAPI.execute(urlPin, jRequest, CHECK_DEVICE, mDeviceID, null);
        // The reply is logged before it is parsed; a null reply ends in a NullPointerException at
        // this line.
        FileLogger.infoWiConnectRes(jResult.toString());
        return JuiceBoxCheckResult.fromJSON(jResult);
    }

    @Override
    public JuiceBoxSearchEntry[] getLocalBoxes() throws Exception {
        // search the last MAX_LOCAL_SEARCH_AGE_SECONDS
        final int MAX_LOCAL_SEARCH_AGE_SECONDS = 5 * 60;
        JSONObject request = new JSONObject().put("sec_since", MAX_LOCAL_SEARCH_AGE_SECONDS);
        FileLogger.infoWiConnectReq(GET_UNITS_BY_IP, true);
        JSONObject json = ServerAPI.execute(urlPin, request, GET_UNITS_BY_IP, null, null);
        FileLogger.infoWiConnectRes(json.toString());
        JSONArray jUnits = json.optJSONArray("units");
        // A missing units array yields null, while an empty array yields a zero-length result, so
        // callers see two different empty outcomes.
        if (jUnits == null) return null;
        JuiceBoxSearchEntry[] units = new JuiceBoxSearchEntry[jUnits.length()];
        for (int i = 0; i < jUnits.length(); i++) {
            JSONObject jUnit = jUnits.getJSONObject(i);
            units[i] = JuiceBoxSearchEntry.fromJSON(jUnit);
            // Each entry records this transport's id, for example trid.http.azure for the Azure
            // subclass.
            units[i].transportId = getID();
        }
        return units;
    }

    @Override
    public JuiceBoxSearchEntry[] getAccountBoxes(String accountID) throws Exception {
        JSONObject jRequest = new JSONObject();
        // The account id travels in the id argument, and the JSON body stays empty.
        JSONObject jResponse = ServerAPI.execute(urlPin, jRequest, GET_ACCOUNT_UNITS, accountID, null);
        JSONArray deviceList = jResponse.optJSONArray("units");
        if (deviceList == null) return null;
        JuiceBoxSearchEntry[] units = new JuiceBoxSearchEntry[deviceList.length()];
        for (int i = 0; i < deviceList.length(); i++) {
            JSONObject device = deviceList.getJSONObject(i);
            // Account entries use fromAccountJSON, a different parser from the one getLocalBoxes
            // uses.
            units[i] = JuiceBoxSearchEntry.fromAccountJSON(device);
            units[i].transportId = getID();
        }
        return units;
    }

    @Override
    public JuiceBoxTimeZone[] getTimeZones() throws Exception {

        // A missing timezones array gives null instead of an empty array.
        JSONArray jUnits = ServerAPI.execute(urlPin, new JSONObject(), GET_TIMEZONES, null, null).optJSONArray("timezones");
        if (jUnits == null) return null;
        return JuiceBoxTimeZone.arrayFromJSON(jUnits);
    }


    @Override
    public JSONArray getTimeZonesJSON() throws Exception {

        // Sends the same request as getTimeZones but returns the raw array, which may be null.
        JSONArray jUnits = ServerAPI.execute(urlPin, new JSONObject(), GET_TIMEZONES, null, null).optJSONArray("timezones");
        return jUnits;
    }

    @Override
    public JSONObject getCarModels() throws Exception {

        JSONObject jUnits = ServerAPI.execute(urlPin, new JSONObject(), GET_CAR_MODELS, null, null);
        // toString(2) pretty-prints the reply with a two-space indent for the debug log.
        Log.d("GET_CAR_METHOD_CALL ", jUnits.toString(2));
        return jUnits;
    }

    // API endpoints
    public final String urlPin, urlSecure;

    @Override
    public JuiceBoxWorker createWorker(String id, DeviceInfo deviceInfo) {
        // The worker receives its own id, the device's id and name, and both endpoints, so it
        // talks to the same server as this transport.
        return new JBHttpWorker(id, deviceInfo.id, deviceInfo.name, urlPin, urlSecure);
    }

    public static class Azure extends JBHttpTransport {
        public Azure(String urlPrefix) {
            super(ID.AZURE, "Azure server", urlPrefix + Config.AZURE_SERVER_PIN_RELATIVE_URL, urlPrefix + Config.AZURE_SERVER_SECURE_RELATIVE_URL);
        }
    }

    /**
     * A non-null new transport always beats a null old one. If the new transport is Azure, its
     * ping must exceed the old one by more than 14400: old 1000 and new 15401 give a difference of
     * 14401 and true, while new 15400 gives false. If only the old transport is Azure, the new one
     * wins unless the old pinged at least 14400 later. Otherwise the later ping wins, and equal
     * pings keep the old transport.
     */
    public static boolean isNewTransportBetter(JBTransport oldTransport, long oldTransportLastPing, JBTransport newTransport, long newTransportLastPing) {
        if (newTransport != null) {
            if (oldTransport != null) {
                if (newTransport.getID().equals(ID.AZURE)) {
                    if(newTransportLastPing - oldTransportLastPing > LAST_PING_TIME_MINIMUM_DIFFERENCE ) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (oldTransport.getID().equals(ID.AZURE)) {
                    if(oldTransportLastPing - newTransportLastPing < LAST_PING_TIME_MINIMUM_DIFFERENCE) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    if (newTransportLastPing > oldTransportLastPing) {
                        return true;
                    }
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * The transport ids that supports and isNewTransportBetter compare against.
     */
    public static class ID {
        public final static String PERL = "trid.http.perl";
        public final static String AZURE = "trid.http.azure";
    }

}
