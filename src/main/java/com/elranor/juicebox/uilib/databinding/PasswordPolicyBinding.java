/*
 * Binds the password policy layout, a LinearLayout holding four text lines for length, letter
 * cases, digit and special character rules. inflate produces the tree and passes it to bind, which
 * resolves the four text views by ID and then reuses the root as the passwordPolicy field. The
 * first absent view stops binding with a NullPointerException naming its resource. After
 * construction every field is final and non-null, and the stored root and passwordPolicy always
 * refer to the same object.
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
import com.renlario.views.custom_font.AvenirRomanTextView;

public final class PasswordPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * length is typed as a plain TextView, unlike the other three lines, so it only offers the
   * framework TextView API.
   */
  @NonNull
  public final TextView length;

  @NonNull
  public final AvenirRomanTextView lettersCases;

  @NonNull
  public final AvenirRomanTextView oneNumber;

  @NonNull
  public final AvenirRomanTextView oneSpecialCharacter;

  /**
   * passwordPolicy is the root layout under a second name, not a separate child view.
   */
  @NonNull
  public final LinearLayout passwordPolicy;

  private PasswordPolicyBinding(@NonNull LinearLayout rootView, @NonNull TextView length,
      @NonNull AvenirRomanTextView lettersCases, @NonNull AvenirRomanTextView oneNumber,
      @NonNull AvenirRomanTextView oneSpecialCharacter, @NonNull LinearLayout passwordPolicy) {
    this.rootView = rootView;
    this.length = length;
    this.lettersCases = lettersCases;
    this.oneNumber = oneNumber;
    this.oneSpecialCharacter = oneSpecialCharacter;
    this.passwordPolicy = passwordPolicy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the root's XML layout params. The
    // manual addView below requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.password_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordPolicyBinding bind(@NonNull View rootView) {
    // Leaving the block early means a required child view is missing; its ID is reported below.
    int id;
    missingId: {
      // Children are checked as length, letter cases, one number, one special character. The id
      // variable tracks the current lookup so that the error below names the right view.
      id = R.id.length;
      TextView length = rootView.findViewById(id);
      if (length == null) {
        break missingId;
      }

      id = R.id.letters_cases;
      AvenirRomanTextView lettersCases = rootView.findViewById(id);
      if (lettersCases == null) {
        break missingId;
      }

      id = R.id.one_number;
      AvenirRomanTextView oneNumber = rootView.findViewById(id);
      if (oneNumber == null) {
        break missingId;
      }

      id = R.id.one_special_character;
      AvenirRomanTextView oneSpecialCharacter = rootView.findViewById(id);
      if (oneSpecialCharacter == null) {
        break missingId;
      }

      // No lookup is needed here, since the root is reused as this field. The cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout passwordPolicy = (LinearLayout) rootView;

      return new PasswordPolicyBinding((LinearLayout) rootView, length, lettersCases, oneNumber,
          oneSpecialCharacter, passwordPolicy);
    }
    // Builds the error text from the resource name. For example, a missing one_number view yields
    // a message ending in id/one_number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
