/*
 * Binds the fragment_plug_in layout, a LinearLayout with two text views, and exposes them plus the
 * root itself as typed final fields. The inflate overloads build the tree and pass it to bind,
 * which looks up next_button and plug_in_text by id and either returns the binding or throws
 * naming the first missing id.
 */
package com.renlario.wifisetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirRomanTextView;
import com.renlario.wifisetup.R;

public final class FragmentPlugInBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final AvenirRomanTextView nextButton;

   @NonNull
   public final AvenirRomanTextView plugInText;

   /**
    * The same object as rootView; it is taken from the root in bind rather than found by id, so it
    * can never be reported as missing.
    */
   @NonNull
   public final LinearLayout pluginRoot;

   private FragmentPlugInBinding(@NonNull LinearLayout rootView,
       @NonNull AvenirRomanTextView nextButton, @NonNull AvenirRomanTextView plugInText,
       @NonNull LinearLayout pluginRoot) {
      this.rootView = rootView;
      this.nextButton = nextButton;
      this.plugInText = plugInText;
      this.pluginRoot = pluginRoot;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static FragmentPlugInBinding inflate(@NonNull LayoutInflater inflater) {
      // Passing no parent leaves the root unattached and without layout params from a container.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentPlugInBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot stays false; when attaching is requested it is done by addView below, which
      // throws if parent is null.
      View root = inflater.inflate(R.layout.fragment_plug_in, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FragmentPlugInBinding bind(@NonNull View rootView) {
      int id;
      missingId: {
         id = R.id.next_button;
         AvenirRomanTextView nextButton = rootView.findViewById(id);
         if (nextButton == null) {
            break missingId;
         }

         id = R.id.plug_in_text;
         AvenirRomanTextView plugInText = rootView.findViewById(id);
         if (plugInText == null) {
            break missingId;
         }

         // The root itself is the plugin root, so no lookup is needed; a root that is not a
         // LinearLayout throws ClassCastException on this cast.
         LinearLayout pluginRoot = (LinearLayout) rootView;

         // rootView and pluginRoot end up as two fields referring to one view.
         return new FragmentPlugInBinding((LinearLayout) rootView, nextButton, plugInText, pluginRoot);
      }
      // Reached only on a break; id still holds whichever of the two text view ids failed.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
