/*
 * A tab layout whose tab labels use the Avenir Light font; the base class loads this asset path
 * once per instance and applies it to every tab as it is added.
 */
package com.renlario.views;

import android.content.Context;
import android.util.AttributeSet;

public class AvenirLightTabLayout extends BaseCustomFontTabLayout {
    public AvenirLightTabLayout(Context context) {
        super(context);
    }

    public AvenirLightTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvenirLightTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String provideFontPath() {
        // Read from the base constructor, so this must return a constant and not rely on instance
        // fields.
        return "fonts/Avenir-Light.ttf";
    }
}
