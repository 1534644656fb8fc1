/*
 * A tooltip popup that follows a touch point. The constructor inflates the layout into a
 * wrap-content PopupWindow and picks a fast or normal animation style. show() first displays the
 * popup at the screen origin if it is hidden, then measures its content and moves it so it is
 * centred horizontally over the point and raised above it. text and title write into the views
 * found at construction.
 */
package com.renlario.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elranor.juicebox.uilib.R;

public class TouchTrackingPopup {
    private PopupWindow mPopup;
    private TextView mTextView;
    private TextView mTitleView;

    public TouchTrackingPopup(Context context, int layoutResId, int textViewId, boolean isFastAnimation) {
        View contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        mPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setAnimationStyle(isFastAnimation ? R.style.ToolTipAnimationFastIn : R.style.ToolTipAnimation);
        // With a zero textViewId both views stay null, so text() and title() are only usable when
        // a text view id was given. The title is looked up as R.id.title.
        if (textViewId != 0) {
            mTextView = contentView.findViewById(textViewId);
            mTitleView = contentView.findViewById(R.id.title);
        }
    }

    public TouchTrackingPopup text(CharSequence text) {
        mTextView.setText(text);
        return this;
    }

    public TouchTrackingPopup title(CharSequence text) {
        mTitleView.setText(text);
        return this;
    }

    public void dismiss() {
        mPopup.dismiss();
    }

    public void show(View anchorView, int anchorX, int anchorY, double scaleFactor) {
        int[] anchorLocation = { 0, 0 };
        // The touch coordinates come relative to the anchor view and are turned into screen
        // coordinates here.
        anchorView.getLocationOnScreen(anchorLocation);
        anchorX += anchorLocation[0];
        anchorY += anchorLocation[1];

        if (!mPopup.isShowing()) {
            // The popup is shown once at (0,0); later calls only move it.
            mPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }

        // adjust the location so that the popup centers horizontally on the touch point
        View contentView = mPopup.getContentView();
        // Measuring with 0 specs (UNSPECIFIED) gives the content's natural size, which the
        // wrap-content popup also uses.
        contentView.measure(0, 0);
        anchorX -= contentView.getMeasuredWidth() / 2;
        // A scaleFactor of 1.0 puts the popup's bottom on the touch point. A height of 80 with a
        // factor of 1.5 lifts its top 120 px above the point.
        anchorY -= (int)(contentView.getMeasuredHeight() * scaleFactor);

        // Passing -1 (MATCH_PARENT) as width and height keeps the current size, and true forces
        // the move even when the popup is already showing.
        mPopup.update(anchorX, anchorY, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }
}
