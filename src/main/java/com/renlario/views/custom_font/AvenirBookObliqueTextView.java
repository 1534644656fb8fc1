/*
 * Text view drawn in the oblique Avenir Book face, whose asset path CustomTextView reads through
 * provideFontAssetsPath while each instance is built.
 */
package com.renlario.views.custom_font;

import android.content.Context;
import android.util.AttributeSet;

public class AvenirBookObliqueTextView extends CustomTextView{
    public AvenirBookObliqueTextView(Context context) {
        super(context);
    }

    public AvenirBookObliqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvenirBookObliqueTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This path is lower-case and ends in .otf, and asset lookup matches names exactly, so it must
     * match the bundled file character for character.
     */
    @Override
    protected String provideFontAssetsPath() {
        return "fonts/avenir-book-oblique.otf";
    }
}
