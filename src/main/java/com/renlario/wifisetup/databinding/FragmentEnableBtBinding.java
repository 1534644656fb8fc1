/*
 * Binds the fragment_enable_bt layout, a LinearLayout with two buttons, exposing them as typed
 * final fields. The inflate overloads build the tree and pass it to bind, which looks up
 * configure_via_wifi_button and then enable_button, and either returns the binding or throws
 * naming the first id it could not find.
 */
package com.renlario.wifisetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirHeavyButton;
import com.renlario.views.custom_font.AvenirMediumButton;
import com.renlario.wifisetup.R;

public final class FragmentEnableBtBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final AvenirMediumButton configureViaWifiButton;

   @NonNull
   public final AvenirHeavyButton enableButton;

   private FragmentEnableBtBinding(@NonNull LinearLayout rootView,
       @NonNull AvenirMediumButton configureViaWifiButton,
       @NonNull AvenirHeavyButton enableButton) {
      this.rootView = rootView;
      this.configureViaWifiButton = configureViaWifiButton;
      this.enableButton = enableButton;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static FragmentEnableBtBinding inflate(@NonNull LayoutInflater inflater) {
      // No parent, so the root is returned unattached and without container layout params.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentEnableBtBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent only supplies layout params; attaching happens by hand below, and with
      // attachToParent true a null parent makes addView throw.
      View root = inflater.inflate(R.layout.fragment_enable_bt, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FragmentEnableBtBinding bind(@NonNull View rootView) {
      // Holds the id of the lookup in progress, so a break leaves it pointing at the missing
      // button.
      int id;
      missingId: {
         id = R.id.configure_via_wifi_button;
         AvenirMediumButton configureViaWifiButton = rootView.findViewById(id);
         if (configureViaWifiButton == null) {
            break missingId;
         }

         id = R.id.enable_button;
         AvenirHeavyButton enableButton = rootView.findViewById(id);
         if (enableButton == null) {
            break missingId;
         }

         // Both buttons were found; the cast throws ClassCastException if the root is not a
         // LinearLayout.
         return new FragmentEnableBtBinding((LinearLayout) rootView, configureViaWifiButton,
             enableButton);
      }
      // Reached only through a break; the name has the form package:id/enable_button when that
      // button is absent.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
