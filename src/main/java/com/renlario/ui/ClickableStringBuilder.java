package com.renlario.ui;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 *  -Whenever you require to have clickable spans on TextView
 *   Usage:
 *   ClickableStringBuilder builder = new ClickableStringBuilder();
 *   builder.append("**id", "This is a clickable string", new ClickableStringBuilder.OnSpanClickListener() {
 *       @Override
 *       public void onSpanClick(View widget, String id) {
 *       }
 *   });
 */
public class ClickableStringBuilder extends SpannableStringBuilder {

    /**
     * Appends text and makes exactly that range clickable. EXCLUSIVE_EXCLUSIVE keeps later appends
     * out of the span. The id is handed back to the listener so it can tell spans apart.
     */
    public ClickableStringBuilder append(String id, String text, OnSpanClickListener listener) {
        int start = length();
        append(text);
        setSpan(new ClickSpan(id, listener), start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    private static class ClickSpan extends ClickableSpan {
        private String mId;
        private OnSpanClickListener mListener;

        public ClickSpan(String id, OnSpanClickListener listener) {
            mId = id;
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            // The listener is called without a null check, so append must be given a non-null one.
            mListener.onSpanClick(widget, mId);
        }
    }

    public interface OnSpanClickListener {
        void onSpanClick(View widget, String id);
    }
}
