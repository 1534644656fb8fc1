/*
 * Base activity for the Wi-Fi setup screens: onCreate shows an up arrow with no title in the
 * framework action bar, onOptionsItemSelected turns that arrow into a back press, and
 * enableTransparentSystemBars lets a subclass lay its content under the status and navigation bars
 * with tinted bar colours chosen by API level.
 */
package com.renlario.wifisetup;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

public class BaseWiFiSetupActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework action bar is null when the theme provides none; setup then stops here and
        // the rest of onCreate is skipped.
        final ActionBar actionBar = this.getActionBar();
        if (actionBar == null)
            return;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // setHomeAsUpIndicator exists only from API 18, so older devices keep the default up
        // arrow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            actionBar.setHomeAsUpIndicator(this.getBackIconDrawable());
    }

    /**
     * Subclasses override this to show a different up icon.
     */
    protected int getBackIconDrawable() { return R.drawable.back_dark_icon; };

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // A null item goes straight to the superclass, which avoids calling getItemId on null.
        if (item == null)
            return super.onOptionsItemSelected(null);

        switch (item.getItemId()) {
            case android.R.id.home:
                //onBackPressed does exactly what we want, and behaves like
                //a system back press.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Does nothing below API 19; on 19 and 20 it uses translucent window flags, and from 21 it
     * lays out behind the bars and colours them itself.
     */
    protected void enableTransparentSystemBars() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;

        Window window = this.getWindow();
        // Read up front so the API 23 branch can colour the status bar with the screen background.
        int deviceBackground = this.getResources().getColor(R.color.wifi_setup_background);
        // In #AARRGGBB form the alpha is 0x10 of 0xFF, about 6% opaque black.
        final int NAVIGATIONBAR_DARK_BACKGROUND_TRANSPARENT = Color.parseColor("#10000000");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else { // >= 21
            // Stable, hide-navigation and fullscreen layout flags let content extend behind both
            // bars without hiding them.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // Required for setStatusBarColor and setNavigationBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(NAVIGATIONBAR_DARK_BACKGROUND_TRANSPARENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setSystemUiVisibility replaces the whole flag set, so the layout flags are
                // repeated alongside the light-status-bar flag, which draws dark status icons.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                // Overrides the translucent status colour set above, so from API 23 the status bar
                // matches the screen background.
                window.setStatusBarColor(deviceBackground);
            }

            // Runs on every API level from 21, so the navigation bar keeps the translucent tint
            // even when the status bar is recoloured.
            window.setNavigationBarColor(NAVIGATIONBAR_DARK_BACKGROUND_TRANSPARENT);

        }
    }
}
