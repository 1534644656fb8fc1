/*
 * Binds a layout with a seek bar and two value text views. Its root also carries the
 * max_current_seekbar_view ID and is exposed twice: through getRoot and as maxCurrentSeekbarView.
 * inflate creates the views from the layout resource and delegates to bind. bind looks up the text
 * views and the seek bar by ID and reuses the root for the self-referencing field. A missing child
 * throws a NullPointerException naming it. The class is also bound as a nested part of the
 * set-max-current layout, where bind receives an included view rather than a freshly inflated one.
 */
package com.renlario.wifisetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirRomanTextView;
import com.renlario.wifisetup.R;

public final class MaxCurrentSeekbarViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvenirRomanTextView currentValueField;

  @NonNull
  public final AppCompatSeekBar maxCurrentSeekbar;

  /**
   * Always the same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final LinearLayout maxCurrentSeekbarView;

  @NonNull
  public final AvenirRomanTextView maxCurrentValueField;

  private MaxCurrentSeekbarViewBinding(@NonNull LinearLayout rootView,
      @NonNull AvenirRomanTextView currentValueField, @NonNull AppCompatSeekBar maxCurrentSeekbar,
      @NonNull LinearLayout maxCurrentSeekbarView,
      @NonNull AvenirRomanTextView maxCurrentValueField) {
    this.rootView = rootView;
    this.currentValueField = currentValueField;
    this.maxCurrentSeekbar = maxCurrentSeekbar;
    this.maxCurrentSeekbarView = maxCurrentSeekbarView;
    this.maxCurrentValueField = maxCurrentValueField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaxCurrentSeekbarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaxCurrentSeekbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.max_current_seekbar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaxCurrentSeekbarViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // current_value_field and max_current_seekbar are checked first, then max_current_value_field,
    // in that fixed order.
    missingId: {
      id = R.id.current_value_field;
      AvenirRomanTextView currentValueField = rootView.findViewById(id);
      if (currentValueField == null) {
        break missingId;
      }

      id = R.id.max_current_seekbar;
      AppCompatSeekBar maxCurrentSeekbar = rootView.findViewById(id);
      if (maxCurrentSeekbar == null) {
        break missingId;
      }

      // No lookup is made because the root itself has this ID. id is not updated, and a root that
      // is not a LinearLayout fails here with ClassCastException, not the missing-view error.
      LinearLayout maxCurrentSeekbarView = (LinearLayout) rootView;

      id = R.id.max_current_value_field;
      AvenirRomanTextView maxCurrentValueField = rootView.findViewById(id);
      if (maxCurrentValueField == null) {
        break missingId;
      }

      return new MaxCurrentSeekbarViewBinding((LinearLayout) rootView, currentValueField,
          maxCurrentSeekbar, maxCurrentSeekbarView, maxCurrentValueField);
    }
    // id names whichever of the three looked-up children was absent first; the root's own ID is
    // never reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
