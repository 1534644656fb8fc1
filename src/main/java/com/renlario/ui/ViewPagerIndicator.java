/*
 * Shows one small indicator view per page in a row or column, and marks one of them as the current
 * page. addPage inserts a child view at a given index or at the end, by default a PageView showing
 * a round dot whose look depends on the activated state. setActivePage stores the chosen index in
 * mActiveIndex and sets the activated flag on every child from it. PageView sizes itself during
 * measurement from its own drawable and the shared mSpacing value, so setSpacing asks for a new
 * layout.
 */
package com.renlario.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

public class ViewPagerIndicator extends LinearLayout {

	/**
	 * Index of the activated page, or -1 when none is active; only removeAllPages resets it to -1.
	 */
	private int mActiveIndex = -1;
	private int mSpacing;

	public ViewPagerIndicator(Context context) {
		super(context);
	}

	public ViewPagerIndicator(Context context, AttributeSet attr) {
		super(context, attr);
		if (isInEditMode()) {
		}
	}

	public int getPageCount() {
		return getChildCount();
	}

	/**
	 * A negative position appends at the end. With 3 pages, position -1 becomes 3, the view is
	 * added there, and 3 is returned so callers learn the index used.
	 */
	public int addPage(int position, View c) {
		if (position < 0) {
			position = getPageCount();
		}
		addView(c, position);
		return position;
	}

	/**
	 * Passing two nulls makes createPage use the default dot drawable with no background.
	 */
	public int addPage(int position) {
		return addPage(position, createPage(null, null));
	}

	public int addPage( int position, int idActivated, int idDeactivated ) {
		return addPage( position, createPage(ContextCompat.getDrawable(getContext(), idActivated),
							ContextCompat.getDrawable(getContext(), idDeactivated)) );
	}
	/**
	 * The single drawable is the foreground image; no background is set.
	 */
	public int addPage( int position, int drawableId ) {
		return addPage( position, createPage(null, ContextCompat.getDrawable(getContext(), drawableId)) );
	}

	public void removePage(int position) {
		removeViewAt(position);
	}

	public void removeAllPages(){
		removeAllViews();
		mActiveIndex = -1;
	}

	public View getPage(int position) {
		return getChildAt(position);
	}

	/**
	 * Equal indices return early and touch no child. Otherwise each child is activated only when
	 * its index matches, so a position outside 0..count-1 leaves every page deactivated.
	 */
	public void setActivePage(int position) {
		if (mActiveIndex == position)
			return;

		mActiveIndex = position;

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			v.setActivated(i == mActiveIndex);
		}
	}

	public int getActivePage() {
		return mActiveIndex;
	}

	
    /**
     * PageView reads mSpacing in onMeasure, so a change needs a new layout pass to recompute the
     * margins.
     */
    public void setSpacing( int spacing ){
        if( mSpacing == spacing )
            return;
        
        mSpacing = spacing;
        requestLayout();
    }

	/**
	 * The child at point must be an ImageView, or the cast fails. The level reaches its drawable,
	 * which only matters for level-aware drawables.
	 */
	public void setStateLevel(int point, int stateLevel) {
		Drawable drawable = ((ImageView) getPage(point)).getDrawable();
		drawable.setLevel(stateLevel);
	}

	public ImageView createPage(Drawable backgroundDrawable, Drawable drawable) {

		PageView view = new PageView(getContext());

        // The page fills the indicator's cross axis and wraps along its main axis. For example, a
        // horizontal indicator gets WRAP_CONTENT width and MATCH_PARENT height.
        boolean horizontal = (getOrientation() == LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                horizontal ? LinearLayout.LayoutParams.WRAP_CONTENT : LinearLayout.LayoutParams.MATCH_PARENT,
                horizontal ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT);
        // These fixed pixel margins are replaced once PageView.onMeasure writes its own margins on
        // the same params object.
        params.setMargins(40, 0, 40, 0);
        view.setLayoutParams(params);
		if (backgroundDrawable != null) {
			view.setBackgroundDrawable( backgroundDrawable );
		}
        view.setImageDrawable(drawable != null ? drawable : newPageDrawable());

		view.setScaleType(ImageView.ScaleType.FIT_XY);
		return view;
	}

	protected Drawable newPageDrawable() {
		StateListDrawable stateSelector = new StateListDrawable();
		// StateListDrawable uses the first state that matches, so the activated entry must come
		// before the wildcard, which matches any state.
		stateSelector.addState(new int[] { android.R.attr.state_activated }, newPageStateDrawable(0xd0ffffff));
		stateSelector.addState(StateSet.WILD_CARD, newPageStateDrawable(0xd0808080));
		return stateSelector;
	}

	protected Drawable newPageStateDrawable(int color) {
		ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
		// A 10x10 intrinsic size gives the oval its measured size when the page wraps its content.
		shapeDrawable.setIntrinsicWidth(10);
		shapeDrawable.setIntrinsicHeight(10);
		shapeDrawable.getPaint().setColor(color);
		return shapeDrawable;
	}

	private class PageView extends ImageView {
		public PageView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			int w = getMeasuredWidth();
			int h = getMeasuredHeight();

			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) getLayoutParams();

            int spacing = mSpacing;

            // When the height is not fixed, it takes the larger of the width and the minimum
            // height, resolved against the spec. A dot 10 wide thus gets height 10. The top and
            // bottom margins are each half of mSpacing, or half of h when mSpacing is 0: spacing
            // 24 gives 12, spacing 0 with h 10 gives 5.
            if( MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY ){
                h = resolveSize( Math.max(w, getSuggestedMinimumHeight()), heightMeasureSpec);
                param.topMargin = param.bottomMargin = (spacing == 0 ? h : spacing) / 2;
            } else if( MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY ) {
                w = resolveSize( Math.max(h, getSuggestedMinimumWidth()), widthMeasureSpec);
                param.leftMargin = param.rightMargin = (spacing == 0 ? h : spacing) / 2;
            }

			setMeasuredDimension(w, h);
		}
	}
}
