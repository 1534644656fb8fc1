/*
 * Text view drawn in the Avenir Roman asset font, which CustomTextView loads through
 * provideFontAssetsPath whenever an instance is constructed.
 */
package com.renlario.views.custom_font;

import android.content.Context;
import android.util.AttributeSet;

public class AvenirRomanTextView extends CustomTextView {
    public AvenirRomanTextView(Context context) {
        super(context);
    }

    public AvenirRomanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvenirRomanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Same path, space included, as AvenirRomanEditText; both read it from a superclass
     * constructor.
     */
    @Override
    protected String provideFontAssetsPath() {
        return "fonts/Avenir Roman.otf";
    }
}
