/*
 * Binds the image picker dialog layout, a vertical list with a gallery row and a camera row, each
 * row having its own label. inflate creates the view tree under a LinearLayout root and hands it
 * to bind. bind fills the four fields in a fixed order and stops at the first missing child. Only
 * the root is stored privately; all other views are public final fields for callers to wire up,
 * such as attaching click handlers to the rows.
 */
package com.elranor.juicebox.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elranor.juicebox.uilib.R;
import com.renlario.views.RobotoLightTextView;

public final class ImagePickerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoLightTextView fromGallaryLabel;

  @NonNull
  public final RelativeLayout fromGallery;

  @NonNull
  public final RelativeLayout useCamera;

  @NonNull
  public final RobotoLightTextView useCameraLabel;

  private ImagePickerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoLightTextView fromGallaryLabel, @NonNull RelativeLayout fromGallery,
      @NonNull RelativeLayout useCamera, @NonNull RobotoLightTextView useCameraLabel) {
    this.rootView = rootView;
    this.fromGallaryLabel = fromGallaryLabel;
    this.fromGallery = fromGallery;
    this.useCamera = useCamera;
    this.useCameraLabel = useCameraLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent, so the returned root has no parent-derived layout
    // params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, so bind always receives the
    // layout's own root, not the parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.image_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePickerDialogBinding bind(@NonNull View rootView) {
    // Leaving the block early means a required child view is missing; its ID is reported below.
    int id;
    missingId: {
      // The lookups run in this order: gallery label, gallery row, camera row, camera label. If
      // several are absent, only the first in this order is reported.
      id = R.id.from_gallary_label;
      RobotoLightTextView fromGallaryLabel = rootView.findViewById(id);
      if (fromGallaryLabel == null) {
        break missingId;
      }

      id = R.id.from_gallery;
      RelativeLayout fromGallery = rootView.findViewById(id);
      if (fromGallery == null) {
        break missingId;
      }

      id = R.id.use_camera;
      RelativeLayout useCamera = rootView.findViewById(id);
      if (useCamera == null) {
        break missingId;
      }

      id = R.id.use_camera_label;
      RobotoLightTextView useCameraLabel = rootView.findViewById(id);
      if (useCameraLabel == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a LinearLayout throws
      // ClassCastException here.
      return new ImagePickerDialogBinding((LinearLayout) rootView, fromGallaryLabel, fromGallery,
          useCamera, useCameraLabel);
    }
    // getResourceName resolves the failed ID into a readable name such as one ending in
    // id/use_camera, which is then appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
