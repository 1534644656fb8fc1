/*
 * Binds the checked_item layout, whose LinearLayout root is exposed both as the root and as item,
 * alongside a label text view found inside it. inflate creates the tree and hands it to bind.
 */
package com.elranor.juicebox.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elranor.juicebox.uilib.R;
import com.renlario.views.custom_font.AvenirRomanTextView;

public final class CheckedItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final AvenirRomanTextView label;

  private CheckedItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout item,
      @NonNull AvenirRomanTextView label) {
    this.rootView = rootView;
    this.item = item;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checked_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckedItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // item needs no lookup because it is the root itself; the cast throws ClassCastException for
      // a non-LinearLayout root before any ID check runs.
      LinearLayout item = (LinearLayout) rootView;

      // label is the only looked-up child, so it is the only ID a failure message can name.
      id = R.id.label;
      AvenirRomanTextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // rootView and item are the same object, so changes made through either field affect the one
      // view.
      return new CheckedItemBinding((LinearLayout) rootView, item, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
