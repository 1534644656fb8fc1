/*
 * A plain TextView drawn in Roboto Light Italic, loaded from the app's assets in each constructor
 * after the platform constructor has applied XML attributes and styles.
 */
package com.renlario.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoLightItalicTextView extends TextView {
    public RobotoLightItalicTextView(Context context) {
        super(context);
        // Unlike the AppCompat text views here, this one loads the asset in edit mode too, so
        // layout previews need the font file.
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-LightItalic.ttf"));
    }

    public RobotoLightItalicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-LightItalic.ttf"));
    }

    public RobotoLightItalicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-LightItalic.ttf"));
    }

    /**
     * The four-argument View constructor exists only from API 21.
     */
    public RobotoLightItalicTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-LightItalic.ttf"));
    }
}
