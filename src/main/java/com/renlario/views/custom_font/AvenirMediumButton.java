/*
 * Button that gives CustomButton the asset path fonts/Avenir-Medium.ttf through
 * provideFontAssetsPath; the constructors only pass their arguments through.
 */
package com.renlario.views.custom_font;

import android.content.Context;
import android.util.AttributeSet;

public class AvenirMediumButton extends CustomButton{
    public AvenirMediumButton(Context context) {
        super(context);
    }

    public AvenirMediumButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvenirMediumButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Same asset as AvenirMediumTextView and AvenirMediumEditText, so a rename of the file touches
     * all three classes.
     */
    @Override
    protected String provideFontAssetsPath() {
        return "fonts/Avenir-Medium.ttf";
    }
}
