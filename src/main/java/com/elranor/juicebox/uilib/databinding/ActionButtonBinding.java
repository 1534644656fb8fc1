/*
 * Binds the action_button layout, whose root is an AvenirHeavyButton; both inflate overloads end
 * in bind, which casts that root and stores it as both rootView and actionButton.
 */
package com.elranor.juicebox.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elranor.juicebox.uilib.R;
import com.renlario.views.custom_font.AvenirHeavyButton;

public final class ActionButtonBinding implements ViewBinding {
  @NonNull
  private final AvenirHeavyButton rootView;

  @NonNull
  public final AvenirHeavyButton actionButton;

  private ActionButtonBinding(@NonNull AvenirHeavyButton rootView,
      @NonNull AvenirHeavyButton actionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public AvenirHeavyButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent with attach false lets the inflater build layout params from it; the
   * view is then added by hand, so parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No child lookup happens: a root that is not an AvenirHeavyButton fails the cast with
   * ClassCastException.
   */
  @NonNull
  public static ActionButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AvenirHeavyButton actionButton = (AvenirHeavyButton) rootView;

    return new ActionButtonBinding((AvenirHeavyButton) rootView, actionButton);
  }
}
