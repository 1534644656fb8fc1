/*
 * Sets the typeface of a CustomButton by naming the font file that the base class loads in each of
 * its constructors.
 */
package com.renlario.views.custom_font;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Button of the home app screens in Avenir Heavy.
 */
public class AvenirHeavyButtonHomeApp extends CustomButton {
    public AvenirHeavyButtonHomeApp(Context context) {
        super(context);
    }

    public AvenirHeavyButtonHomeApp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvenirHeavyButtonHomeApp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The base constructor calls this before any field of this class is set, so it returns a
     * constant and not a field.
     */
    @Override
    protected String provideFontAssetsPath() {
        return "fonts/Avenir-Heavy.otf";
    }
}
