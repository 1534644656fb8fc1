/*
 * Binds the fragment_ble_wifi_setup layout, whose root is a RelativeLayout, and exposes its step
 * views, lists, empty-list placeholders, buttons, serial number input and an included max-current
 * seekbar section as typed final fields. The inflate overloads build the tree and hand it to bind;
 * bind resolves every child by id in a fixed order and wraps the included seekbar section in its
 * own MaxCurrentSeekbarViewBinding. The result is either a binding with every field set or a
 * NullPointerException naming the first id that was missing. Fields are final and set only through
 * the private constructor, which only bind calls.
 */
package com.renlario.wifisetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirBlackTextView;
import com.renlario.views.custom_font.AvenirHeavyButton;
import com.renlario.wifisetup.R;
import com.renlario.wifisetup.ble.views.AvenirHeavyTextInputEditText;
import com.renlario.wifisetup.ble.views.AvenirRomanTextInputLayout;
import com.renlario.wifisetup.ble.views.BleStepView;

public final class FragmentBleWifiSetupBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;

   @NonNull
   public final LinearLayout addByIdLayout;

   /**
    * One of five BleStepView fields, together with bleFindStepView, connectBleStepView,
    * connectWifiStepView and searchingWlansStepView; each has its own id and each must exist in
    * the layout.
    */
   @NonNull
   public final BleStepView addStepView;

   @NonNull
   public final BleStepView bleFindStepView;

   /**
    * bleList and emptyBleList are separate views found under separate ids; both must be present
    * for bind to succeed.
    */
   @NonNull
   public final LinearLayout bleList;

   @NonNull
   public final ImageView closeButton;

   @NonNull
   public final ScrollView configureChargerLayout;

   @NonNull
   public final AvenirBlackTextView configureViaWifi;

   @NonNull
   public final LinearLayout configureViaWifiView;

   @NonNull
   public final BleStepView connectBleStepView;

   @NonNull
   public final BleStepView connectWifiStepView;

   @NonNull
   public final AvenirHeavyButton continueBtn;

   @NonNull
   public final LinearLayout emptyBleList;

   @NonNull
   public final LinearLayout emptyWlanList;

   /**
    * Holds a whole binding rather than a View, so the seekbar section's children are reached
    * through it; bind builds it from the view found under max_current_seekbar_layout.
    */
   @NonNull
   public final MaxCurrentSeekbarViewBinding maxCurrentSeekbarLayout;

   @NonNull
   public final AvenirHeavyButton reloadBle;

   @NonNull
   public final AvenirHeavyButton reloadWlans;

   @NonNull
   public final AvenirHeavyButton saveButton;

   @NonNull
   public final BleStepView searchingWlansStepView;

   /**
    * Held apart from serialNumberInput; each is resolved under its own id, so the layout needs
    * both ids.
    */
   @NonNull
   public final AvenirRomanTextInputLayout serialNumber;

   @NonNull
   public final AvenirHeavyTextInputEditText serialNumberInput;

   @NonNull
   public final LinearLayout setMaxCurrentView;

   @NonNull
   public final LinearLayout wlansList;

   /**
    * Receives every child already resolved and non-null; bind is its only caller, so no binding
    * ever exists with a field left null.
    */
   private FragmentBleWifiSetupBinding(@NonNull RelativeLayout rootView,
       @NonNull LinearLayout addByIdLayout, @NonNull BleStepView addStepView,
       @NonNull BleStepView bleFindStepView, @NonNull LinearLayout bleList,
       @NonNull ImageView closeButton, @NonNull ScrollView configureChargerLayout,
       @NonNull AvenirBlackTextView configureViaWifi, @NonNull LinearLayout configureViaWifiView,
       @NonNull BleStepView connectBleStepView, @NonNull BleStepView connectWifiStepView,
       @NonNull AvenirHeavyButton continueBtn, @NonNull LinearLayout emptyBleList,
       @NonNull LinearLayout emptyWlanList,
       @NonNull MaxCurrentSeekbarViewBinding maxCurrentSeekbarLayout,
       @NonNull AvenirHeavyButton reloadBle, @NonNull AvenirHeavyButton reloadWlans,
       @NonNull AvenirHeavyButton saveButton, @NonNull BleStepView searchingWlansStepView,
       @NonNull AvenirRomanTextInputLayout serialNumber,
       @NonNull AvenirHeavyTextInputEditText serialNumberInput,
       @NonNull LinearLayout setMaxCurrentView, @NonNull LinearLayout wlansList) {
      this.rootView = rootView;
      this.addByIdLayout = addByIdLayout;
      this.addStepView = addStepView;
      this.bleFindStepView = bleFindStepView;
      this.bleList = bleList;
      this.closeButton = closeButton;
      this.configureChargerLayout = configureChargerLayout;
      this.configureViaWifi = configureViaWifi;
      this.configureViaWifiView = configureViaWifiView;
      this.connectBleStepView = connectBleStepView;
      this.connectWifiStepView = connectWifiStepView;
      this.continueBtn = continueBtn;
      this.emptyBleList = emptyBleList;
      this.emptyWlanList = emptyWlanList;
      this.maxCurrentSeekbarLayout = maxCurrentSeekbarLayout;
      this.reloadBle = reloadBle;
      this.reloadWlans = reloadWlans;
      this.saveButton = saveButton;
      this.searchingWlansStepView = searchingWlansStepView;
      this.serialNumber = serialNumber;
      this.serialNumberInput = serialNumberInput;
      this.setMaxCurrentView = setMaxCurrentView;
      this.wlansList = wlansList;
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static FragmentBleWifiSetupBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent, so the RelativeLayout root carries no container layout params and
      // is left unattached.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentBleWifiSetupBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false here even when attaching is requested; the parent only shapes the
      // layout params, and addView below does the attaching. Passing attachToParent true with a
      // null parent fails at addView with a NullPointerException.
      View root = inflater.inflate(R.layout.fragment_ble_wifi_setup, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FragmentBleWifiSetupBinding bind(@NonNull View rootView) {
      // id is reassigned before each lookup, so when the block is left by break it names the first
      // missing child in the order below.
      int id;
      missingId: {
         // The lookup order decides which id is reported when several are missing: with both
         // add_by_id_layout and wlans_list absent, only add_by_id_layout appears in the message.
         id = R.id.add_by_id_layout;
         LinearLayout addByIdLayout = rootView.findViewById(id);
         if (addByIdLayout == null) {
            break missingId;
         }

         id = R.id.add_step_view;
         BleStepView addStepView = rootView.findViewById(id);
         if (addStepView == null) {
            break missingId;
         }

         id = R.id.ble_find_step_view;
         BleStepView bleFindStepView = rootView.findViewById(id);
         if (bleFindStepView == null) {
            break missingId;
         }

         id = R.id.ble_list;
         LinearLayout bleList = rootView.findViewById(id);
         if (bleList == null) {
            break missingId;
         }

         id = R.id.close_button;
         ImageView closeButton = rootView.findViewById(id);
         if (closeButton == null) {
            break missingId;
         }

         id = R.id.configure_charger_layout;
         ScrollView configureChargerLayout = rootView.findViewById(id);
         if (configureChargerLayout == null) {
            break missingId;
         }

         id = R.id.configure_via_wifi;
         AvenirBlackTextView configureViaWifi = rootView.findViewById(id);
         if (configureViaWifi == null) {
            break missingId;
         }

         id = R.id.configure_via_wifi_view;
         LinearLayout configureViaWifiView = rootView.findViewById(id);
         if (configureViaWifiView == null) {
            break missingId;
         }

         id = R.id.connect_ble_step_view;
         BleStepView connectBleStepView = rootView.findViewById(id);
         if (connectBleStepView == null) {
            break missingId;
         }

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

         id = R.id.empty_ble_list;
         LinearLayout emptyBleList = rootView.findViewById(id);
         if (emptyBleList == null) {
            break missingId;
         }

         id = R.id.empty_wlan_list;
         LinearLayout emptyWlanList = rootView.findViewById(id);
         if (emptyWlanList == null) {
            break missingId;
         }

         id = R.id.max_current_seekbar_layout;
         // Found as a plain View because it is handed on to the nested binding rather than stored
         // directly.
         View maxCurrentSeekbarLayout = rootView.findViewById(id);
         if (maxCurrentSeekbarLayout == null) {
            break missingId;
         }
         // This nested bind runs outside the break path, so if it throws, its own exception
         // escapes this method unchanged and the message below is not built.
         MaxCurrentSeekbarViewBinding binding_maxCurrentSeekbarLayout = MaxCurrentSeekbarViewBinding.bind(maxCurrentSeekbarLayout);

         id = R.id.reload_ble;
         AvenirHeavyButton reloadBle = rootView.findViewById(id);
         if (reloadBle == null) {
            break missingId;
         }

         id = R.id.reload_wlans;
         AvenirHeavyButton reloadWlans = rootView.findViewById(id);
         if (reloadWlans == null) {
            break missingId;
         }

         id = R.id.save_button;
         AvenirHeavyButton saveButton = rootView.findViewById(id);
         if (saveButton == null) {
            break missingId;
         }

         id = R.id.searching_wlans_step_view;
         BleStepView searchingWlansStepView = rootView.findViewById(id);
         if (searchingWlansStepView == null) {
            break missingId;
         }

         id = R.id.serial_number;
         AvenirRomanTextInputLayout serialNumber = rootView.findViewById(id);
         if (serialNumber == null) {
            break missingId;
         }

         id = R.id.serial_number_input;
         AvenirHeavyTextInputEditText serialNumberInput = rootView.findViewById(id);
         if (serialNumberInput == null) {
            break missingId;
         }

         id = R.id.set_max_current_view;
         LinearLayout setMaxCurrentView = rootView.findViewById(id);
         if (setMaxCurrentView == null) {
            break missingId;
         }

         id = R.id.wlans_list;
         LinearLayout wlansList = rootView.findViewById(id);
         if (wlansList == null) {
            break missingId;
         }

         // All lookups succeeded; the cast throws ClassCastException if the root passed to bind is
         // not a RelativeLayout.
         return new FragmentBleWifiSetupBinding((RelativeLayout) rootView, addByIdLayout, addStepView,
             bleFindStepView, bleList, closeButton, configureChargerLayout, configureViaWifi,
             configureViaWifiView, connectBleStepView, connectWifiStepView, continueBtn,
             emptyBleList, emptyWlanList, binding_maxCurrentSeekbarLayout, reloadBle, reloadWlans,
             saveButton, searchingWlansStepView, serialNumber, serialNumberInput, setMaxCurrentView,
             wlansList);
      }
      // Converts the failing id into its full resource name, such as package:id/reload_wlans, for
      // the NullPointerException message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
