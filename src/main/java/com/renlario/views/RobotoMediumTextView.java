/*
 * A text view drawn in Roboto Medium from the app's assets: each constructor calls setUp after
 * super, so the asset font replaces any typeface the XML set, except in the layout editor's
 * preview.
 */
package com.renlario.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RobotoMediumTextView extends AppCompatTextView {

    public RobotoMediumTextView(Context context) {
        super(context);
        setUp();
    }

    private void setUp() {
        if(!isInEditMode()) {
            // Each view loads its own Typeface from the asset, and createFromAsset throws if the
            // file is missing.
            this.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf"));
        }
    }

    public RobotoMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public RobotoMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }
}
