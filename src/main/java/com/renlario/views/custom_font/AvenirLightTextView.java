/*
 * Text view drawn in the Avenir Light asset font, which CustomTextView loads via
 * provideFontAssetsPath whenever an instance is created.
 */
package com.renlario.views.custom_font;

import android.content.Context;
import android.util.AttributeSet;

public class AvenirLightTextView extends CustomTextView {
    public AvenirLightTextView(Context context) {
        super(context);
    }

    public AvenirLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvenirLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called from the superclass constructor, so it returns a literal rather than anything set up
     * by this class.
     */
    @Override
    protected String provideFontAssetsPath() {
        return "fonts/Avenir-Light.ttf";
    }
}
