/*
 * A ViewGroup that centres a square inside its own size and places children within that square.
 * Each child is placed either by fractions of the square's side or by a fixed rectangle. onMeasure
 * makes the view square when one dimension is not exact, then measures each visible child to
 * exactly its rectangle. onLayout repeats the same calculation with the final size. The square is
 * cached for getBounds, and mWidth, the last full width seen, is read by MaxLayoutParam.
 */
package com.renlario.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SquareLayout extends ViewGroup {
    protected Rect mBounds = new Rect();
    /**
     * Copies the cached square into the caller's Rect; the cache is filled by onSizeChanged.
     */
    public Rect getBounds(Rect bounds) { bounds.set(mBounds); return bounds; }
    public void invalidateBounds() { invalidate(mBounds); }
    /**
     * Written as a side effect of calculateBounds(int, int), so it holds the width from the most
     * recent measure, layout or size change.
     */
    private int mWidth = 0;

    public SquareLayout(Context context) { super(context); }
    public SquareLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Setting relative margins clears the absolute position and the reverse. A child with neither
     * gets an empty rectangle and is measured 0 by 0.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public RectF relativeMargins;
        public Rect absolutePosition;

        public LayoutParams() { super(0, 0); }
        public LayoutParams(Context context, AttributeSet attrs) { super(context, attrs); }
        public LayoutParams(ViewGroup.LayoutParams source) { super(source); }

        public void setRelativeMargins(RectF margins) {
            // The RectF is copied, so later edits to the caller's object do not move the child.
            relativeMargins = margins == null ? null : new RectF(margins);
            absolutePosition = null;
        }

        public void setAbsolutePosition(int left, int top, int right, int bottom) {
            relativeMargins = null;
            absolutePosition = new Rect(left, top, right, bottom);
        }

        /**
         * Relative values are fractions measured from the square's left and top edges, so right
         * and bottom are positions, not insets. For bounds (10,0,110,100) and margins
         * (0.25,0.1,0.75,0.5) the result is (35,10,85,50), with int casts truncating. An absolute
         * rectangle is used as-is, in this layout's coordinates.
         */
        public Rect calculateBounds(Rect target, Rect bounds) {
            if (relativeMargins != null) {
                int width = bounds.width();
                int height = bounds.height();

                int left = bounds.left + (int) (width * relativeMargins.left);
                int right = calculateRight(bounds, width);
                int top = bounds.top + (int) (height * relativeMargins.top);
                int bottom = bounds.top + (int) (height * relativeMargins.bottom);

                target.set(left, top, right, bottom);
            } else if (absolutePosition != null){
                target.set(absolutePosition);
            } else {
                target.set(0, 0, 0, 0);
            }
            return target;
        }

        /**
         * Subclasses override this hook to change how the right edge is derived; the base version
         * mirrors the left-edge formula.
         */
        protected int calculateRight(Rect bounds, int width) {
            return bounds.left + (int) (width * relativeMargins.right);
        }
    }

    public static Rect calculateBounds(View view, Rect target, Rect bounds) {
        // The child's parameters must be this class's LayoutParams, which checkLayoutParams
        // enforces for children added to this layout.
        return ((LayoutParams) view.getLayoutParams()).calculateBounds(target, bounds);
    }

    public static void setRelativeMargins(View view, RectF margins) {
        ((LayoutParams) view.getLayoutParams()).setRelativeMargins(margins);
        // requestLayout makes the new placement take effect on the next pass.
        view.requestLayout();
    }

    public static void setAbsolutePosition(View view, int left, int top, int right, int bottom) {
        ((LayoutParams) view.getLayoutParams()).setAbsolutePosition(left, top, right, bottom);
        view.requestLayout();
    }

    /**
     * As an inner class it reads the enclosing layout's mWidth, so it can only be created through
     * a layout instance. With mWidth 200, a square width of 100 at left 50 and a right fraction of
     * 0.5, the base is 50+100+50=200 and the right edge is 50+100=150. Before any size is known,
     * mWidth is 0 and the base formula is used.
     */
    public class MaxLayoutParam extends LayoutParams {
        @Override
        protected int calculateRight(Rect bounds, int width) {
            if (mWidth != 0) {
                return bounds.left + (int) (relativeMargins.right * (bounds.left + width + (mWidth - width) / 2));
            }
            return super.calculateRight(bounds, width);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // A non-exact height is derived from the measured width, a non-exact width from the
        // height, each within the spec's limits. When both are exact the view may stay non-square
        // and the square is centred inside it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            measuredHeight = resolveSize(Math.max(measuredWidth, getSuggestedMinimumHeight()), heightMeasureSpec);
        } else if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            measuredWidth = resolveSize(Math.max(measuredHeight, getSuggestedMinimumWidth()), widthMeasureSpec);
        }

        // This call also refreshes mWidth before any MaxLayoutParam child computes its right edge.
        Rect bounds = calculateBounds(measuredWidth, measuredHeight);
        Rect tempBounds = new Rect();

        int childCount = getChildCount();
        for (int idx=0; idx < childCount; ++idx) {
            View child = getChildAt(idx);
            // GONE children are neither measured nor laid out and take no space.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            calculateBounds(child, tempBounds, bounds);
            child.measure(
                    MeasureSpec.makeMeasureSpec(tempBounds.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(tempBounds.height(), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The layout's own size is used, so child rectangles are in this view's coordinates.
        Rect bounds = calculateBounds(r - l, b - t);
        Rect tempBounds = new Rect();

        int childCount = getChildCount();
        for (int idx=0; idx < childCount; ++idx) {
            View child = getChildAt(idx);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            calculateBounds(child, tempBounds, bounds);
            child.layout(tempBounds.left, tempBounds.top, tempBounds.right, tempBounds.bottom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Rect bounds = calculateBounds(w, h);
        if (bounds.equals(mBounds)) {
            return;
        }
        // mBounds is the cached square that getBounds and invalidateBounds read.
        mBounds.set(bounds);
    }

    @Override public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other parameter type is converted by generateLayoutParams(p), which keeps only width
        // and height, so the child starts with no margins or position.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Padding only shifts the square; it does not shrink it. For w=300, h=200 and no padding, the
     * side is 200 and the bounds are (50,0,250,200).
     */
    private Rect calculateBounds(int w, int h) {
        Rect bounds = new Rect();
        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        int pt = getPaddingTop();
        int pb = getPaddingBottom();

        mWidth = w;
        w = Math.min(w, h);
        bounds.left = pl + (mWidth - w) / 2;
        bounds.top = pt + (h - w) / 2;
        bounds.right = bounds.left + w;
        bounds.bottom = bounds.top + w;
        return bounds;
    }
}
