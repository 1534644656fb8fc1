/*
 * Text view whose typeface always comes from the asset fonts/Avenir-Black.ttf, which
 * CustomTextView loads through provideFontAssetsPath in every constructor.
 */
package com.renlario.views.custom_font;

import android.content.Context;
import android.util.AttributeSet;

public class AvenirBlackTextView extends CustomTextView{
    public AvenirBlackTextView(Context context) {
        super(context);
    }

    public AvenirBlackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvenirBlackTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The path is a constant because it is read during the superclass constructor, before any
     * field of this class exists.
     */
    @Override
    protected String provideFontAssetsPath() {
        return "fonts/Avenir-Black.ttf";
    }
}
