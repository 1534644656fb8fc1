/*
 * Binds the tracking popup layout: a LinearLayout root with a title text view and a value text
 * view. inflate creates the tree and passes it to bind. bind looks up title and then value, and
 * throws with the resource name of the first one that is missing. Both children are plain
 * TextViews, so callers use only the framework text API on them.
 */
package com.elranor.juicebox.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elranor.juicebox.uilib.R;

public final class TrackingPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  private TrackingPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackingPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, which leaves placing the popup's root to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackingPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. addView below is reached only when attachToParent
    // is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.tracking_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackingPopupBinding bind(@NonNull View rootView) {
    // Leaving the block early means a required child view is missing; its ID is reported below.
    int id;
    missingId: {
      // title is checked before value, so when both are missing the reported ID is title.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout, even when
      // both lookups succeeded.
      return new TrackingPopupBinding((LinearLayout) rootView, title, value);
    }
    // The failed ID becomes its resource name, for example one ending in id/value, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
