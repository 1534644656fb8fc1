/*
 * Single-line text view that resizes its font, in pixels, to the largest size whose drawn glyphs
 * fit the view's height and width, then pads the top so the glyphs sit vertically centered. The
 * refit runs whenever the view's size changes and whenever setText receives text different from
 * the current text. A static cache shared by all instances also hands out typefaces loaded from
 * the fonts asset folder, loading each path once.
 */
package com.renlario.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.renlario.views.RobotoRegularTextView;

import java.util.HashMap;

public class AutoScaleTextView extends RobotoRegularTextView {
    private static HashMap <String, Typeface> mTypefaceMap = new HashMap<String, Typeface>();

    public AutoScaleTextView(Context context) {
        super(context);
        initialize(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Compared before super.setText replaces the text, so setting unchanged text skips the
        // refit.
        boolean changed = !AutoScaleTextView.areEquals(getText(), text);
        super.setText(text, type);
        if (changed) {
            adjustFontSize(getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        adjustFontSize(w, h);
    }

    private void initialize(Context context, AttributeSet attrs) {
        setIncludeFontPadding(false);
        setSingleLine(true);
    }

    private void adjustFontSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }

        if (getText() == null) {
            return;
        }

        String string = getText().toString();
        if (string.length() == 0) {
            return;
        }

        Rect boundingRect = new Rect();
        int originalSize = (int)getTextSize();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
        getPaint().getTextBounds(string, 0, string.length(), boundingRect);

        // The starting guess scales by the gap between view and glyphs: with height 100 and glyphs
        // 70 px tall at size 100, i starts at 130, then drops one pixel at a time until the bounds
        // fit both height and width.
        int i = height - boundingRect.height() + height;
        while (i > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, i);
            getPaint().getTextBounds(string, 0, string.length(), boundingRect);
            if (boundingRect.height() > height || boundingRect.right > width) {
                --i;
                continue;
            }
            // A fitting size at or below the original, or at least a tenth above it, is kept; e.g.
            // with original 120, a fit at 125 is within 12, so the loop retries 120 and shrinks
            // from there if that overflows.
            if (i <= originalSize || i - originalSize >= (i / 10)) {
                break;
            }
            // close to the original size: try the original size instead
            i = originalSize;
        }
        //Lets center vertically
        setPadding(0, getPaint().getFontMetricsInt().ascent - boundingRect.top + (height - boundingRect.height()) / 2, 0, 0);
    }

    public static boolean areEquals(CharSequence chars1, CharSequence chars2) {
        if (chars1 == null) {
            return chars2 == null;
        } else if (chars2 == null) {
            return false;
        }

        return chars1.equals(chars2);
    }

    public static Typeface typefaceFromAssets(Context context, String assetsPath) {
        Typeface typeface = mTypefaceMap.get(assetsPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + assetsPath);
            mTypefaceMap.put(assetsPath, typeface);
        }
        return typeface;
    }

}
