/*
 * Text view that takes its typeface from the font resource avenir_book via ResourcesCompat, not
 * from an asset path, and applies it after each constructor's super call.
 */
package com.renlario.views.custom_font;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.elranor.juicebox.uilib.R;

public class AvenirBookTextView extends AppCompatTextView {
    public AvenirBookTextView(Context context) {
        super(context);
        initTypeface();
    }

    public AvenirBookTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public AvenirBookTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface();
    }

    /**
     * Protected so a subclass can choose another font; it runs inside the constructors, so an
     * override must not depend on the subclass's own fields.
     */
    protected void initTypeface() {
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.avenir_book));
    }
}
