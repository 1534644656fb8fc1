/*
 * Gives typed access to the manual setup layout's root LinearLayout and its three required
 * children. It gets them either by inflating the layout or by binding an existing view tree. Both
 * inflate paths end in bind, which looks up each child by id in turn and throws with the resource
 * name of the first one absent.
 */
package com.renlario.xinstaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirRomanTextView;
import com.renlario.xinstaller.R;

public final class ActivityManualSetupInstallerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView settingImage;

  @NonNull
  public final AppCompatImageButton startConfig;

  @NonNull
  public final AvenirRomanTextView wlanPasswordInfo;

  private ActivityManualSetupInstallerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView settingImage, @NonNull AppCompatImageButton startConfig,
      @NonNull AvenirRomanTextView wlanPasswordInfo) {
    this.rootView = rootView;
    this.settingImage = settingImage;
    this.startConfig = startConfig;
    this.wlanPasswordInfo = wlanPasswordInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManualSetupInstallerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManualSetupInstallerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params. Attaching happens just
    // below, and if attachToParent is true with a null parent, the call fails at addView.
    View root = inflater.inflate(R.layout.activity_manual_setup_installer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManualSetupInstallerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.setting_image;
      ImageView settingImage = rootView.findViewById(id);
      if (settingImage == null) {
        break missingId;
      }

      id = R.id.start_config;
      // findViewById casts to the declared type, so a view with this id but another class throws
      // ClassCastException here instead of breaking out.
      AppCompatImageButton startConfig = rootView.findViewById(id);
      if (startConfig == null) {
        break missingId;
      }

      id = R.id.wlan_password_info;
      AvenirRomanTextView wlanPasswordInfo = rootView.findViewById(id);
      if (wlanPasswordInfo == null) {
        break missingId;
      }

      // The root itself is cast, so a root that is not a LinearLayout passes every child check and
      // then throws ClassCastException.
      return new ActivityManualSetupInstallerBinding((LinearLayout) rootView, settingImage,
          startConfig, wlanPasswordInfo);
    }
    // getResourceName returns the full package:type/entry form, and that is what ends up in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
