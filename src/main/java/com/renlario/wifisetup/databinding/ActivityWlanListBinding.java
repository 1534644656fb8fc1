/*
 * Binds the activity_wlan_list layout, whose RelativeLayout root holds a current-network row
 * (name, signal image and lock image), a header with its container, an empty-state text, an
 * other-networks label, a SwipeRefreshLayout, a ListView and a content frame. inflate creates the
 * layout and passes its root to bind, which finds the eleven child views by id in a fixed order
 * and keeps them in final fields. If any lookup returns null, binding stops and a
 * NullPointerException names that id, so a returned binding always holds every view.
 */
package com.renlario.wifisetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirBlackTextView;
import com.renlario.views.custom_font.AvenirHeavyTextView;
import com.renlario.views.custom_font.AvenirLightTextView;
import com.renlario.wifisetup.R;

public final class ActivityWlanListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout currentWifiLayout;

  @NonNull
  public final AvenirHeavyTextView currentWlanName;

  @NonNull
  public final ImageView currentWlanSignal;

  @NonNull
  public final AvenirHeavyTextView empty;

  @NonNull
  public final AvenirLightTextView header;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final ImageView isCurrentLockedLogo;

  @NonNull
  public final AvenirBlackTextView otherNetworksTextView;

  @NonNull
  public final SwipeRefreshLayout refresher;

  @NonNull
  public final ListView wlanList;

  private ActivityWlanListBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull LinearLayout currentWifiLayout,
      @NonNull AvenirHeavyTextView currentWlanName, @NonNull ImageView currentWlanSignal,
      @NonNull AvenirHeavyTextView empty, @NonNull AvenirLightTextView header,
      @NonNull LinearLayout headerContainer, @NonNull ImageView isCurrentLockedLogo,
      @NonNull AvenirBlackTextView otherNetworksTextView, @NonNull SwipeRefreshLayout refresher,
      @NonNull ListView wlanList) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.currentWifiLayout = currentWifiLayout;
    this.currentWlanName = currentWlanName;
    this.currentWlanSignal = currentWlanSignal;
    this.empty = empty;
    this.header = header;
    this.headerContainer = headerContainer;
    this.isCurrentLockedLogo = isCurrentLockedLogo;
    this.otherNetworksTextView = otherNetworksTextView;
    this.refresher = refresher;
    this.wlanList = wlanList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWlanListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWlanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. It happens below only when attachToParent is true,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_wlan_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWlanListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is set before every lookup so that a break leaves it pointing at the view not found. For
    // example, with content_frame and the three current-network views present but the empty view
    // missing, the message names android:id/empty and the remaining six lookups are skipped.
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.current_wifi_layout;
      LinearLayout currentWifiLayout = rootView.findViewById(id);
      if (currentWifiLayout == null) {
        break missingId;
      }

      id = R.id.current_wlan_name;
      AvenirHeavyTextView currentWlanName = rootView.findViewById(id);
      if (currentWlanName == null) {
        break missingId;
      }

      id = R.id.current_wlan_signal;
      ImageView currentWlanSignal = rootView.findViewById(id);
      if (currentWlanSignal == null) {
        break missingId;
      }

      // This id comes from the platform's android.R namespace rather than the app's R, so the
      // layout must declare the view with the framework empty id.
      id = android.R.id.empty;
      AvenirHeavyTextView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.header;
      AvenirLightTextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_container;
      LinearLayout headerContainer = rootView.findViewById(id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.is_current_locked_logo;
      ImageView isCurrentLockedLogo = rootView.findViewById(id);
      if (isCurrentLockedLogo == null) {
        break missingId;
      }

      id = R.id.other_networks_text_view;
      AvenirBlackTextView otherNetworksTextView = rootView.findViewById(id);
      if (otherNetworksTextView == null) {
        break missingId;
      }

      id = R.id.refresher;
      // The refresher is typed as the AndroidX SwipeRefreshLayout, so the layout must use that
      // class or a subclass for the lookup result to be assignable.
      SwipeRefreshLayout refresher = rootView.findViewById(id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.wlan_list;
      ListView wlanList = rootView.findViewById(id);
      if (wlanList == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout.
      return new ActivityWlanListBinding((RelativeLayout) rootView, contentFrame,
          currentWifiLayout, currentWlanName, currentWlanSignal, empty, header, headerContainer,
          isCurrentLockedLogo, otherNetworksTextView, refresher, wlanList);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
