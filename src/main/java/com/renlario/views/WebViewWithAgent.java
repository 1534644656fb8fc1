/*
 * A WebView that replaces its default user agent with a fixed mobile browser string filled in with
 * this device's Android release, device name and build ID, set in every constructor right after
 * the platform WebView is built.
 */
package com.renlario.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewWithAgent extends WebView {

    /**
     * The three %s slots are filled in order with Build.VERSION.RELEASE, Build.DEVICE and
     * Build.ID; the browser and engine version numbers stay fixed whatever the device runs.
     */
    public static final String USER_AGENT_STRING = "Mozilla/5.0 (Linux; Android %s; %s Build/%s) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.133 Mobile Safari/535.19";

    public WebViewWithAgent(Context context) {
        super(context);
        setUpUserAgent();
    }

    public WebViewWithAgent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpUserAgent();
    }

    public WebViewWithAgent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpUserAgent();
    }

    public WebViewWithAgent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUpUserAgent();
    }

    public WebViewWithAgent(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        setUpUserAgent();
    }

    private void setUpUserAgent() {
        // String.format needs exactly three arguments here; with fewer it throws
        // MissingFormatArgumentException.
        String userAgent = String.format(
                USER_AGENT_STRING,
                Build.VERSION.RELEASE,
                Build.DEVICE,
                Build.ID);
        // Applies to this WebView's settings only and overrides the platform default for all later
        // page loads.
        getSettings().setUserAgentString(userAgent);
    }
}
