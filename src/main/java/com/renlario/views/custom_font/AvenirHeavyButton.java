/*
 * Button that gives CustomButton the asset path fonts/Avenir-Heavy.otf through
 * provideFontAssetsPath; the constructors add no behaviour of their own.
 */
package com.renlario.views.custom_font;

import android.content.Context;
import android.util.AttributeSet;

public class AvenirHeavyButton extends CustomButton{
    public AvenirHeavyButton(Context context) {
        super(context);
    }

    public AvenirHeavyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvenirHeavyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Same .otf asset as AvenirHeavyTextView, so renaming the file means changing both classes.
     */
    @Override
    protected String provideFontAssetsPath() {
        return "fonts/Avenir-Heavy.otf";
    }
}
