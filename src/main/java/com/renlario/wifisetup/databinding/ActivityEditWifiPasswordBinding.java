/*
 * Gives typed access to the views of the activity_edit_wifi_password layout. inflate builds the
 * layout and passes its root to bind, which looks up the title, network name, password field, its
 * container and the done button by id and keeps them in final fields. Either entry point fails
 * with a NullPointerException naming the first id not found, so a binding object exists only when
 * every view is present.
 */
package com.renlario.wifisetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirBookTextView;
import com.renlario.views.custom_font.AvenirHeavyButton;
import com.renlario.views.custom_font.AvenirHeavyTextView;
import com.renlario.views.custom_font.AvenirMediumEditTextHomeApp;
import com.renlario.wifisetup.R;

public final class ActivityEditWifiPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvenirHeavyButton buttonDone;

  @NonNull
  public final LinearLayout linearLayoutPassword;

  @NonNull
  public final AvenirBookTextView tvTitle;

  @NonNull
  public final AvenirHeavyTextView wlanName;

  @NonNull
  public final AvenirMediumEditTextHomeApp wlanPasswordEdit;

  private ActivityEditWifiPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull AvenirHeavyButton buttonDone, @NonNull LinearLayout linearLayoutPassword,
      @NonNull AvenirBookTextView tvTitle, @NonNull AvenirHeavyTextView wlanName,
      @NonNull AvenirMediumEditTextHomeApp wlanPasswordEdit) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.linearLayoutPassword = linearLayoutPassword;
    this.tvTitle = tvTitle;
    this.wlanName = wlanName;
    this.wlanPasswordEdit = wlanPasswordEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditWifiPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditWifiPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root on its own; parent, if given, only supplies layout
    // parameters, and attachment happens below. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_wifi_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditWifiPasswordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each lookup stores its id in id before searching, so after any break the variable holds
    // exactly the id that came back null. For example, if tv_title is absent, the first two
    // lookups pass and the message names tv_title.
    missingId: {
      id = R.id.button_done;
      AvenirHeavyButton buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.linear_layout_password;
      LinearLayout linearLayoutPassword = rootView.findViewById(id);
      if (linearLayoutPassword == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AvenirBookTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wlan_name;
      AvenirHeavyTextView wlanName = rootView.findViewById(id);
      if (wlanName == null) {
        break missingId;
      }

      id = R.id.wlan_password_edit;
      AvenirMediumEditTextHomeApp wlanPasswordEdit = rootView.findViewById(id);
      if (wlanPasswordEdit == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one.
      return new ActivityEditWifiPasswordBinding((LinearLayout) rootView, buttonDone,
          linearLayoutPassword, tvTitle, wlanName, wlanPasswordEdit);
    }
    // getResourceName turns the numeric id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
