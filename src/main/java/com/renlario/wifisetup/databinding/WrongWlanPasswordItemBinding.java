package com.renlario.wifisetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirRomanTextView;
import com.renlario.wifisetup.R;

/**
 * Binding for the layout R.layout.wrong_wlan_password_item.
 * It holds the name of a wifi network, the image of its signal power
 * and the image shown for a locked network.
 */
public final class WrongWlanPasswordItemBinding implements ViewBinding {
  /**
   * bind always casts the root of wrong_wlan_password_item to this LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView isLockedLogo;

  @NonNull
  public final AvenirRomanTextView wlanName;

  @NonNull
  public final ImageView wlanSignal;

  private WrongWlanPasswordItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView isLockedLogo, @NonNull AvenirRomanTextView wlanName,
      @NonNull ImageView wlanSignal) {
    this.rootView = rootView;
    this.isLockedLogo = isLockedLogo;
    this.wlanName = wlanName;
    this.wlanSignal = wlanSignal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrongWlanPasswordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrongWlanPasswordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here, so the item root comes back; the parent is used only for
    // layout params.
    View root = inflater.inflate(R.layout.wrong_wlan_password_item, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrongWlanPasswordItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out with id still set to that view, so the error names the first
    // missing one in field order.
    missingId: {
      id = R.id.is_locked_logo;
      ImageView isLockedLogo = rootView.findViewById(id);
      if (isLockedLogo == null) {
        break missingId;
      }

      id = R.id.wlan_name;
      AvenirRomanTextView wlanName = rootView.findViewById(id);
      if (wlanName == null) {
        break missingId;
      }

      id = R.id.wlan_signal;
      ImageView wlanSignal = rootView.findViewById(id);
      if (wlanSignal == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new WrongWlanPasswordItemBinding((LinearLayout) rootView, isLockedLogo, wlanName,
          wlanSignal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
