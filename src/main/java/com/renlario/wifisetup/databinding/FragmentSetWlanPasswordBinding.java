/*
 * Binds the fragment_set_wlan_password layout, whose root is a RelativeLayout, exposing a join
 * button, a loading overlay, a password input and its layout, a title and an included
 * wrong-password section as typed final fields. The inflate overloads build the tree and pass it
 * to bind, which resolves each child by id in a fixed order. The included section is found as a
 * plain view and wrapped in its own FragmentWrongPasswordBleBinding. bind either returns a
 * complete binding or throws a NullPointerException naming the first id it could not find.
 */
package com.renlario.wifisetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirBookTextView;
import com.renlario.views.custom_font.AvenirHeavyButton;
import com.renlario.wifisetup.R;
import com.renlario.wifisetup.ble.views.AvenirHeavyTextInputEditText;
import com.renlario.wifisetup.ble.views.AvenirRomanTextInputLayout;

public final class FragmentSetWlanPasswordBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;

   @NonNull
   public final AvenirHeavyButton join;

   @NonNull
   public final FrameLayout loadingView;

   @NonNull
   public final AvenirHeavyTextInputEditText passwordInput;

   /**
    * Held apart from passwordInput; each has its own id, and both must be present.
    */
   @NonNull
   public final AvenirRomanTextInputLayout passwordInputLayout;

   @NonNull
   public final AvenirBookTextView tvTitle;

   /**
    * A nested binding rather than a View, so the wrong-password section's children are reached
    * through it.
    */
   @NonNull
   public final FragmentWrongPasswordBleBinding wrongPasswordLayout;

   private FragmentSetWlanPasswordBinding(@NonNull RelativeLayout rootView,
       @NonNull AvenirHeavyButton join, @NonNull FrameLayout loadingView,
       @NonNull AvenirHeavyTextInputEditText passwordInput,
       @NonNull AvenirRomanTextInputLayout passwordInputLayout,
       @NonNull AvenirBookTextView tvTitle,
       @NonNull FragmentWrongPasswordBleBinding wrongPasswordLayout) {
      this.rootView = rootView;
      this.join = join;
      this.loadingView = loadingView;
      this.passwordInput = passwordInput;
      this.passwordInputLayout = passwordInputLayout;
      this.tvTitle = tvTitle;
      this.wrongPasswordLayout = wrongPasswordLayout;
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static FragmentSetWlanPasswordBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates without a parent, so the root is unattached and has no container layout params.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentSetWlanPasswordBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent only shapes the layout params here; attaching is done by addView below, which
      // throws if attachToParent is true and parent is null.
      View root = inflater.inflate(R.layout.fragment_set_wlan_password, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FragmentSetWlanPasswordBinding bind(@NonNull View rootView) {
      // id is updated before every lookup, so after a break it names the first missing child, in
      // the order join, loading_view, password_input, password_input_layout, tv_title,
      // wrong_password_layout.
      int id;
      missingId: {
         id = R.id.join;
         AvenirHeavyButton join = rootView.findViewById(id);
         if (join == null) {
            break missingId;
         }

         id = R.id.loading_view;
         FrameLayout loadingView = rootView.findViewById(id);
         if (loadingView == null) {
            break missingId;
         }

         id = R.id.password_input;
         AvenirHeavyTextInputEditText passwordInput = rootView.findViewById(id);
         if (passwordInput == null) {
            break missingId;
         }

         id = R.id.password_input_layout;
         AvenirRomanTextInputLayout passwordInputLayout = rootView.findViewById(id);
         if (passwordInputLayout == null) {
            break missingId;
         }

         id = R.id.tv_title;
         AvenirBookTextView tvTitle = rootView.findViewById(id);
         if (tvTitle == null) {
            break missingId;
         }

         id = R.id.wrong_password_layout;
         // Kept as a plain View because it is passed straight on to the nested binding.
         View wrongPasswordLayout = rootView.findViewById(id);
         if (wrongPasswordLayout == null) {
            break missingId;
         }
         // This call is outside the break path, so any exception it throws leaves this method as
         // is instead of going through the message below.
         FragmentWrongPasswordBleBinding binding_wrongPasswordLayout = FragmentWrongPasswordBleBinding.bind(wrongPasswordLayout);

         // Every child was found; the cast throws ClassCastException if the root is not a
         // RelativeLayout.
         return new FragmentSetWlanPasswordBinding((RelativeLayout) rootView, join, loadingView,
             passwordInput, passwordInputLayout, tvTitle, binding_wrongPasswordLayout);
      }
      // Only a break reaches this point; the id becomes a name such as package:id/tv_title for the
      // exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
