/*
 * Applies one typeface to a span of text. It sets that typeface on the paint used for drawing and
 * on the paint used for measuring, so the line layout matches what is drawn.
 */
package com.renlario.views.custom_font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that draws and measures its text in the given typeface.
 */
public class FontSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public FontSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    /**
     * Without this, widths would be measured in the old typeface and the drawn text could overlap
     * or be clipped.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        // Only the typeface is replaced; the size and colour already on the paint stay as they
        // are.
        paint.setTypeface(typeface);
    }
}
