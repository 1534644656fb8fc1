/*
 * Binds the ble_list_item layout, a LinearLayout root with one AvenirMediumTextView, ble_name.
 * inflate creates the item and bind looks up that text view, failing with a NullPointerException
 * that names ble_name if it is absent.
 */
package com.renlario.wifisetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirMediumTextView;
import com.renlario.wifisetup.R;

public final class BleListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvenirMediumTextView bleName;

  private BleListItemBinding(@NonNull LinearLayout rootView, @NonNull AvenirMediumTextView bleName) {
    this.rootView = rootView;
    this.bleName = bleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated unattached and added to parent only when attachToParent is true; a
    // parent passed with false still supplies layout parameters.
    View root = inflater.inflate(R.layout.ble_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BleListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.ble_name;
      AvenirMediumTextView bleName = rootView.findViewById(id);
      if (bleName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; a mismatched layout throws a
      // ClassCastException here.
      return new BleListItemBinding((LinearLayout) rootView, bleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
