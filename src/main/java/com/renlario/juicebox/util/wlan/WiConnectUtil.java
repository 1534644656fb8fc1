/*
 * Sends text commands to the device's command endpoint over HTTP and turns its JSON replies into
 * strings or a WLANSetupException. The public helpers fix a command string and timeout and funnel
 * into executeWithUrlConnection, which sends the command as a GET path suffix or a POST JSON body
 * and reads the whole reply. checkResponse then validates the code field and extracts the response
 * field. verify adds retries and encodes the WLAN password according to its security type, using
 * PBKDF2 for the stronger types. User-facing error texts come from string resources through the
 * application instance.
 */
package com.renlario.juicebox.util.wlan;

import android.os.SystemClock;
import android.util.Log;

import com.renlario.juicebox.BaseJuiceBoxApp;
import com.renlario.juicebox.data.R;
import com.renlario.juicebox.transports.Config;
import com.renlario.juicebox.util.FileLogger;

import de.rtner.misc.BinTools;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class WiConnectUtil {

    /**
     * Key-derivation algorithm name passed to SecretKeyFactory in pbkdf2.
     */
    public static final String PBKDF2_ALGORITHM = "PBKDF2WithHmacSHA1";
    /**
     * Base command URL: GET commands are appended to it as a path, while POST commands go in the
     * body.
     */
    private static final String STRING_URL = "http://10.10.10.1/command/";
    private static final String COMMAND_JSON_KEY = "command";
    private static final String FLAG_JSON_KEY = "flags";
    public static final int CANT_CONNECT_MSG = R.string.cant_connect_to_device;
    public static final int INTERNAL_ERROR_MSG = R.string.internal_error_wlan_util;

    /**
     * Each helper fixes the command text and a timeout in milliseconds. GET commands arrive
     * already URL-encoded, with spaces written as %20.
     */
    public static String version() throws WLANSetupException {
        return execute("version", false, 10000);
    }

    /**
     * The scan uses a 30 s timeout and skips file logging. An empty parsed list becomes an
     * exception.
     */
    public static ArrayList<WlanModel> loadWlans() throws WLANSetupException {
        ArrayList<WlanModel> result = WlanModel.parseWlans(execute("wlan_scan%20-v", false, 30000, false));
        if (result.isEmpty()) {
            throw new WLANSetupException(BaseJuiceBoxApp.getInstance().getString(R.string.cant_load_wlans));
        }
        return result;
    }

    /**
     * Runs the same scan with a 10 s timeout and returns the raw reply text, provided it parses to
     * at least one network.
     */
    public static String loadWlansInString() throws WLANSetupException {
        String result = execute("wlan_scan%20-v", false, 10000, false);
        ArrayList<WlanModel> wlanModels = WlanModel.parseWlans(result);
        if (wlanModels.isEmpty()) {
            throw new WLANSetupException(BaseJuiceBoxApp.getInstance().getString(R.string.cant_load_wlans));
        }
        return result;
    }

    public static String loadBoxID() throws WLANSetupException {
        String result = execute("get%20email.name_address", false, 5000);
        // Removes CR LF pairs only; a lone CR or LF stays.
        result = result.replaceAll("\\r\\n", "");
        Log.d("MyLog", "response loadBoxID " + result);
        return result;
    }

    public static String loadOSVersion() throws WLANSetupException {
        String result = execute("get%20system.version", false, 5000);
        result = result.replaceAll("\\r\\n", "");
        Log.d("MyLog", "response loadOSVersion " + result);
        return result;
    }

    /**
     * Starts at attempt 0.
     */
    public static String verify(WlanModel wlan, String password) throws WLANSetupException {
        return verify(wlan, password, 0);
    }

    private static String verify(WlanModel wlan, String password, int attemptCount) throws WLANSetupException {
        String result = "";
        try {
            if (attemptCount > 0) {
                boolean isConnected = WlanSetupUtil.getInstance().isConnected();
                if (!isConnected) {
                    throw new WLANSetupException(BaseJuiceBoxApp.getInstance().getString(R.string.wlan_util_lost_connection));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Attempts 0, 1 and 2 run; the call with attemptCount 3 fails with the wrong-credentials
        // message.
        if (attemptCount >= 3) {
            throw new WLANSetupException(BaseJuiceBoxApp.getInstance().getString(R.string.wlan_util_wrong_credential));
        }

        try {
            // Security index 0 sends only name, BSSID and channel. Index 1 (WEP in
            // securityFromName) sends the password as typed. Any other index, including -1, sends
            // the 64-hex-digit PBKDF2 key derived from the password and SSID.
            if (wlan.getSecurityInt() == 0) {
                result = execute(String.format("nve wifi \"%s\" %s %d", wlan.getWlanName(), wlan.getBSSID(), wlan.getChanel()), true, 3500, false);
            } else if (wlan.getSecurityInt() == 1) {
                result = execute(String.format("nve wifi \"%s\" %s %d %d %s", wlan.getWlanName(), wlan.getBSSID(), wlan.getChanel(), wlan.getSecurityInt(), password), true, 3500, false);
            } else {
                result = execute(String.format("nve wifi \"%s\" %s %d %d %s", wlan.getWlanName(), wlan.getBSSID(), wlan.getChanel(), wlan.getSecurityInt(), PBKDF2(wlan.getWlanName(), password)), true, 3500, false);
            }
        } catch (WLANSetupException wiConnectException) {
            // A reply reporting a failed command is final. Any other send error counts as a failed
            // attempt and is retried.
            if (wiConnectException.getLocalizedMessage().contains("Command failed")) {
                throw new WLANSetupException(BaseJuiceBoxApp.getInstance().getString(R.string.command_failed));
            } else {
                return verify(wlan, password, attemptCount + 1);
            }
        }
        // A reply without Success is also retried, so after three such replies the credentials are
        // reported wrong.
        if (!result.contains("Success")) {
            return verify(wlan, password, attemptCount + 1);
        }
        return result;
    }

    /**
     * Derives the WPA pre-shared key with PBKDF2-HMAC-SHA1, using the SSID's UTF-8 bytes as salt,
     * 4096 iterations and 32 bytes, which gives 64 lowercase hex characters. If derivation throws,
     * the plain password is returned instead.
     */
    public static String PBKDF2(String wlanName, String password) {
        byte[] salt = wlanName.getBytes(Charset.forName("UTF-8"));
        String hash = "";
        try {
            byte[] res = pbkdf2(password.toCharArray(), salt, 4096, 32);
            hash = BinTools.bin2hex(res).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return password;
        }
        return hash;
    }

    private static byte[] pbkdf2(char[] password, byte[] salt, int iterations, int bytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Key length is given in bits, so 32 bytes becomes 256.
        PBEKeySpec spec = new PBEKeySpec(password, salt, iterations, bytes * 8);
        SecretKeyFactory skf = SecretKeyFactory.getInstance(PBKDF2_ALGORITHM);
        return skf.generateSecret(spec).getEncoded();
    }

    /**
     * Maps a security name to its list index: WEP gives 1, WPA2-AES gives 4, an empty name gives 0
     * and an unknown name gives -1.
     */
    public static Integer securityFromName(String securityName) {
        Integer securityInt = 0;
        List<String> secTypes = new ArrayList<>(Arrays.asList(
                "", "WEP", "WPA-AES", "WPA-TKIP", "WPA2-AES", "WPA2-Mixed", "WPA2-TKIP"));
        securityInt = secTypes.indexOf(securityName);
        return securityInt;
    }

    public static String setSSID(String ssid) throws WLANSetupException {
        // Sent by POST with file logging off; the SSID is wrapped in double quotes.
        return execute(String.format("set wl s \"%s\"", ssid), true, 15000, false);
    }

    public static String setPassword(String password) throws WLANSetupException {
        return execute(String.format("set wl p \"%s\"", password), true, 15000, false);
    }

    public static String setWlOE() throws WLANSetupException {
        return execute("set wl o e 1", true, 15000);
    }

    public static String save() throws WLANSetupException {
        return execute("save", true, 15000);
    }

    public static String reboot() throws WLANSetupException {
        return execute("reboot", true, 5000);
    }

    /**
     * necessaryToCheck chooses between the two update commands; both go by POST with a 5 s
     * timeout.
     */
    public static String autoUpdateJuiceBox(boolean necessaryToCheck) throws WLANSetupException {
        String command;
        if (necessaryToCheck) {
            command = "dfuu -i wlan --multi";
        } else {
            command = "ota";
        }
        return execute(command, true, 5000);
    }

    public static String execute(final String command, final Boolean post, final int timeout) throws WLANSetupException {
        return execute(command, post, timeout, true);
    }

    /**
     * Both public overloads route through executeWithUrlConnection; the three-argument form turns
     * logging on.
     */
    public static String execute(final String command, final Boolean post, final int timeout, final boolean isSaveLogs) throws WLANSetupException {
        return executeWithUrlConnection(command, post, timeout, isSaveLogs);
    }

    private static String executeWithUrlConnection(final String command, final Boolean post, final int timeout) throws WLANSetupException {
        return executeWithUrlConnection(command, post, timeout, true);
    }

    /**
     * Returns the response field of the device's JSON reply. It throws WLANSetupException when the
     * connection fails, the body is empty, the JSON lacks a response field, the code is not
     * accepted, or the status is not 200. The exception to this is an I/O error after a 200
     * status, which returns an empty string.
     */
    private static String executeWithUrlConnection(final String command, final Boolean post, final int timeout, final boolean isSaveLogs) throws WLANSetupException {
        SystemClock.elapsedRealtime();

        HttpURLConnection urlConnection = null;
        int timeout_connection = timeout;
        String result = "";
        int status = 0;

        try {
            String finalURL = STRING_URL;
            if(!post){
                finalURL = finalURL.concat(command);
            }
            URL url = new URL(finalURL);

            // When a proxy is configured, the request goes through it.
            if(Config.Proxy()!= null) {
                urlConnection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, Config.Proxy()));
            }
            else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }
            // The single timeout bounds both connecting and each individual read, so a slow reply
            // can take longer than this in total.
            urlConnection.setConnectTimeout(timeout_connection);
            urlConnection.setReadTimeout(timeout_connection);

            if (post) {
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-type", "application/json");
                urlConnection.setRequestProperty("Cache-Control", "no-cache");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setDoInput(true);

                JSONObject postData = new JSONObject();
                // The body holds flags 0 and the raw command, which, unlike the GET path, is not
                // URL-encoded.
                postData.put(FLAG_JSON_KEY, 0);
                postData.put(COMMAND_JSON_KEY, command);

                // Commands carrying credentials are sent with isSaveLogs == false and must not be logged
                if (isSaveLogs) {
                    Log.d("WiConnect POST request:", postData.toString());
                    FileLogger.infoWiConnectReq(postData.toString(), post);
                }
                OutputStreamWriter writer = new OutputStreamWriter(new BufferedOutputStream(urlConnection.getOutputStream()), "UTF-8");
                writer.write(postData.toString());
                writer.flush();

            } else {
                Log.d("WiConnect GET request:", urlConnection.getURL().toString());
                if (isSaveLogs) {
                    FileLogger.infoWiConnectReq(command, post);
                }
                urlConnection.setDoOutput(false);
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Accept", "application/json");
            }
            urlConnection.connect();
            status = urlConnection.getResponseCode();

            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    urlConnection.getInputStream()));

            String line = null;
            // Lines are joined without separators, so line breaks in the reply are dropped.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            result = sb.toString();
            // An empty body is logged as an internal error; the generic catch below turns it into
            // the can't-connect exception.
            if(result == null || result.isEmpty()) {
                FileLogger.log(command, getInternalError());
                throw new WLANSetupException(getInternalError());
            }
        } catch (IOException e) {
            String error;
            if (e.getMessage() != null && !e.getMessage().isEmpty()) {
                error = e.getMessage();
            } else {
                error = getCantConnectMessage();
            }
            Log.d("WiConnect error: ", error);
            FileLogger.logWiConnect(command, error);

            // Only a 200 status leads to the empty-string return.
            if (status != 200) {
                throw new WLANSetupException(getCantConnectMessage());
            }
            return "";
        } catch (Exception e) {
            String error;
            if (e.getMessage() != null && !e.getMessage().isEmpty()) {
                error = e.getMessage();
            } else {
                error = WiConnectUtil.getCantConnectMessage();
            }
            Log.d("WiConnect error: ", error);
            FileLogger.logWiConnect(command, error);
            throw new WLANSetupException(getCantConnectMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        Log.d("WiConnect response:", result);
        FileLogger.infoWiConnectRes(result);

        // The JSON code is checked before the HTTP status, so a readable non-200 reply with a
        // rejected code throws that code's text.
        String responseResult = checkResponse(result);
        if(responseResult == null){
            throw new WLANSetupException(getInternalError());
        }

        if (status != 200) {
            throw new WLANSetupException(result);
        }

        return responseResult;
    }

    private static String getInternalError() {
        return BaseJuiceBoxApp.getInstance().getString(INTERNAL_ERROR_MSG);
    }

    private static String getCantConnectMessage() {
        return BaseJuiceBoxApp.getInstance().getString(CANT_CONNECT_MSG);
    }

    /**
     * Accepts codes 0, 10 and 11, and a missing code, which is read as -101. Any other code throws
     * with the reply's response text. Unparseable JSON or a missing response field returns null,
     * which the caller turns into an internal error.
     */
    private static String checkResponse(String response) throws WLANSetupException {
        JSONObject responseJSON = null;
        try {
            responseJSON = new JSONObject(response);
            Integer responseCode = responseJSON.optInt("code", -101);
            String responseResult = responseJSON.getString("response");

            if (  responseCode != -101
                    && responseCode != 0
                    && responseCode != 10
                    && responseCode != 11) {
                throw new WLANSetupException((responseResult == null) ? BaseJuiceBoxApp.getInstance().getString(R.string.wlan_util_cant_execute) : responseResult);
            }
            return responseResult;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }
}
