/*
 * Holds static configuration for the transport layer: flavor names, per-environment control API
 * and dashboard base URLs, relative endpoint paths for the Azure server, check intervals, and
 * cache names. ApplySettings is the one method that changes state. It sets the local-Azure flag,
 * may set the test server name, and parses an optional host:port proxy string into a shared socket
 * address, which Proxy() returns. Because all of this lives in static fields, each ApplySettings
 * call replaces the proxy seen by every caller of Proxy().
 */
package com.renlario.juicebox.transports;

import java.net.InetSocketAddress;

public class Config {

    public static final String MOCK_FLAVOR = "mock";
    public static final String ALPHA_FLAVOR = "alpha";
    public static final String BETA_FLAVOR = "beta";
    public static final String PROD_FLAVOR = "prod";


    public static final String ALPHA_API_LINK = "https://control-api.dev.vendor.example/";
    public static final String BETA_API_LINK = "https://control-api.beta.vendor.example/";
    /**
     * Unlike the other API links, this one already carries a path, so a relative endpoint appended
     * to it lands under api/v2/.
     */
    public static final String PRE_PROD_API_LINK = "https://control-api-stage.dev.vendor.example/api/v2/";
    public static final String PROD_API_LINK = "https://control-api.vendor.example/";

    public static final String ALPHA_REWARDS_LINK = "https://home.dev.vendor.example/";
    public static final String BETA_REWARDS_LINK = "https://home.beta.vendor.example/";
    public static final String PROD_REWARDS_LINK = "https://home.vendor.example/";
    public static final String PRE_PROD_REWARDS_LINK = "https://home-stage.dev.vendor.example/";


    public static final String PROD_CN_API_LINK = "https://control-api.vendor-cn.example/";
    public static final String ALPHA_CN_API_LINK = "https://control-api.beta.vendor-cn.example/";

    public static final String ALPHA_CN_REWARDS_LINK = "https://home.beta.vendor-cn.example/";
    public static final String PROD_CN_REWARDS_LINK = "https://home.vendor-cn.example/";


    public static final String BRAVO_API_LINK = "https://control-api-bravo.dev.vendor.example/";
    public static final String CHARLIE_API_LINK = "https://charlie-control-api.cloud.example/";

    public static final String PRE_BETA_API_LINK = "https://control-api-qa.dev.vendor.example/";

    public static final String TRES_API_LINK = "https://control-api-tres.dev.vendor.example/";
    public static final String DOS_API_LINK = "https://control-api-dos.dev.vendor.example/";
    public static final String UNO_API_LINK = "https://control-api-uno.dev.vendor.example/";
    public static final String WHISKEY_API_LINK = "https://control-api-whiskey.dev.vendor.example/";
    public static final String CASTLE_API_LINK = "https://castle-control-api.cloud.example/";


    public static final String BRAVO_REWARDS_LINK = "https://home-bravo.dev.vendor.example/";
    public static final String CHARLIE_REWARDS_LINK = "https://charlie-dashboard.cloud.example/";

    public static final String PRE_BETA_REWARDS_LINK = "https://home-qa.dev.vendor.example/";

    public static final String TRES_REWARDS_LINK = "https://home-tres.dev.vendor.example/";
    public static final String DOS_REWARDS_LINK = "https://home-dos.dev.vendor.example/";
    public static final String UNO_REWARDS_LINK = "https://home-uno.dev.vendor.example/";
    public static final String WHISKEY_REWARDS_LINK = "https://home-whiskey.dev.vendor.example/";
    public static final String CASTLE_REWARDS_LINK = "https://castle-dashboard.cloud.example/";


    /**
     * These are appended directly to a base URL to form the pin and secure endpoints, so the base
     * must end with a slash.
     */
    public static final String AZURE_SERVER_PIN_RELATIVE_URL = "box_pin";
    public static final String AZURE_SERVER_SECURE_RELATIVE_URL = "box_api_secure";

    static final long CHECK_VERSION_TIMEOUT = 1000L * 60 * 60 * 12; // 12 hours
    static final long RETRY_CHECK_VERSION_TIMEOUT = 1000L * 60; // 1 minute
    static final long CHECK_TOS_TIMEOUT = 1000L * 60 * 60 * 24; // once a day

    static final String JB_CACHE_DIR = "jbcache";
    static final String JB_CACHE_NAME = "jbinfo";

    /**
     * These are not final, so code in this package can reassign them.
     */
    static String VERSION_URL = "https://versions.example/jbox/version.json";
    static String TOS_URL = "https://dashboard.oldvendor.example/Home/Licence";

    public static final String DIRECTORY_SERVICE_DEVICE_TYPE = "jpent";


    /**
     * Set only by ApplySettings; null means no proxy is configured.
     */
    static InetSocketAddress mProxy;

    final static public String AZURE_LOCALHOST_URL = "http://localhost:50508/";


    /**
     * ApplySettings overwrites azureLocal on every call. It sets testServer only when isAzure is
     * true and a name is given, so a name from an earlier call survives a later non-Azure call.
     */
    static public boolean azureLocal = false;
    static public String testServer = null;

    static public void ApplySettings(boolean isAzure, String serverName, String proxy) {
        Config.azureLocal = isAzure;
        if (isAzure && serverName != null) testServer = serverName;

        try {
            // The proxy is cleared first, so a null argument or a parse failure leaves no proxy
            // from an earlier call.
            mProxy = null;
            if (proxy != null) {
                int colon = proxy.indexOf(':');

                String proxyHost;
                int proxyPort;

                // Without a colon, the whole string is the host and port 8888 is used: "proxyhost"
                // gives proxyhost:8888. With a colon, the string splits at the first colon:
                // "proxyhost:3128" gives port 3128.
                if (colon < 0) {
                    proxyHost = proxy;
                    proxyPort = 8888;
                } else {
                    proxyHost = proxy.substring(0, colon);
                    // A non-numeric port makes parseInt throw, and a port outside 0–65535 makes
                    // the InetSocketAddress constructor throw. The catch below swallows either
                    // one, leaving mProxy null.
                    proxyPort = Integer.parseInt(proxy.substring(colon + 1));
                }

                // This constructor tries to resolve the host name immediately. If resolution
                // fails, it still returns an address object, marked unresolved, instead of
                // throwing.
                mProxy = new InetSocketAddress(proxyHost, proxyPort);
            }
        } catch (Throwable ex) {
        }
    }

    /**
     * Returns null when no proxy was given or the proxy string failed to parse.
     */
    static public InetSocketAddress Proxy() {
        return mProxy;
    }
}
