/*
 * Gives typed access to the views of the activity_set_wlan_password layout: a title, a network
 * name, a password input with its container and show-password image, a save-credential checkbox
 * with its message, and a join text view. inflate creates the layout and hands the root to bind,
 * which finds each view by id in a fixed order and stores it in a final field. The first missing
 * view aborts binding with a NullPointerException that names it.
 */
package com.renlario.wifisetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirHeavyTextView;
import com.renlario.views.custom_font.AvenirMediumEditTextHomeApp;
import com.renlario.views.custom_font.AvenirRomanTextView;
import com.renlario.wifisetup.R;

public final class ActivitySetWlanPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxSaveCredential;

  @NonNull
  public final AvenirHeavyTextView join;

  @NonNull
  public final LinearLayout linearLayoutPassword;

  @NonNull
  public final AvenirHeavyTextView networkName;

  @NonNull
  public final AvenirMediumEditTextHomeApp passwordInput;

  @NonNull
  public final ImageView showPassword;

  @NonNull
  public final AvenirRomanTextView tvCheckBoxMessage;

  @NonNull
  public final AvenirHeavyTextView tvTitle;

  private ActivitySetWlanPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxSaveCredential, @NonNull AvenirHeavyTextView join,
      @NonNull LinearLayout linearLayoutPassword, @NonNull AvenirHeavyTextView networkName,
      @NonNull AvenirMediumEditTextHomeApp passwordInput, @NonNull ImageView showPassword,
      @NonNull AvenirRomanTextView tvCheckBoxMessage, @NonNull AvenirHeavyTextView tvTitle) {
    this.rootView = rootView;
    this.checkBoxSaveCredential = checkBoxSaveCredential;
    this.join = join;
    this.linearLayoutPassword = linearLayoutPassword;
    this.networkName = networkName;
    this.passwordInput = passwordInput;
    this.showPassword = showPassword;
    this.tvCheckBoxMessage = tvCheckBoxMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetWlanPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetWlanPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root itself, while parent still shapes
    // its layout parameters. The addView below attaches only when asked, and then parent must not
    // be null.
    View root = inflater.inflate(R.layout.activity_set_wlan_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetWlanPasswordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The labelled block lets any failed lookup jump past the constructor call with id still set
    // to the id just searched. For example, if join and the checkbox are found but
    // linear_layout_password is not, the exception reports linear_layout_password and no later
    // view is looked up.
    missingId: {
      id = R.id.check_box_save_credential;
      CheckBox checkBoxSaveCredential = rootView.findViewById(id);
      if (checkBoxSaveCredential == null) {
        break missingId;
      }

      id = R.id.join;
      AvenirHeavyTextView join = rootView.findViewById(id);
      if (join == null) {
        break missingId;
      }

      id = R.id.linear_layout_password;
      LinearLayout linearLayoutPassword = rootView.findViewById(id);
      if (linearLayoutPassword == null) {
        break missingId;
      }

      id = R.id.network_name;
      AvenirHeavyTextView networkName = rootView.findViewById(id);
      if (networkName == null) {
        break missingId;
      }

      id = R.id.password_input;
      AvenirMediumEditTextHomeApp passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.show_password;
      ImageView showPassword = rootView.findViewById(id);
      if (showPassword == null) {
        break missingId;
      }

      id = R.id.tv_check_box_message;
      AvenirRomanTextView tvCheckBoxMessage = rootView.findViewById(id);
      if (tvCheckBoxMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AvenirHeavyTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups succeeded; the cast requires the layout
      // root to be a LinearLayout.
      return new ActivitySetWlanPasswordBinding((LinearLayout) rootView, checkBoxSaveCredential,
          join, linearLayoutPassword, networkName, passwordInput, showPassword, tvCheckBoxMessage,
          tvTitle);
    }
    // Converts the failing id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
