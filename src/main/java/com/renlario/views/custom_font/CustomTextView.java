/*
 * Abstract text view that, after each constructor's super call, loads a typeface from the asset
 * path its subclass supplies and sets it, overriding attribute-set fonts.
 */
package com.renlario.views.custom_font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public abstract class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        super(context);
        setTypeFace(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeFace(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeFace(context);
    }

    /**
     * Creates a new Typeface from the assets for every instance; Typeface.createFromAsset throws
     * if the path names no asset.
     */
    private void setTypeFace(Context context){
        Typeface font = Typeface.createFromAsset(context.getAssets(), provideFontAssetsPath());
        this.setTypeface(font);
    }

    /**
     * Read from the constructors, before any subclass field is initialized, so the subclass must
     * return a fixed path.
     */
    protected abstract String provideFontAssetsPath();
}
