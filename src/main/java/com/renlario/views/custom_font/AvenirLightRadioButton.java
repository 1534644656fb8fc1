/*
 * Radio button drawn in the Avenir Light asset font; CustomRadioButton reads the path below from
 * each constructor and applies the loaded typeface.
 */
package com.renlario.views.custom_font;

import android.content.Context;
import android.util.AttributeSet;

public class AvenirLightRadioButton extends CustomRadioButton {
    public AvenirLightRadioButton(Context context) {
        super(context);
    }

    public AvenirLightRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvenirLightRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Same asset as AvenirLightTextView, so both must change together if the font file is renamed
     * or moved.
     */
    @Override
    protected String provideFontAssetsPath() {
        return "fonts/Avenir-Light.ttf";
    }
}
