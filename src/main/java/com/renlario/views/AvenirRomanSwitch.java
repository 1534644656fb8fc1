/*
 * A Switch that replaces its typeface with an Avenir Roman font loaded from the app's assets,
 * right after the platform constructor has applied any XML attributes and styles.
 */
package com.renlario.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Switch;

public class AvenirRomanSwitch extends Switch {
    public AvenirRomanSwitch(Context context) {
        super(context);
        // Each constructor creates its own Typeface from the asset, so every instance loads the
        // file again rather than sharing one.
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Avenir Roman.otf"));
    }

    public AvenirRomanSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Avenir Roman.otf"));
    }

    public AvenirRomanSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Avenir Roman.otf"));
    }

    /**
     * The four-argument View constructor exists only from API 21, so this overload is reachable
     * only on those devices.
     */
    public AvenirRomanSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Avenir Roman.otf"));
    }
}
