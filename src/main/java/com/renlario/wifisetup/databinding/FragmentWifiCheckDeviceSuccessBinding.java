/*
 * Binds the device-check success layout, exposing its device ID label and its next button as typed
 * fields over a LinearLayout root. Inflation and binding follow one path: either inflate overload
 * creates the views from the layout resource and passes the root to bind. bind looks up each child
 * by ID and returns the holder, or throws naming the first ID it cannot find. The holder keeps the
 * views it was given and does not look them up again.
 */
package com.renlario.wifisetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirBlackTextView;
import com.renlario.views.custom_font.AvenirRomanButtonHomeApp;
import com.renlario.wifisetup.R;

public final class FragmentWifiCheckDeviceSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same device_id_field ID is bound as an AvenirBlackTextView here but as a
   * RobotoMediumTextView in the failure binding. Each class casts to the type its own layout
   * declares, so changing a layout's view class needs the matching field type.
   */
  @NonNull
  public final AvenirBlackTextView deviceIdField;

  @NonNull
  public final AvenirRomanButtonHomeApp nextButton;

  private FragmentWifiCheckDeviceSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull AvenirBlackTextView deviceIdField, @NonNull AvenirRomanButtonHomeApp nextButton) {
    this.rootView = rootView;
    this.deviceIdField = deviceIdField;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiCheckDeviceSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiCheckDeviceSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root and not parent; parent only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_wifi_check_device_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiCheckDeviceSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and the first miss ends the search, so at most one missing ID is
    // reported per call.
    missingId: {
      id = R.id.device_id_field;
      AvenirBlackTextView deviceIdField = rootView.findViewById(id);
      if (deviceIdField == null) {
        break missingId;
      }

      id = R.id.next_button;
      AvenirRomanButtonHomeApp nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      // The root cast happens only after both children are found. A root that is not a
      // LinearLayout throws ClassCastException here, not the missing-view error.
      return new FragmentWifiCheckDeviceSuccessBinding((LinearLayout) rootView, deviceIdField,
          nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
