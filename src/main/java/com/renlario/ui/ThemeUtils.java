/*
 * Recolours built-in drawables by looking them up by name in the android package, including the
 * overscroll glow and edge.
 */
package com.renlario.ui;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class ThemeUtils {
    public static void setOverscrollGlowColor(Resources resources, int color) {
        overrideAndroidDrawableColor(resources, "overscroll_glow", color);
        overrideAndroidDrawableColor(resources, "overscroll_edge", color);
    }

    /**
     * An unknown name does nothing. SRC_IN keeps the drawable's alpha shape and replaces its
     * colour with the given one.
     */
    public static void overrideAndroidDrawableColor(Resources resources, String resourceName, int color) {
        Drawable drawable = loadAndroidDrawable(resources, resourceName);
        if (drawable == null) {
            return;
        }
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static Drawable loadAndroidDrawable(Resources resources, String resourceName) {
        // getIdentifier returns 0 when the platform has no drawable with this name.
        int id = resources.getIdentifier(resourceName, "drawable", "android");
        if (id == 0) { return null; }
        return resources.getDrawable(id);
    }
}
