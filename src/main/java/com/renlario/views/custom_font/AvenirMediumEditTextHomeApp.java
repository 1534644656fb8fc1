package com.renlario.views.custom_font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Edit text of the home app screens in Avenir Medium. A plain EditText, so getText() is never
 * null for its Kotlin callers.
 */
public class AvenirMediumEditTextHomeApp extends EditText {
    public AvenirMediumEditTextHomeApp(Context context) {
        super(context);
        setUp();
    }

    public AvenirMediumEditTextHomeApp(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public AvenirMediumEditTextHomeApp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    private void setUp() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Medium.ttf"));
    }
}
