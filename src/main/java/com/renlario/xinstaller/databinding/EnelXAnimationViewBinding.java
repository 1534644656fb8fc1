/*
 * Gives typed access to a loader layout: a root LinearLayout holding an animation view and a text
 * view. It inflates the layout or binds an existing tree, checks the animation view first and then
 * the text, and throws naming the first id not found.
 */
package com.renlario.xinstaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.renlario.views.custom_font.AvenirRomanTextView;
import com.renlario.xinstaller.R;

public final class EnelXAnimationViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AvenirRomanTextView loaderText;

  private EnelXAnimationViewBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull AvenirRomanTextView loaderText) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.loaderText = loaderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnelXAnimationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnelXAnimationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is a separate step, so with
    // attachToParent true a null parent throws at addView.
    View root = inflater.inflate(R.layout.enel_x_animation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnelXAnimationViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      // Reached only if the animation view was found, so when both are missing the error names
      // animation_view.
      id = R.id.loader_text;
      AvenirRomanTextView loaderText = rootView.findViewById(id);
      if (loaderText == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. Any other root type throws ClassCastException
      // after both children are found.
      return new EnelXAnimationViewBinding((LinearLayout) rootView, animationView, loaderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
