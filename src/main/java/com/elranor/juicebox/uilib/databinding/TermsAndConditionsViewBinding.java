/*
 * Binds the terms and conditions layout: a LinearLayout root holding a checkbox and a label.
 * inflate builds the tree and delegates to bind. bind checks the checkbox first, then the label,
 * and throws naming the first ID it cannot find. It then reuses the root as the termsAndConditions
 * field, so the getRoot result and that field are always the same object.
 */
package com.elranor.juicebox.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elranor.juicebox.uilib.R;
import com.renlario.views.custom_font.AvenirBlackTextView;

public final class TermsAndConditionsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final AvenirBlackTextView label;

  /**
   * termsAndConditions exposes the root layout under a public name, not a distinct child.
   */
  @NonNull
  public final LinearLayout termsAndConditions;

  private TermsAndConditionsViewBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkbox, @NonNull AvenirBlackTextView label,
      @NonNull LinearLayout termsAndConditions) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.label = label;
    this.termsAndConditions = termsAndConditions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsAndConditionsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with no parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsAndConditionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the root's layout params. The addView
    // step below throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.terms_and_conditions_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsAndConditionsViewBinding bind(@NonNull View rootView) {
    // Leaving the block early means a required child view is missing; its ID is reported below.
    int id;
    missingId: {
      // id holds the ID currently being looked up, so a missing checkbox is reported before the
      // label is even searched for.
      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.label;
      AvenirBlackTextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // The root is reused directly. The cast throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout termsAndConditions = (LinearLayout) rootView;

      return new TermsAndConditionsViewBinding((LinearLayout) rootView, checkbox, label,
          termsAndConditions);
    }
    // For example, a missing label produces a NullPointerException whose message ends in id/label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
