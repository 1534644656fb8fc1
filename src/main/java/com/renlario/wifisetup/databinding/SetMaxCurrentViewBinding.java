/*
 * Binds the set-max-current layout: a button, an included seek bar section wrapped in a nested
 * MaxCurrentSeekbarViewBinding, and a LinearLayout root. inflate builds the view tree and hands it
 * to bind. bind finds the button, finds the included section as a plain View and passes it to the
 * nested bind, then reuses the outer root for maxCurrentSeekbarView. The nested binding's own
 * maxCurrentSeekbarView is the included section's root, not this outer root, even though the field
 * names match.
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
import com.renlario.wifisetup.R;

public final class SetMaxCurrentViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvenirHeavyButton getMaxCurrentValueButton;

  /**
   * Reaching the seek bar and its value fields goes through this nested binding, for example
   * maxCurrentSeekbarLayout.maxCurrentSeekbar.
   */
  @NonNull
  public final MaxCurrentSeekbarViewBinding maxCurrentSeekbarLayout;

  /**
   * This refers to the outer root, the same object as getRoot, and differs from
   * maxCurrentSeekbarLayout.maxCurrentSeekbarView.
   */
  @NonNull
  public final LinearLayout maxCurrentSeekbarView;

  private SetMaxCurrentViewBinding(@NonNull LinearLayout rootView,
      @NonNull AvenirHeavyButton getMaxCurrentValueButton,
      @NonNull MaxCurrentSeekbarViewBinding maxCurrentSeekbarLayout,
      @NonNull LinearLayout maxCurrentSeekbarView) {
    this.rootView = rootView;
    this.getMaxCurrentValueButton = getMaxCurrentValueButton;
    this.maxCurrentSeekbarLayout = maxCurrentSeekbarLayout;
    this.maxCurrentSeekbarView = maxCurrentSeekbarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetMaxCurrentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetMaxCurrentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the new root rather than parent.
    View root = inflater.inflate(R.layout.set_max_current_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetMaxCurrentViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.get_max_current_value_button;
      AvenirHeavyButton getMaxCurrentValueButton = rootView.findViewById(id);
      if (getMaxCurrentValueButton == null) {
        break missingId;
      }

      id = R.id.max_current_seekbar_layout;
      // The included section is checked for null before the nested bind, so its absence is
      // reported as max_current_seekbar_layout.
      View maxCurrentSeekbarLayout = rootView.findViewById(id);
      if (maxCurrentSeekbarLayout == null) {
        break missingId;
      }
      // The nested bind searches only inside the included section, so its children must live there
      // and not elsewhere in the outer tree.
      MaxCurrentSeekbarViewBinding binding_maxCurrentSeekbarLayout = MaxCurrentSeekbarViewBinding.bind(maxCurrentSeekbarLayout);

      // No lookup is done because the outer root carries this ID. id keeps
      // R.id.max_current_seekbar_layout, and a non-LinearLayout root throws ClassCastException
      // here.
      LinearLayout maxCurrentSeekbarView = (LinearLayout) rootView;

      return new SetMaxCurrentViewBinding((LinearLayout) rootView, getMaxCurrentValueButton,
          binding_maxCurrentSeekbarLayout, maxCurrentSeekbarView);
    }
    // Only the button or the included section can lead here; each name reported is one of those
    // two IDs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
