/*
 * Text view drawn in the Avenir Heavy asset font, which CustomTextView loads from
 * provideFontAssetsPath as each instance is constructed.
 */
package com.renlario.views.custom_font;

import android.content.Context;
import android.util.AttributeSet;

public class AvenirHeavyTextView extends CustomTextView {
    public AvenirHeavyTextView(Context context) {
        super(context);
    }

    public AvenirHeavyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvenirHeavyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shares this exact path with AvenirHeavyButton; a constant is needed because the superclass
     * constructor asks for it.
     */
    @Override
    protected String provideFontAssetsPath() {
        return "fonts/Avenir-Heavy.otf";
    }
}
