/*
 * Gives typed access to the WLAN setup layout: a RelativeLayout root with two step views, continue
 * and reload buttons, and two LinearLayouts for the list and its empty state. The layout is
 * inflated or an existing tree is bound. bind checks the six children in a fixed order and throws
 * naming the first id that is absent, so only a complete layout yields a binding.
 */
package com.renlario.xinstaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirHeavyButton;
import com.renlario.wifisetup.ble.views.BleStepView;
import com.renlario.xinstaller.R;

public final class FragmentWlanSetupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BleStepView connectWifiStepView;

  @NonNull
  public final AvenirHeavyButton continueBtn;

  @NonNull
  public final LinearLayout emptyWlanList;

  @NonNull
  public final AvenirHeavyButton reloadWlans;

  @NonNull
  public final BleStepView searchingWlansStepView;

  @NonNull
  public final LinearLayout wlansList;

  private FragmentWlanSetupBinding(@NonNull RelativeLayout rootView,
      @NonNull BleStepView connectWifiStepView, @NonNull AvenirHeavyButton continueBtn,
      @NonNull LinearLayout emptyWlanList, @NonNull AvenirHeavyButton reloadWlans,
      @NonNull BleStepView searchingWlansStepView, @NonNull LinearLayout wlansList) {
    this.rootView = rootView;
    this.connectWifiStepView = connectWifiStepView;
    this.continueBtn = continueBtn;
    this.emptyWlanList = emptyWlanList;
    this.reloadWlans = reloadWlans;
    this.searchingWlansStepView = searchingWlansStepView;
    this.wlansList = wlansList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWlanSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWlanSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then adds the view to the parent only when asked. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_wlan_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWlanSetupBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookups run in the order written, so if several children are missing, the error names the
      // earliest. For example, with both step views absent it names connect_wifi_step_view.
      id = R.id.connect_wifi_step_view;
      BleStepView connectWifiStepView = rootView.findViewById(id);
      if (connectWifiStepView == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      AvenirHeavyButton continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.empty_wlan_list;
      // Each lookup casts to the declared type, so a view with this id of another class throws
      // ClassCastException instead of being reported as missing.
      LinearLayout emptyWlanList = rootView.findViewById(id);
      if (emptyWlanList == null) {
        break missingId;
      }

      id = R.id.reload_wlans;
      AvenirHeavyButton reloadWlans = rootView.findViewById(id);
      if (reloadWlans == null) {
        break missingId;
      }

      id = R.id.searching_wlans_step_view;
      BleStepView searchingWlansStepView = rootView.findViewById(id);
      if (searchingWlansStepView == null) {
        break missingId;
      }

      id = R.id.wlans_list;
      LinearLayout wlansList = rootView.findViewById(id);
      if (wlansList == null) {
        break missingId;
      }

      // Unlike the other bindings, this one casts the root to RelativeLayout. A root of any other
      // type throws ClassCastException after all six children are found.
      return new FragmentWlanSetupBinding((RelativeLayout) rootView, connectWifiStepView,
          continueBtn, emptyWlanList, reloadWlans, searchingWlansStepView, wlansList);
    }
    // getResourceName supplies the full package:type/entry name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
