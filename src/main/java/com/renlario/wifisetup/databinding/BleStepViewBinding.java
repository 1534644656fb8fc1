/*
 * Wraps the ble_step_view layout, a LinearLayout with a title, a subtitle, a progress bar and a
 * progress image, and exposes those children as typed final fields so callers skip repeated
 * lookups. Both inflate overloads end in bind, and bind can also be called on a root that is
 * already inflated. bind resolves each child by id once, in a fixed order, and either returns a
 * complete binding or throws naming the first id it could not find.
 */
package com.renlario.wifisetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirBookTextView;
import com.renlario.views.custom_font.AvenirMediumTextView;
import com.renlario.wifisetup.R;

public final class BleStepViewBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final AvenirBookTextView bleStepTitle;

   @NonNull
   public final AvenirMediumTextView bleSubtitleText;

   @NonNull
   public final ProgressBar progress;

   @NonNull
   public final ImageView progressImg;

   private BleStepViewBinding(@NonNull LinearLayout rootView, @NonNull AvenirBookTextView bleStepTitle,
         @NonNull AvenirMediumTextView bleSubtitleText, @NonNull ProgressBar progress,
         @NonNull ImageView progressImg) {
      this.rootView = rootView;
      this.bleStepTitle = bleStepTitle;
      this.bleSubtitleText = bleSubtitleText;
      this.progress = progress;
      this.progressImg = progressImg;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static BleStepViewBinding inflate(@NonNull LayoutInflater inflater) {
      // Passes no parent, so the inflated root gets no layout params from a container and stays
      // unattached.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static BleStepViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
         boolean attachToParent) {
      // The parent is passed only so the inflater can build matching layout params; attaching is
      // left false here and done by hand below. If attachToParent is true while parent is null,
      // addView throws a NullPointerException.
      View root = inflater.inflate(R.layout.ble_step_view, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static BleStepViewBinding bind(@NonNull View rootView) {
      // id is set before every lookup, so after a break it still holds the id of the first child
      // that was missing.
      int id;
      missingId: {
         id = R.id.ble_step_title;
         AvenirBookTextView bleStepTitle = rootView.findViewById(id);
         if (bleStepTitle == null) {
            break missingId;
         }

         id = R.id.ble_subtitle_text;
         AvenirMediumTextView bleSubtitleText = rootView.findViewById(id);
         if (bleSubtitleText == null) {
            break missingId;
         }

         id = R.id.progress;
         ProgressBar progress = rootView.findViewById(id);
         if (progress == null) {
            break missingId;
         }

         id = R.id.progress_img;
         ImageView progressImg = rootView.findViewById(id);
         if (progressImg == null) {
            break missingId;
         }

         // The cast requires the layout root to be a LinearLayout; binding a view of any other
         // type throws ClassCastException here.
         return new BleStepViewBinding((LinearLayout) rootView, bleStepTitle, bleSubtitleText, progress,
             progressImg);
      }
      // Reached only through a break: the failing id becomes its full resource name, of the form
      // package:id/progress when the progress bar is absent, and that name goes into the exception
      // message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
