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
 * Binding for the layout R.layout.wlan_item_ble.
 * It holds the name of a wifi network, the image of its signal power
 * and the image shown for a locked network.
 */
public final class WlanItemBleBinding implements ViewBinding {
  /**
   * The root is always a LinearLayout; bind casts the inflated root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView isLockedLogo;

  @NonNull
  public final AvenirRomanTextView wlanName;

  @NonNull
  public final ImageView wlanSignal;

  private WlanItemBleBinding(@NonNull LinearLayout rootView, @NonNull ImageView isLockedLogo,
      @NonNull AvenirRomanTextView wlanName, @NonNull ImageView wlanSignal) {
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
  public static WlanItemBleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlanItemBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the item root, not the parent, is returned; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.wlan_item_ble, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlanItemBleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id keeps the last ID looked up, so breaking out of this block reports the first missing
    // view, checked in field order.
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

      // Throws ClassCastException if the root is not a LinearLayout.
      return new WlanItemBleBinding((LinearLayout) rootView, isLockedLogo, wlanName, wlanSignal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
