/*
 * Gives typed access to the setup-done layout's root LinearLayout, its add_another button and its
 * text view. It inflates the layout or binds a given tree. bind looks up the button and then the
 * text view, and throws naming the first id missing.
 */
package com.renlario.xinstaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirHeavyButton;
import com.renlario.views.custom_font.AvenirRomanTextView;
import com.renlario.xinstaller.R;

public final class FragmentSetupIsDoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvenirHeavyButton addAnother;

  @NonNull
  public final AvenirRomanTextView itWillTakeTv;

  private FragmentSetupIsDoneBinding(@NonNull LinearLayout rootView,
      @NonNull AvenirHeavyButton addAnother, @NonNull AvenirRomanTextView itWillTakeTv) {
    this.rootView = rootView;
    this.addAnother = addAnother;
    this.itWillTakeTv = itWillTakeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupIsDoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupIsDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation, so a true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.fragment_setup_is_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupIsDoneBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.add_another;
      // A view with this id that is not the heavy button class throws ClassCastException on
      // assignment rather than being reported as missing.
      AvenirHeavyButton addAnother = rootView.findViewById(id);
      if (addAnother == null) {
        break missingId;
      }

      id = R.id.it_will_take_tv;
      AvenirRomanTextView itWillTakeTv = rootView.findViewById(id);
      if (itWillTakeTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws after both children pass.
      return new FragmentSetupIsDoneBinding((LinearLayout) rootView, addAnother, itWillTakeTv);
    }
    // Reports the full package:type/entry name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
