/*
 * Binds a layout with a lock icon, a name label and a signal icon, presumably one row of a network
 * list, to typed fields over a LinearLayout root. inflate builds the row from the layout resource
 * and delegates to bind. bind finds the three children by ID and returns the holder, or throws
 * naming the first missing one. The three-argument inflate is the one that takes a parent and an
 * attach flag.
 */
package com.renlario.wifisetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirHeavyTextView;
import com.renlario.wifisetup.R;

public final class WlanItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * isLockedLogo and wlanSignal are plain ImageViews, so any icon change is done by setting images
   * on them directly.
   */
  @NonNull
  public final ImageView isLockedLogo;

  @NonNull
  public final AvenirHeavyTextView wlanName;

  @NonNull
  public final ImageView wlanSignal;

  private WlanItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView isLockedLogo,
      @NonNull AvenirHeavyTextView wlanName, @NonNull ImageView wlanSignal) {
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
  public static WlanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlanItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the row root is returned and parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.wlan_item, parent, false);
    // Attaching is optional; callers that pass true must supply a non-null parent or addView
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlanItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is is_locked_logo, wlan_name, wlan_signal. A row missing only the signal icon reports
    // wlan_signal after the first two succeed.
    missingId: {
      id = R.id.is_locked_logo;
      ImageView isLockedLogo = rootView.findViewById(id);
      if (isLockedLogo == null) {
        break missingId;
      }

      id = R.id.wlan_name;
      AvenirHeavyTextView wlanName = rootView.findViewById(id);
      if (wlanName == null) {
        break missingId;
      }

      id = R.id.wlan_signal;
      ImageView wlanSignal = rootView.findViewById(id);
      if (wlanSignal == null) {
        break missingId;
      }

      return new WlanItemBinding((LinearLayout) rootView, isLockedLogo, wlanName, wlanSignal);
    }
    // The integer ID becomes its resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
