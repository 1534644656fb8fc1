/*
 * A TabLayout base that gives every tab label a font chosen by the subclass. The constructors load
 * the Typeface once through init, using the path from provideFontPath. addTab then finds the new
 * tab's view inside the layout's internal strip and sets that font on each direct TextView child.
 * Since the font is loaded during construction, tabs can only be styled after a constructor has
 * finished.
 */
package com.renlario.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

public abstract class BaseCustomFontTabLayout extends TabLayout {
    /**
     * Set once in init and reused for every tab; never replaced afterwards.
     */
    private Typeface mTypeface;

    public BaseCustomFontTabLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseCustomFontTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseCustomFontTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        // Runs inside the superclass constructor chain, so provideFontPath is called before
        // subclass fields are initialised.
        mTypeface = Typeface.createFromAsset(context.getAssets(), provideFontPath());
    }

    /**
     * Every other addTab overload, a pager's setup among them, ends here.
     */
    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);

        // Child 0 of a TabLayout is its sliding strip; the tab's own view sits in it at
        // tab.getPosition(), which super.addTab has just assigned.
        ViewGroup mainTabStrip = (ViewGroup) getChildAt(0);
        ViewGroup tabStrip = (ViewGroup) mainTabStrip.getChildAt(tab.getPosition());
        // Only direct TextView children get the font; icons and nested views keep their defaults.
        for (int i = 0, count = tabStrip.getChildCount(); i < count; i++) {
            View tabViewChild = tabStrip.getChildAt(i);
            if (tabViewChild instanceof TextView) {
                ((TextView) tabViewChild).setTypeface(mTypeface, Typeface.NORMAL);
            }
        }
    }

    /**
     * Asset-relative path of the font file, for example "fonts/Avenir-Book.ttf".
     */
    protected abstract String provideFontPath();
}
