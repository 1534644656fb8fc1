/*
 * Wraps the connected_screen layout, a LinearLayout whose description, state header and status
 * label text views and logo ImageView are exposed as typed final fields. The two inflate overloads
 * build the view tree and pass it to bind, which looks up all four children by id in a fixed
 * order. bind either returns a binding with every field set, or throws naming the first id that
 * could not be found, so callers never see a partly filled binding.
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

import com.renlario.views.custom_font.AvenirLightTextView;
import com.renlario.wifisetup.R;

public final class ConnectedScreenBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final AvenirLightTextView description;

   @NonNull
   public final AvenirLightTextView stateHeader;

   @NonNull
   public final AvenirLightTextView statusLabel;

   @NonNull
   public final ImageView wifiLogoAnimator;

   private ConnectedScreenBinding(@NonNull LinearLayout rootView,
       @NonNull AvenirLightTextView description, @NonNull AvenirLightTextView stateHeader,
       @NonNull AvenirLightTextView statusLabel, @NonNull ImageView wifiLogoAnimator) {
      this.rootView = rootView;
      this.description = description;
      this.stateHeader = stateHeader;
      this.statusLabel = statusLabel;
      this.wifiLogoAnimator = wifiLogoAnimator;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ConnectedScreenBinding inflate(@NonNull LayoutInflater inflater) {
      // With no parent, the root gets no layout params from a container and is returned
      // unattached.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ConnectedScreenBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot stays false so this method decides on attaching itself; the parent still
      // supplies layout params. A true attachToParent with a null parent fails at addView.
      View root = inflater.inflate(R.layout.connected_screen, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ConnectedScreenBinding bind(@NonNull View rootView) {
      // Tracks the id of the current lookup; the labeled block is left with break on the first
      // null, and id then identifies that child.
      int id;
      missingId: {
         id = R.id.description;
         AvenirLightTextView description = rootView.findViewById(id);
         if (description == null) {
            break missingId;
         }

         id = R.id.state_header;
         AvenirLightTextView stateHeader = rootView.findViewById(id);
         if (stateHeader == null) {
            break missingId;
         }

         id = R.id.status_label;
         AvenirLightTextView statusLabel = rootView.findViewById(id);
         if (statusLabel == null) {
            break missingId;
         }

         id = R.id.wifi_logo_animator;
         ImageView wifiLogoAnimator = rootView.findViewById(id);
         if (wifiLogoAnimator == null) {
            break missingId;
         }

         // Reached only when all four lookups succeed; the cast throws ClassCastException if the
         // root is not a LinearLayout.
         return new ConnectedScreenBinding((LinearLayout) rootView, description, stateHeader,
             statusLabel, wifiLogoAnimator);
      }
      // Turns the failing numeric id into a readable name such as package:id/status_label for the
      // NullPointerException message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
