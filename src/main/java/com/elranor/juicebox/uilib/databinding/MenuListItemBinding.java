/*
 * Binds a menu list row made of a checkbox, an icon and a title inside a LinearLayout root. Rows
 * are created through inflate, or an existing row view is passed straight to bind. bind resolves
 * the three children in order and throws with the resource name of the first one that is absent.
 * The fields are final, so a binding stays tied to one row view for as long as it exists.
 */
package com.elranor.juicebox.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elranor.juicebox.uilib.R;

public final class MenuListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private MenuListItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox check,
      @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.check = check;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, which suits callers that add the row to a
    // container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Adding the row happens below,
    // and only when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuListItemBinding bind(@NonNull View rootView) {
    // Leaving the block early means a required child view is missing; its ID is reported below.
    int id;
    missingId: {
      // Order of checks is check, icon, title, so a row missing both icon and title reports icon.
      id = R.id.check;
      CheckBox check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type makes this cast throw
      // ClassCastException after all three lookups have passed.
      return new MenuListItemBinding((LinearLayout) rootView, check, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
