/*
 * Gives typed access to a layout with a root LinearLayout, a share_log image and a start_config
 * heavy button. It inflates the layout or binds an existing tree, and checks share_log first so a
 * miss on both names share_log.
 */
package com.renlario.xinstaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirHeavyButton;
import com.renlario.xinstaller.R;

public final class FragmentStartAddingAChargerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView shareLog;

  @NonNull
  public final AvenirHeavyButton startConfig;

  private FragmentStartAddingAChargerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView shareLog, @NonNull AvenirHeavyButton startConfig) {
    this.rootView = rootView;
    this.shareLog = shareLog;
    this.startConfig = startConfig;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartAddingAChargerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartAddingAChargerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view below only when asked. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_start_adding_a_charger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartAddingAChargerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.share_log;
      ImageView shareLog = rootView.findViewById(id);
      if (shareLog == null) {
        break missingId;
      }

      // The same id is bound as an AppCompatImageButton in the manual setup layout. Here the found
      // view must be the heavy button type, or the assignment throws ClassCastException.
      id = R.id.start_config;
      AvenirHeavyButton startConfig = rootView.findViewById(id);
      if (startConfig == null) {
        break missingId;
      }

      // Casting the root assumes a LinearLayout, and any other root type throws ClassCastException
      // here.
      return new FragmentStartAddingAChargerBinding((LinearLayout) rootView, shareLog, startConfig);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
