/*
 * Binds the action_dialog layout: a ConstraintLayout root holding a NestedScrollView, an image,
 * three action views and title and subtitle text. inflate creates the view tree and passes it to
 * bind, which finds each required child by ID. The finished binding exposes those children as
 * public final fields. The constructor is private and is only called once every lookup has
 * succeeded, so a binding never exists with a missing view.
 */
package com.elranor.juicebox.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.elranor.juicebox.uilib.R;
import com.renlario.views.custom_font.AvenirBlackTextView;
import com.renlario.views.custom_font.AvenirHeavyButton;
import com.renlario.views.custom_font.AvenirMediumTextView;
import com.renlario.views.custom_font.AvenirRomanTextView;

public final class ActionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView dialog;

  @NonNull
  public final ImageView image;

  @NonNull
  public final AvenirMediumTextView negativeAction;

  @NonNull
  public final AvenirMediumTextView neutralAction;

  @NonNull
  public final AvenirHeavyButton positiveAction;

  @NonNull
  public final AvenirRomanTextView subtitle;

  @NonNull
  public final AvenirBlackTextView title;

  private ActionDialogBinding(@NonNull ConstraintLayout rootView, @NonNull NestedScrollView dialog,
      @NonNull ImageView image, @NonNull AvenirMediumTextView negativeAction,
      @NonNull AvenirMediumTextView neutralAction, @NonNull AvenirHeavyButton positiveAction,
      @NonNull AvenirRomanTextView subtitle, @NonNull AvenirBlackTextView title) {
    this.rootView = rootView;
    this.dialog = dialog;
    this.image = image;
    this.negativeAction = negativeAction;
    this.neutralAction = neutralAction;
    this.positiveAction = positiveAction;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is only used for layout params during inflation; attaching happens through addView
   * afterwards, so attachToParent with a null parent throws NullPointerException.
   */
  @NonNull
  public static ActionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionDialogBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so when a lookup fails and the labeled block is
    // left, the code below still knows which view was missing.
    int id;
    // Lookups run in a fixed order and stop at the first missing view; if both image and title
    // were absent, only image would be reported.
    missingId: {
      id = R.id.dialog;
      NestedScrollView dialog = rootView.findViewById(id);
      if (dialog == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.negative_action;
      AvenirMediumTextView negativeAction = rootView.findViewById(id);
      if (negativeAction == null) {
        break missingId;
      }

      id = R.id.neutral_action;
      AvenirMediumTextView neutralAction = rootView.findViewById(id);
      if (neutralAction == null) {
        break missingId;
      }

      id = R.id.positive_action;
      AvenirHeavyButton positiveAction = rootView.findViewById(id);
      if (positiveAction == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AvenirRomanTextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AvenirBlackTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here,
      // even when every child was found.
      return new ActionDialogBinding((ConstraintLayout) rootView, dialog, image, negativeAction,
          neutralAction, positiveAction, subtitle, title);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so a missing image
    // yields a message ending in id/image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
