/*
 * A Switch whose text is drawn in Roboto Light, loaded from the app's assets in every constructor
 * after the platform constructor has applied XML attributes and styles.
 */
package com.renlario.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Switch;

public class RobotoLightSwitch extends Switch {
    public RobotoLightSwitch(Context context) {
        super(context);
        // Each instance creates its own Typeface from the asset; nothing is cached between
        // switches.
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
    }

    public RobotoLightSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
    }

    public RobotoLightSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
    }

    /**
     * The four-argument View constructor exists only from API 21.
     */
    public RobotoLightSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
    }
}
