/*
 * A CheckBox whose label is drawn in Roboto Light, loaded from the app's assets in every
 * constructor after the platform constructor has applied XML attributes and styles.
 */
package com.renlario.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class RobotoLightCheckbox  extends CheckBox {
    public RobotoLightCheckbox(Context context) {
        super(context);
        // Set after super, so this font overrides any fontFamily or typeface set in XML.
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
    }

    public RobotoLightCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
    }

    public RobotoLightCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
    }

    /**
     * The four-argument View constructor exists only from API 21.
     */
    public RobotoLightCheckbox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
    }
}
