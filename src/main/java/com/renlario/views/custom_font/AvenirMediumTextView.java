/*
 * Text view drawn in the Avenir Medium asset font; CustomTextView reads the path below from every
 * constructor and applies it.
 */
package com.renlario.views.custom_font;

import android.content.Context;
import android.util.AttributeSet;

public class AvenirMediumTextView extends CustomTextView {
    public AvenirMediumTextView(Context context) {
        super(context);
    }

    public AvenirMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvenirMediumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A missing or misspelled asset makes Typeface.createFromAsset throw, so the view cannot be
     * created.
     */
    @Override
    protected String provideFontAssetsPath() {
        return "fonts/Avenir-Medium.ttf";
    }
}
