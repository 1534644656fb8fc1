/*
 * Describes one Wi-Fi network seen by a device, built either from text lines of a scan listing or
 * from JSON objects. WLAN_PATTERN pulls channel, RSSI, BSSID, rate, security, mode, length and
 * name from each text line. The constructors derive a signal strength bucket from RSSI and a
 * numeric security code from the security name. isLoked uses that code, or falls back to the name
 * text.
 */
package com.renlario.juicebox.util.wlan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WlanModel implements Serializable {

    /**
     * Groups: 1 channel, 2 negative RSSI, 3 BSSID, 5 rate, 6 security, 7 mode, 8 length, 9 the
     * rest of the line as name. Example: "# 1 6 -45 AA:BB:CC:DD:EE:FF 54.0 WPA2 11g 8 Home Net"
     * gives channel 6, RSSI -45 and name "Home Net".
     */
    public static final Pattern WLAN_PATTERN = Pattern.compile(
            "#\\s+\\d+\\s+" +
                    "(\\d{1,2})\\s+" +
                    "([-]\\d+)\\s+" +
                    "(([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2})\\s+" +
                    "(\\d+.\\d)\\s+" +
                    "(\\S+)\\s+" +
                    "(\\S+)\\s+" +
                    "(\\d+)\\s+" +
                    "(.+)", Pattern.MULTILINE);
    private String wlanName;
    private Integer chanel;
    private String BSSID;
    private Integer RSSI;
    private WlanStrength signalStrength;
    private String security;
    /**
     * -1 marks that no security code has been set, which isLoked treats as a reason to read the
     * security text instead.
     */
    private int securityInt = -1;

    private String mode;
    private Float rate;
    private Integer len;


    public WlanModel(String wlanName, Integer chanel, String BSSID, Integer RSSI, String security, Float rate, Integer len, String mode) {
        this.wlanName = wlanName;
        this.chanel = chanel;
        this.BSSID = BSSID;
        this.RSSI = RSSI;
        this.security = security;
        this.rate = rate;
        this.len = len;
        this.mode = mode;

        setStrength();
        securityInt = WiConnectUtil.securityFromName(security);
    }

    /**
     * Leaves the security fields unset, so securityInt stays -1 until setSecurity is called.
     */
    public WlanModel(Integer chanel, Integer RSSI, String BSSID, String wlanName) {
        this.wlanName = wlanName;
        this.chanel = chanel;
        this.BSSID = BSSID;
        this.RSSI = RSSI;

        setStrength();
    }

    /**
     * find() takes the first matching line anywhere in the input. The rate group allows any
     * character in place of the dot, so "5x0" matches but makes parseFloat throw.
     */
    public static WlanModel parseWlan(String wlan) throws Exception {
        Matcher matcher = WLAN_PATTERN.matcher(wlan);

        if (!matcher.find()) {
            throw new Exception();
        }

        Integer chanel = Integer.parseInt(matcher.group(1));
        String BSSID = matcher.group(3);
        Integer RSSI = Integer.parseInt(matcher.group(2));
        String security = matcher.group(6);
        Float rate = Float.parseFloat(matcher.group(5));
        Integer len = Integer.parseInt(matcher.group(8));
        String mode = matcher.group(7);
        String wlanName = matcher.group(9);
        return new WlanModel(wlanName, chanel, BSSID, RSSI, security, rate, len, mode);
    }

    private void setStrength() {
        // Thresholds are exclusive: -54 is STRONG, -55 and -60 are NORMAL, and -80 is LOW.
        if (RSSI > -55) {
            setSignalStrength(WlanStrength.STRONG);
        } else if (RSSI > -80) {
            setSignalStrength(WlanStrength.NORMAL);
        } else {
            setSignalStrength(WlanStrength.LOW);
        }
    }

    public String getWlanName() {
        return wlanName;
    }

    public void setWlanName(String wlanName) {
        this.wlanName = wlanName;
    }

    /**
     * With no code set (-1), a null security name counts as locked, and any name other than "open"
     * (in any case) is locked. Otherwise the network is locked exactly when the code is not 0.
     */
    public Boolean isLoked() {
        return securityInt == -1 ?
                security != null ? !security.toLowerCase().equals("open") : true
                : securityInt != 0;
    }

    public WlanStrength getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(WlanStrength signalStrength) {
        this.signalStrength = signalStrength;
    }

    public static ArrayList<WlanModel> parseWlans(String wlans) {
        Matcher matcher = WLAN_PATTERN.matcher(wlans);
        ArrayList<WlanModel> models = new ArrayList<>();

        // Each match is parsed again through parseWlan. Lines whose numbers fail to parse are
        // skipped rather than ending the whole list.
        while (matcher.find()) {
            WlanModel wlan;
            try {
                wlan = WlanModel.parseWlan(matcher.group());
            } catch (Exception e) {
                continue;
            }
            models.add(wlan);
        }
        return models;
    }

    public Integer getChanel() {
        return chanel;
    }

    public String getBSSID() {
        return BSSID;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
        // Setting the name also refreshes securityInt, so isLoked follows the new value.
        securityInt = WiConnectUtil.securityFromName(security);
    }

    public int getSecurityInt() {
        return securityInt;
    }

    @Override
    public String toString() {
        return getWlanName();
    }

    @Override
    public boolean equals(Object b) {
        if (b == this) {
            return true;
        }

        if (!(b instanceof WlanModel)) {
            return false;
        }

        WlanModel wlan = (WlanModel) b;
        // Two models are equal when name, channel and BSSID all match. Objects.equals lets
        // JSON-built models, whose channel and BSSID are null, compare by name alone.
        return wlanName.equals(wlan.wlanName) && Objects.equals(chanel, wlan.chanel) && Objects.equals(BSSID, wlan.BSSID)
                ? true
                : super.equals(b);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal models share a hash.
        return Objects.hash(wlanName, chanel, BSSID);
    }

    /**
     * Entries missing a key or of the wrong type are printed and skipped, so the result may be
     * shorter than the array.
     */
    public static List<WlanModel> parseWlans(JSONArray jsonWLANs) {
        ArrayList<WlanModel> list = new ArrayList<>();
        for (int i = 0; i < jsonWLANs.length(); ++i) {
            try {
                list.add(parseWlan(jsonWLANs.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Requires "ssid", "rssi" and "security". Channel and BSSID stay null, and the security code
     * comes from setSecurity.
     */
    private static WlanModel parseWlan(JSONObject jsonObject)
            throws JSONException {
        String ssid = jsonObject.getString("ssid");
        WlanModel wlan = new WlanModel(null, jsonObject.getInt("rssi"), null, ssid);
        wlan.setSecurity(jsonObject.getString("security"));
        return wlan;
    }

}
