/*
 * Binds a segmented control layout built from a RelativeLayout root, three label positions (left,
 * central and right), each with a front and a back text view, and an indicator image. inflate
 * creates the tree and forwards it to bind. bind resolves seven children in a fixed order and
 * fails on the first missing ID with its resource name. The root is exposed twice: privately
 * through getRoot and publicly as segmentedRootView. Both references point to the same object.
 */
package com.elranor.juicebox.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elranor.juicebox.uilib.R;
import com.renlario.views.custom_font.AvenirMediumTextView;

public final class SegmentedControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AvenirMediumTextView centralLabelBack;

  @NonNull
  public final AvenirMediumTextView centralLabelFront;

  @NonNull
  public final AvenirMediumTextView leftLabelBack;

  @NonNull
  public final AvenirMediumTextView leftLabelFront;

  @NonNull
  public final AvenirMediumTextView rightLabelBack;

  @NonNull
  public final AvenirMediumTextView rightLabelFront;

  /**
   * segmentedIndicator is a plain ImageView. The other child fields are all AvenirMediumTextView.
   */
  @NonNull
  public final ImageView segmentedIndicator;

  /**
   * segmentedRootView is the root itself, so anything done to it, such as changing layout params,
   * also applies to what getRoot returns.
   */
  @NonNull
  public final RelativeLayout segmentedRootView;

  private SegmentedControlBinding(@NonNull RelativeLayout rootView,
      @NonNull AvenirMediumTextView centralLabelBack,
      @NonNull AvenirMediumTextView centralLabelFront,
      @NonNull AvenirMediumTextView leftLabelBack, @NonNull AvenirMediumTextView leftLabelFront,
      @NonNull AvenirMediumTextView rightLabelBack,
      @NonNull AvenirMediumTextView rightLabelFront, @NonNull ImageView segmentedIndicator,
      @NonNull RelativeLayout segmentedRootView) {
    this.rootView = rootView;
    this.centralLabelBack = centralLabelBack;
    this.centralLabelFront = centralLabelFront;
    this.leftLabelBack = leftLabelBack;
    this.leftLabelFront = leftLabelFront;
    this.rightLabelBack = rightLabelBack;
    this.rightLabelFront = rightLabelFront;
    this.segmentedIndicator = segmentedIndicator;
    this.segmentedRootView = segmentedRootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentedControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller is responsible for placing the returned root
    // in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SegmentedControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to generate layout params. Attaching happens in the next
    // step, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.segmented_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SegmentedControlBinding bind(@NonNull View rootView) {
    // Leaving the block early means a required child view is missing; its ID is reported below.
    int id;
    missingId: {
      // The lookup order is central back, central front, left back, left front, right back, right
      // front, indicator. A layout lacking both left_label_front and segmented_indicator reports
      // left_label_front, since binding stops at the first failure.
      id = R.id.central_label_back;
      AvenirMediumTextView centralLabelBack = rootView.findViewById(id);
      if (centralLabelBack == null) {
        break missingId;
      }

      id = R.id.central_label_front;
      AvenirMediumTextView centralLabelFront = rootView.findViewById(id);
      if (centralLabelFront == null) {
        break missingId;
      }

      id = R.id.left_label_back;
      AvenirMediumTextView leftLabelBack = rootView.findViewById(id);
      if (leftLabelBack == null) {
        break missingId;
      }

      id = R.id.left_label_front;
      AvenirMediumTextView leftLabelFront = rootView.findViewById(id);
      if (leftLabelFront == null) {
        break missingId;
      }

      id = R.id.right_label_back;
      AvenirMediumTextView rightLabelBack = rootView.findViewById(id);
      if (rightLabelBack == null) {
        break missingId;
      }

      id = R.id.right_label_front;
      AvenirMediumTextView rightLabelFront = rootView.findViewById(id);
      if (rightLabelFront == null) {
        break missingId;
      }

      id = R.id.segmented_indicator;
      ImageView segmentedIndicator = rootView.findViewById(id);
      if (segmentedIndicator == null) {
        break missingId;
      }

      // The root needs no lookup. The cast throws ClassCastException for any root that is not a
      // RelativeLayout, even after all seven children were found.
      RelativeLayout segmentedRootView = (RelativeLayout) rootView;

      // The same cast root is passed twice, once as the private root and once as
      // segmentedRootView.
      return new SegmentedControlBinding((RelativeLayout) rootView, centralLabelBack,
          centralLabelFront, leftLabelBack, leftLabelFront, rightLabelBack, rightLabelFront,
          segmentedIndicator, segmentedRootView);
    }
    // The failed ID is resolved to its resource name, for example one ending in
    // id/segmented_indicator, and the NullPointerException carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
