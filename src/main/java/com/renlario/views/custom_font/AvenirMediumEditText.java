/*
 * Edit text drawn in the Avenir Medium asset font, which CustomEditText loads from
 * provideFontAssetsPath after each constructor's super call.
 */
package com.renlario.views.custom_font;

import android.content.Context;
import android.util.AttributeSet;

public class AvenirMediumEditText extends CustomEditText {
    public AvenirMediumEditText(Context context) {
        super(context);
    }

    public AvenirMediumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvenirMediumEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Read during the superclass constructor, so it must return a constant that names an existing
     * asset exactly.
     */
    @Override
    protected String provideFontAssetsPath() {
        return "fonts/Avenir-Medium.ttf";
    }
}
