/*
 * Each constructor lets AppCompatButton apply the XML attributes first, then replaces the typeface
 * with one loaded from the subclass's path; unlike the Roboto text view, it does this in the
 * layout editor too.
 */
package com.renlario.views.custom_font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Base for buttons whose typeface comes from an asset file named by the subclass.
 */
public abstract class CustomButton extends AppCompatButton {
    public CustomButton(Context context) {
        super(context);
        setTypeFace(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeFace(context);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeFace(context);
    }

    private void setTypeFace(Context context){
        Typeface font = Typeface.createFromAsset(context.getAssets(), provideFontAssetsPath());
        this.setTypeface(font);
    }

    /**
     * Called from the constructor before the subclass's own fields are set, so it should return a
     * constant, not a field assigned by the subclass.
     */
    protected abstract String provideFontAssetsPath();
}
