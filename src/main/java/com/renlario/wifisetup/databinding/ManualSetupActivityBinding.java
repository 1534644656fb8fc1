/*
 * Binds the manual-setup screen, whose root is a RelativeLayout, to typed fields for a settings
 * button and three instruction text views. inflate creates the view tree from the layout resource
 * and hands the root to bind. bind looks up the four children by ID in order and returns the
 * holder, or throws as soon as one is missing. getRoot returns the RelativeLayout type, so callers
 * that need the root's layout type get it without casting.
 */
package com.renlario.wifisetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirBookTextView;
import com.renlario.views.custom_font.AvenirHeavyButtonHomeApp;
import com.renlario.views.custom_font.AvenirRomanTextView;
import com.renlario.wifisetup.R;

public final class ManualSetupActivityBinding implements ViewBinding {
  /**
   * Unlike most screens in this package, the root type is RelativeLayout; getRoot and the cast in
   * bind both depend on it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AvenirHeavyButtonHomeApp settings;

  /**
   * The first instruction is an AvenirBookTextView and the other two are AvenirRomanTextView. Each
   * field type must match the class declared in the layout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AvenirBookTextView setupInstruction1;

  @NonNull
  public final AvenirRomanTextView setupInstruction2;

  @NonNull
  public final AvenirRomanTextView setupInstruction3;

  private ManualSetupActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull AvenirHeavyButtonHomeApp settings,
      @NonNull AvenirBookTextView setupInstruction1, @NonNull AvenirRomanTextView setupInstruction2,
      @NonNull AvenirRomanTextView setupInstruction3) {
    this.rootView = rootView;
    this.settings = settings;
    this.setupInstruction1 = setupInstruction1;
    this.setupInstruction2 = setupInstruction2;
    this.setupInstruction3 = setupInstruction3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManualSetupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManualSetupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the new root and not parent,
    // which bind relies on.
    View root = inflater.inflate(R.layout.manual_setup_activity, parent, false);
    // Attaching through addView only when asked lets the same method serve both attached and
    // detached creation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManualSetupActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run settings, then instructions 1 to 3. A layout without setup_instruction2 stops
    // there, and the error names that ID even if setup_instruction3 is also absent.
    missingId: {
      id = R.id.settings;
      AvenirHeavyButtonHomeApp settings = rootView.findViewById(id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.setup_instruction1;
      AvenirBookTextView setupInstruction1 = rootView.findViewById(id);
      if (setupInstruction1 == null) {
        break missingId;
      }

      id = R.id.setup_instruction2;
      AvenirRomanTextView setupInstruction2 = rootView.findViewById(id);
      if (setupInstruction2 == null) {
        break missingId;
      }

      id = R.id.setup_instruction3;
      AvenirRomanTextView setupInstruction3 = rootView.findViewById(id);
      if (setupInstruction3 == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last, so a root of a different type passes all lookups and
      // then throws ClassCastException.
      return new ManualSetupActivityBinding((RelativeLayout) rootView, settings, setupInstruction1,
          setupInstruction2, setupInstruction3);
    }
    // Turns the failing ID into its package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
