/*
 * Sets the typeface of a CustomButton by naming a font file that the base class loads during
 * construction.
 */
package com.renlario.views.custom_font;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Button of the home app screens in Avenir Roman.
 */
public class AvenirRomanButtonHomeApp extends CustomButton {
    public AvenirRomanButtonHomeApp(Context context) {
        super(context);
    }

    public AvenirRomanButtonHomeApp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvenirRomanButtonHomeApp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The base constructor calls this before any field of this class is set, so only a constant is
     * safe to return.
     */
    @Override
    protected String provideFontAssetsPath() {
        // The name has a space in it, so the asset file must be named exactly the same.
        return "fonts/Avenir Roman.otf";
    }
}
