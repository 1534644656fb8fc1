/*
 * Holds typed references to the device-check failure layout: a LinearLayout root and two
 * RobotoMediumTextView children, one for the device ID and one used as the try-again control. The
 * inflate overloads create the views from the layout resource and then call bind. bind finds each
 * child by ID in a fixed order and throws as soon as one is absent. A caller that already has the
 * inflated root can call bind directly, and bind casts that root to LinearLayout.
 */
package com.renlario.wifisetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.RobotoMediumTextView;
import com.renlario.wifisetup.R;

public final class FragmentWifiCheckDeviceFailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoMediumTextView deviceIdField;

  /**
   * tryAgainButton is a text view, not a Button; a click listener set on it works the same way.
   */
  @NonNull
  public final RobotoMediumTextView tryAgainButton;

  private FragmentWifiCheckDeviceFailBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoMediumTextView deviceIdField, @NonNull RobotoMediumTextView tryAgainButton) {
    this.rootView = rootView;
    this.deviceIdField = deviceIdField;
    this.tryAgainButton = tryAgainButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiCheckDeviceFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiCheckDeviceFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the return value is the inflated root rather than parent;
    // attaching happens through addView below.
    View root = inflater.inflate(R.layout.fragment_wifi_check_device_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiCheckDeviceFailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // device_id_field is checked before try_again_button. If both are missing, only
    // device_id_field is reported.
    missingId: {
      id = R.id.device_id_field;
      RobotoMediumTextView deviceIdField = rootView.findViewById(id);
      if (deviceIdField == null) {
        break missingId;
      }

      id = R.id.try_again_button;
      RobotoMediumTextView tryAgainButton = rootView.findViewById(id);
      if (tryAgainButton == null) {
        break missingId;
      }

      return new FragmentWifiCheckDeviceFailBinding((LinearLayout) rootView, deviceIdField,
          tryAgainButton);
    }
    // getResourceName turns the integer ID into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
