/*
 * Sends JSON commands and file uploads to the app's backend and turns each reply into a JSONObject
 * or a JBException. execute posts a JSON body over HttpURLConnection, adding device id, token,
 * command and account token fields. executeMultipart uploads one file through the shared
 * OkHttpClient and reports progress to a listener. Both paths send the same identity headers,
 * built from static state that setAppConfig and setAccountToken fill beforehand, and both run the
 * parsed reply through checkErrorResponse. Requests and replies go to Logcat, and also to
 * FileLogger when setLogEverything is on, with tokens masked.
 */
package com.renlario.juicebox.transports;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.renlario.juicebox.BaseJuiceBoxApp;
import com.renlario.juicebox.data.JBException;
import com.renlario.juicebox.data.ProgressRequestBody;
import com.renlario.juicebox.data.R;
import com.renlario.juicebox.util.FileLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerAPI {

    public static final String COMMAND_KEY = "cmd";
    public static final String BOX_ID_KEY = "ID";
    public static final String DEVICE_ID = "device_id";
    public static final String TOKEN_KEY = "token";
    public static final String ACCOUNT_TOKEN_KEY = "account_token";
    public static final String SERVER_REQUEST_TAG = "EMW_SERVER_REQUEST";
    public static final String SERVER_RESPONSE_TAG = "EMW_SERVER_RESPONSE";
    public static final String SERVER_ERROR_TAG = "EMW_SERVER_ERROR";
    public static final String USER_AGENT_KEY = "User-Agent";
    public static final String ACCEPT_LANGUAGE_KEY = "Accept-Language";
    public static final String APP_BUNDLE_IDENTIFIER_KEY = "app-bundle-identifier";
    public static final String APP_VERSION_KEY = "app-version";

    /**
     * One client instance is shared by every executeMultipart call.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static final String TAG = "ServerAPI";
    /**
     * Resolved once when the class loads: the localized string if the app instance exists by then,
     * otherwise the English fallback.
     */
    public static final String DEFAULT_ERROR_MESSAGE =
            BaseJuiceBoxApp.getInstance() != null ? BaseJuiceBoxApp.getInstance().getString(R.string.default_error_message)
                    : "Our server is under maintenance at the moment. Please try to connect later";
    public static final String RESULT_LOG_FORMAT = "url: %s; %s: %s";
    private static final String SUPPORTED_SERVER_VERSION_KEY = "api-version";
    /**
     * Empty until setAppConfig runs; both values are sent as headers on every request, so calls
     * made earlier send empty headers.
     */
    private static String packageID = "";
    private static String appVersion = "";
    /**
     * Null until setAccountToken is called; execute adds it to the body only when it is non-empty,
     * and executeMultipart never sends it.
     */
    private static String accountToken;
    private static RequestAppUpdateListener requestAppUpdateListener;
    private static boolean showTestMinVersion = false;
    /**
     * Both timeouts are in milliseconds (two minutes) and apply only to execute's
     * HttpURLConnection.
     */
    public static final int CONNECT_TIMEOUT = 120000;
    public static final int READ_TIMEOUT = 120000;
    /**
     * Gates the FileLogger copies of requests and replies; Logcat output happens regardless.
     */
    private static boolean logEverything = false;

    private static final String TEST_MIN_SERVER_VERSION = "1.7.2100";

    /**
     * Returns the parsed reply unchanged unless it signals a failure. The message comes from
     * error_message, else result.error, else result.message when success is false; any lookup that
     * fails leaves the message null.
     */
    private static JSONObject checkErrorResponse(JSONObject result)
            throws JBException {

        String errorMessage = result.optString("error_message", null);
        // An empty error_message counts as absent, so the nested lookups still get a chance.
        if (errorMessage != null && errorMessage.isEmpty()) {
            errorMessage = null;
        }

        // A string at result.error marks the reply as failed even when success is true.
        if (errorMessage == null && result.has("result")) {
            try {
                JSONObject obj = result.getJSONObject("result");
                errorMessage = obj.getString("error");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // if there is a message key (and none of above), use it
        if (errorMessage == null && result.has("result") && !result.optBoolean("success", true)) {
            try {
                JSONObject obj = result.getJSONObject("result");
                errorMessage = obj.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A missing error_code becomes ERROR_UNKNOWN.
        int errorCode = result.optInt("error_code", JBException.ERROR_UNKNOWN);
        Boolean success = result.optBoolean("success", true);

        // "success" may also come as 0/1
        if (success == true) {
            // optBoolean falls back to true for numbers, so a numeric flag is read here:
            // {"success":0} gives 0 and success false, while values outside 0..1 keep the boolean
            // reading.
            int val = result.optInt("success", -1);
            if (val > -1 && val < 2) success = val != 0;
        }

        if (!success || errorMessage != null) {
            // the server asks for an app update
            if (errorCode == JBException.ERROR_UPDATE_THE_APP) {
                if (requestAppUpdateListener != null) {
                    requestAppUpdateListener.onAppUpdateRequested();
                }
            }

            // errorMessage can still be null here when only success was false.
            throw new JBException(errorCode, errorMessage, null);
        }
        return result;
    }

    /**
     * Posts request to url and returns the checked reply. request is modified in place: the id,
     * token, command and account token fields are added before sending, replacing any keys of the
     * same name, and a null device_id or token is left out.
     */
    public static JSONObject execute(String url, JSONObject request, String command, String device_id, String token)
            throws JBException {

        HttpURLConnection connection = null;

        // A JSONException here is swallowed, and the request is sent with whatever fields were
        // added.
        try {
            if (device_id != null) {
                request.put(DEVICE_ID, device_id);
            }
            if (token != null) {
                request.put(TOKEN_KEY, token);
            }
            request.put(COMMAND_KEY, command);
            if (accountToken != null && accountToken.length() > 0) {
                request.put(ACCOUNT_TOKEN_KEY, accountToken);
            }
        } catch (JSONException e) {
            // ignore
        }

        // Logged after the fields are added, with the tokens masked by toLogString.
        logRequest(request);

        JSONObject result;
        try {
            URL urlCon = new URL(url);

            // When Config.Proxy() yields an address, the connection goes through it as an HTTP
            // proxy.
            if (Config.Proxy() != null) {
                connection = (HttpURLConnection) urlCon.openConnection(
                        new Proxy(Proxy.Type.HTTP, Config.Proxy()));
            } else {
                connection = (HttpURLConnection) urlCon.openConnection();
            }
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);

            // create a new HTTP POST request
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // set the headers to inform the server about the type of the content
            connection.setRequestProperty("Content-type", "application/json");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty(USER_AGENT_KEY, getAndroidVersion());
            connection.setRequestProperty(APP_BUNDLE_IDENTIFIER_KEY, packageID);
            connection.setRequestProperty(APP_VERSION_KEY, appVersion);
            connection.setRequestProperty(SUPPORTED_SERVER_VERSION_KEY, ServerAPI.getMinServerVersion());
            connection.setRequestProperty(ACCEPT_LANGUAGE_KEY, ServerAPI.getLocaleString());
            connection.setDoInput(true);
            connection.setRequestProperty("Accept", "application/json");
            // sending the request data
            OutputStream output = new BufferedOutputStream(connection.getOutputStream());
            OutputStreamWriter writer = new OutputStreamWriter(output, "UTF-8");

            writer.write(request.toString());
            writer.flush();

            // reading the response data
            connection.connect();
            String content = JBNetworkUtils.readContent(connection);

            // An empty or missing body fails as ERROR_INVALID_RESPONSE rather than reaching the
            // JSON parser.
            if (content == null || content.isEmpty()) {
                Log.d(SERVER_ERROR_TAG, "invalid server response");
                FileLogger.log(url + "; " + toLogString(request), "invalid server response");
                throw new JBException(JBException.ERROR_INVALID_RESPONSE, "Internal error: invalid server response", null);
            }

            try {
                result = new JSONObject(content);

            } catch (JSONException e) {
                Log.d(SERVER_ERROR_TAG, url + "; cannot parse server response. Response: " + content);
                FileLogger.log(url + "; " + toLogString(request), "cannot parse server response", content.toString());
                throw new JBException(JBException.ERROR_INVALID_RESPONSE, "Internal error: cannot parse server response", e);
            }

        } catch (IOException e) {
            // Any I/O failure, from opening the connection to reading the reply, becomes
            // ERROR_CANNOT_CONNECT with no message, keeping the cause.
            Log.d(SERVER_ERROR_TAG, url + "; Cannot execute request: " + command + ": " + e.getLocalizedMessage());
            FileLogger.log(url + "; " + toLogString(request), "Cannot execute request: " + command + ": " + e.getLocalizedMessage());
            throw new JBException(JBException.ERROR_CANNOT_CONNECT, null, e);

        } finally {
            // Disconnect runs on every exit, so the error check below only works on the already
            // parsed object.
            if (connection != null) {
                connection.disconnect();
            }
        }

        try {
            // Server-reported errors are logged together with the full reply and rethrown
            // unchanged.
            result = checkErrorResponse(result);
        } catch (JBException e) {
            Log.d(SERVER_ERROR_TAG, String.format("url: %s; Error: %s; Response: %s", url, e.getLocalizedMessage(), result.toString()));
            FileLogger.log(url + "; " + toLogString(request), e.getLocalizedMessage(), result.toString());
            throw e;
        }

        logResult(result.toString(), url, command);

        return result;
    }

    private static void logResult(String jsonResult, String url, String command) {
        Log.d(SERVER_RESPONSE_TAG, String.format(RESULT_LOG_FORMAT, url, command, jsonResult));
        if (logEverything) {
            FileLogger.info(SERVER_RESPONSE_TAG + ": " + String.format(RESULT_LOG_FORMAT, url, command, jsonResult));
        }
    }

    protected static void logRequest(JSONObject request) {
        Log.d(SERVER_REQUEST_TAG, toLogString(request));
        if (logEverything) {
            FileLogger.info(SERVER_REQUEST_TAG + ": " + toLogString(request));
        }
    }

    // request text for logs, with the tokens masked
    private static String toLogString(JSONObject request) {
        try {
            // Re-parsing makes a separate copy, so masking never changes the request that is sent;
            // if it fails, an empty string is logged instead.
            JSONObject copy = new JSONObject(request.toString());
            if (copy.has(TOKEN_KEY)) {
                copy.put(TOKEN_KEY, "***");
            }
            if (copy.has(ACCOUNT_TOKEN_KEY)) {
                copy.put(ACCOUNT_TOKEN_KEY, "***");
            }
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static String getLocaleString() {
        String locale = Locale.getDefault().toString();
        // For example en_US becomes en-US for the Accept-Language header.
        return locale.replaceAll("_", "-");
    }

    private static String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        // Release 13, for example, gives "Android 13", which is sent as the User-Agent.
        return "Android " + release;
    }

    /**
     * Starts from image/jpeg and replaces it only with a known type. If the Android lookup finds
     * an extension, its mapped type is used when one exists. Otherwise the text after the last dot
     * is lowercased, and only pdf or png are recognised. Any exception leaves the current value,
     * so the method never throws.
     */
    public static String getMimeType(String url) {
        String mimeType = "image/jpeg";
        try {
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            if (extension != null && extension.length() > 0) {
                String known = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (known != null)
                    mimeType = known;
            } else {
                // A path without dots yields the whole string as the last segment, which matches
                // neither case.
                String[] parts = url.split("\\.");
                extension = parts[parts.length - 1].toLowerCase();
                if (extension.equals("pdf")) {
                    mimeType = "application/pdf";
                } else if (extension.equals("png")) {
                    mimeType = "image/png";
                }
            }
        } catch (Exception e) {
        }
        return mimeType;
    }

    /**
     * Uploads one file as the form part images[0] and returns the checked reply. Unlike execute,
     * it adds no device id, token, command or account token.
     */
    public static JSONObject executeMultipart(String URL, File file, ProgressRequestBody.Listener listener)
            throws JBException {

        SystemClock.elapsedRealtime();

        JSONObject result;
        try {

            // The part's media type comes from getMimeType applied to the file path.
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("images[0]", file.getName(), RequestBody.create(MediaType.parse(getMimeType(file.getPath())), file))
                    .build();

            // Wrapping the body lets the listener receive upload progress while OkHttp writes it.
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, listener);

            Request request = new Request.Builder()
                    .url(URL)
                    .post(progressRequestBody)
                    .addHeader(USER_AGENT_KEY, getAndroidVersion())
                    .addHeader(APP_BUNDLE_IDENTIFIER_KEY, packageID)
                    .addHeader(APP_VERSION_KEY, appVersion)
                    .addHeader(SUPPORTED_SERVER_VERSION_KEY, ServerAPI.getMinServerVersion())
                    .addHeader(ACCEPT_LANGUAGE_KEY, ServerAPI.getLocaleString())
                    .build();

            Log.d("Header", request.headers().toString());

            // Blocks the calling thread until the response arrives.
            Response response = client.newCall(request).execute();

            // A non-2xx status closes the response and fails without reading the body.
            if (!response.isSuccessful()) {
                response.close();
                throw new JBException(JBException.ERROR_INVALID_RESPONSE, "Internal error: invalid server", null);
            }

            // string() reads the whole body into memory and closes it.
            String content = response.body().string();

            if (content == null || content.isEmpty()) {
                throw new JBException(JBException.ERROR_INVALID_RESPONSE, "Internal error: invalid server", null);
            }

            try {
                result = new JSONObject(content);
            } catch (JSONException e) {
                throw new JBException(JBException.ERROR_INVALID_RESPONSE, "Internal error: can't parse Json from server response", e);
            }

        } catch (IOException e) {
            // I/O failures become ERROR_CANNOT_CONNECT and are logged only to Logcat, not to
            // FileLogger.
            Log.e(TAG, URL + "; Cannot execute request: upload_file: " + e
                    .getLocalizedMessage());
            throw new JBException(JBException.ERROR_CANNOT_CONNECT, null, e);
        }

        // Applies the same error rules as execute, but a server-reported error is thrown without
        // extra logging.
        return checkErrorResponse(result);
    }

    /**
     * Flips the flag on each call rather than clearing it.
     */
    public static void resetShowTestMinVersion() {
        showTestMinVersion = !showTestMinVersion;
    }

    public static void setAccountToken(String token) {
        accountToken = token;
    }

    public static String getAccountToken() {
        return accountToken;
    }

    /**
     * Call this before the first request, or both headers are sent empty.
     */
    public static void setAppConfig(String bundleID, String appVersion) {
        packageID = bundleID;
        ServerAPI.appVersion = appVersion;
    }

    public static void setRequestAppUpdateListener(RequestAppUpdateListener requestAppUpdateListener) {
        ServerAPI.requestAppUpdateListener = requestAppUpdateListener;
    }

    public static void setLogEverything(boolean needLog) {
        logEverything = needLog;
    }

    /**
     * This constant is sent as the api-version header on both request paths.
     */
    public static String getMinServerVersion() {
        return "1.7.2226";
    }
}
