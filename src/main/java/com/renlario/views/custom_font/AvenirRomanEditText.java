/*
 * Edit text drawn in the Avenir Roman asset font, which CustomEditText loads through
 * provideFontAssetsPath as each instance is built.
 */
package com.renlario.views.custom_font;

import android.content.Context;
import android.util.AttributeSet;

public class AvenirRomanEditText extends CustomEditText {
    public AvenirRomanEditText(Context context) {
        super(context);
    }

    public AvenirRomanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvenirRomanEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The space inside the file name is part of the asset path and must stay, or the asset lookup
     * fails.
     */
    @Override
    protected String provideFontAssetsPath() {
        return "fonts/Avenir Roman.otf";
    }
}
