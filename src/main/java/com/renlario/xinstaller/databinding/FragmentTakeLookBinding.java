/*
 * Gives typed access to a layout whose root LinearLayout holds one required add_another button,
 * inflating the layout or binding a given tree. A missing button ends in an exception naming its
 * id.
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
import com.renlario.xinstaller.R;

public final class FragmentTakeLookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvenirHeavyButton addAnother;

  private FragmentTakeLookBinding(@NonNull LinearLayout rootView,
      @NonNull AvenirHeavyButton addAnother) {
    this.rootView = rootView;
    this.addAnother = addAnother;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTakeLookBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTakeLookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation, so a null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.fragment_take_look, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTakeLookBinding bind(@NonNull View rootView) {
    // Set before the labeled block exits so the code after it can name the missing view. With a
    // single child, a miss always names add_another.
    int id;
    missingId: {
      id = R.id.add_another;
      AvenirHeavyButton addAnother = rootView.findViewById(id);
      if (addAnother == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentTakeLookBinding((LinearLayout) rootView, addAnother);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
