/*
 * Binds a layout that consists of a single AvenirBookButton with no children, so the button is
 * both the root and the only exposed view. inflate creates the button and passes it to bind. bind
 * performs no lookups, so it never consults resources. The outcome depends only on the root being
 * non-null and of the right type.
 */
package com.elranor.juicebox.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elranor.juicebox.uilib.R;
import com.renlario.views.custom_font.AvenirBookButton;

public final class SignButtonBinding implements ViewBinding {
  @NonNull
  private final AvenirBookButton rootView;

  @NonNull
  public final AvenirBookButton signButton;

  private SignButtonBinding(@NonNull AvenirBookButton rootView,
      @NonNull AvenirBookButton signButton) {
    this.rootView = rootView;
    this.signButton = signButton;
  }

  @Override
  @NonNull
  public AvenirBookButton getRoot() {
    return rootView;
  }

  @NonNull
  public static SignButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the button gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the button is added to it
    // below.
    View root = inflater.inflate(R.layout.sign_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignButtonBinding bind(@NonNull View rootView) {
    // This check is needed because casting null succeeds in Java. Without it, a null argument
    // would produce a binding with null fields instead of failing here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException for any root that is not an AvenirBookButton. signButton
    // and the private root are then the same object.
    AvenirBookButton signButton = (AvenirBookButton) rootView;

    return new SignButtonBinding((AvenirBookButton) rootView, signButton);
  }
}
