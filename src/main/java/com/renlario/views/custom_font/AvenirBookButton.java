/*
 * Button that gives CustomButton the asset path fonts/Avenir-Book.ttf through
 * provideFontAssetsPath; its constructors only pass their arguments on.
 */
package com.renlario.views.custom_font;

import android.content.Context;
import android.util.AttributeSet;

public class AvenirBookButton extends CustomButton{
    public AvenirBookButton(Context context) {
        super(context);
    }

    public AvenirBookButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvenirBookButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns a literal, so the answer is the same even if a superclass constructor asks before
     * this class's fields are set.
     */
    @Override
    protected String provideFontAssetsPath() {
        return "fonts/Avenir-Book.ttf";
    }
}
