/*
 * Edit text drawn in the SF Pro Display Regular asset font, which CustomEditText loads through
 * provideFontAssetsPath when each instance is built.
 */
package com.renlario.views.custom_font;

import android.content.Context;
import android.util.AttributeSet;

public class SFRegularEditText extends CustomEditText{
    public SFRegularEditText(Context context) {
        super(context);
    }

    public SFRegularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SFRegularEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must match the asset file name exactly, since the superclass loads it unconditionally during
     * construction.
     */
    @Override
    protected String provideFontAssetsPath() {
        return "fonts/SF-Pro-Display-Regular.otf";
    }
}
