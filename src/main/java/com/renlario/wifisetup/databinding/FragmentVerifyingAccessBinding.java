/*
 * Wraps the verifying-access layout so callers get typed, non-null references to its progress
 * indicator and its wlan_name text view without looking them up by hand. Both inflate overloads
 * turn the layout resource into a view tree and pass the root to bind. bind finds each required
 * child by ID, then builds the holder. bind can also be called on a root that was inflated
 * elsewhere, but that root must be a LinearLayout, because bind casts it.
 */
package com.renlario.wifisetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirMediumTextView;
import com.renlario.wifisetup.R;

public final class FragmentVerifyingAccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final AvenirMediumTextView wlanName;

  private FragmentVerifyingAccessBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressIndicator, @NonNull AvenirMediumTextView wlanName) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
    this.wlanName = wlanName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerifyingAccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifyingAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the parent supply layout parameters,
    // yet keeps the returned view as the inflated root, which bind needs. Attaching is left to
    // addView below.
    View root = inflater.inflate(R.layout.fragment_verifying_access, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on null
    // and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerifyingAccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out to one shared error path, and id is set before each lookup so
    // that path knows which view was absent.
    missingId: {
      id = R.id.progress_indicator;
      ProgressBar progressIndicator = rootView.findViewById(id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.wlan_name;
      AvenirMediumTextView wlanName = rootView.findViewById(id);
      if (wlanName == null) {
        break missingId;
      }

      return new FragmentVerifyingAccessBinding((LinearLayout) rootView, progressIndicator,
          wlanName);
    }
    // If wlan_name is missing, the progress indicator has already been found, id still holds
    // R.id.wlan_name, and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
