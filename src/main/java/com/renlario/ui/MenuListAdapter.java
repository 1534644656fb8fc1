/*
 * Shows the items of an Android Menu as list rows, so an AdapterView can present a menu. The Menu
 * is either passed in or inflated from a menu resource. A Config gives the row layout, the ids of
 * the title, icon and check views, and optional check, radio and submenu drawables. When no Config
 * is given, one shared DefaultConfig is used. setMenu scans the items once to decide whether the
 * icon column is shown, then notifies observers, and getView rebinds each recycled row from its
 * MenuItem.
 */
package com.renlario.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.elranor.juicebox.uilib.R;

public class MenuListAdapter extends BaseAdapter {
    /**
     * Created on the first call to getDefaultConfig and then shared by every adapter built without
     * its own Config.
     */
    private static Config defaultConfig;
    public static Config getDefaultConfig() {
        if (defaultConfig == null) {
            defaultConfig = new DefaultConfig();
        }
        return defaultConfig;
    }

    public MenuListAdapter(Context context) {
        _initialize(context, null);
    }

    public MenuListAdapter(Context context, Config config) {
        _initialize(context, config);
    }

    private void _initialize(Context context, Config config) {
        mContext = context;
        // A null config falls back to the shared default, so mConfig is never null after
        // construction.
        mConfig = config == null ? getDefaultConfig() : config;
        mInflater = LayoutInflater.from(getContext());
    }

    private Context mContext;
    public Context getContext() { return mContext; }

    public MenuListAdapter setMenu(int menuId) {
        // The PopupMenu, with a null anchor, serves only to inflate the resource into a Menu. The
        // resource id is stored after setMenu(Menu) because that call resets it to 0.
        PopupMenu popupMenu = new PopupMenu(getContext(), null);
        popupMenu.inflate(menuId);
        setMenu(popupMenu.getMenu());
        mMenuResId = menuId;
        return this;
    }

    public MenuListAdapter setMenu(Menu menu) {
        // Passing the same Menu instance again returns early, skipping the icon scan and the
        // change notification.
        if (mMenu == menu) { return this; }
        mMenu = menu;
        mMenuResId = 0;

        // The menu must be non-null here. The loop stops at the first item that has an icon: for
        // items [none, icon, none] it ends after index 1 with true.
        mMenuHasIcons = false;
        for (int idx = 0; !mMenuHasIcons && idx < mMenu.size(); ++idx) {
            mMenuHasIcons = mMenu.getItem(idx).getIcon() != null;
        }
        notifyDataSetChanged();

        return this;
    }
    private Menu mMenu;
    public Menu getMenu() { return mMenu; }
    private int mMenuResId;
    public int getMenuResId() { return mMenuResId; }
    private boolean mMenuHasIcons;

    @Override public int getCount() {
        // Reports no rows until a menu has been set.
        return mMenu == null ? 0 : mMenu.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return mMenu.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the MenuItem.
        return position;
    }
    private LayoutInflater mInflater;
    private Config mConfig;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the row layout's parameters resolve
            // against the list without attaching the row.
            convertView = mInflater.inflate(mConfig.layoutResId, parent, false);
        }
        MenuItem menuItem = getItem(position);

        // A zero view id in the Config skips that part of the row entirely.
        if (mConfig.iconViewResId != 0) {
            ImageView iconView = convertView.findViewById(mConfig.iconViewResId);
            Drawable icon = menuItem.getIcon();
            iconView.setImageDrawable(icon);
            // The enabled state is only updated when the item has an icon, so an empty icon view
            // keeps whatever state the recycled row had.
            if (icon != null) {
                iconView.setEnabled(menuItem.isEnabled());
            }
            // Visibility depends on the whole menu, not on this item: if any item has an icon,
            // every row keeps an icon slot so the titles line up.
            iconView.setVisibility(mMenuHasIcons ? View.VISIBLE : View.GONE);
        }

        if (mConfig.checkedViewResId != 0) {
            View checkedView = convertView.findViewById(mConfig.checkedViewResId);
            // Only checkable items whose view implements Checkable get check handling here.
            boolean checkTarget = menuItem.isCheckable() && checkedView instanceof Checkable;
            if (checkTarget) {
                ((Checkable) checkedView).setChecked(menuItem.isChecked());
                checkedView.setEnabled(menuItem.isEnabled());
                if (checkedView instanceof CompoundButton) {
                    boolean isSingleChoice = isSingleChoiceItem(menuItem);
                    // A nonzero group id selects the radio drawable, otherwise the check drawable
                    // is used. A zero drawable id leaves the button drawable from the layout in
                    // place.
                    int checkResId = isSingleChoice ?
                            mConfig.drawableRadio :
                            mConfig.drawableCheck;
                    if (checkResId != 0) {
                        Drawable checkDrawable = getContext().getResources().getDrawable(checkResId);
                        ((CompoundButton) checkedView).setButtonDrawable(checkDrawable);
                    }
                }
            } else if (menuItem.getSubMenu() != null && mConfig.drawableSubmenu != 0
                    && checkedView instanceof CompoundButton) {
                // Items with a submenu reuse the check view as an indicator, but only when a
                // submenu drawable is configured and the view is a CompoundButton.
                Drawable submenuDrawable = getContext().getResources().getDrawable(mConfig.drawableSubmenu);
                ((CompoundButton) checkedView).setButtonDrawable(submenuDrawable);
                // A recycled row may still hold another item's check state.
                ((CompoundButton) checkedView).setChecked(false);
                checkedView.setEnabled(menuItem.isEnabled());
                checkTarget = true;
            }
            // INVISIBLE rather than GONE keeps the slot's width, so titles stay aligned between
            // checkable and plain rows.
            checkedView.setVisibility(checkTarget ? View.VISIBLE : View.INVISIBLE);
        }

        if (mConfig.titleViewResId != 0) {
            TextView titleView = convertView.findViewById(mConfig.titleViewResId);
            titleView.setText(menuItem.getTitle());
            titleView.setEnabled(menuItem.isEnabled());
        }

        return convertView;
    }

    private boolean isSingleChoiceItem(MenuItem menuItem) {
        // Any item with a nonzero group id counts as single-choice here, whatever its group's
        // checkable mode is.
        return menuItem.getGroupId() != 0;
    }

    /**
     * Each field is a resource id, and 0 means the view or drawable is absent.
     */
    public static class Config {
        public int layoutResId;
        public int titleViewResId;
        public int iconViewResId;
        public int checkedViewResId;
        public int subMenuIndicatorViewResId;
        public int drawableSubmenu;
        public int drawableCheck;
        public int drawableRadio;
    }

    public static class DefaultConfig extends Config {
        /**
         * The drawable fields stay 0, so check views keep their layout's button drawable and
         * submenu items get no indicator.
         */
        public DefaultConfig() {
            layoutResId = R.layout.menu_list_item;
            titleViewResId = R.id.title;
            iconViewResId = R.id.icon;
            checkedViewResId = R.id.check;
            subMenuIndicatorViewResId = 0;
        }
    }
}
