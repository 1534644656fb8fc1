/*
 * Binds the help_view layout, whose LinearLayout root is stored as both rootView and help; bind
 * looks up no children.
 */
package com.elranor.juicebox.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elranor.juicebox.uilib.R;

public final class HelpViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout help;

  private HelpViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout help) {
    this.rootView = rootView;
    this.help = help;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, the detached root is returned for the caller to place.
   */
  @NonNull
  public static HelpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.help_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No lookup can fail with a missing-ID message here; the only checks are the explicit null test
   * and the cast, which throws ClassCastException for a non-LinearLayout root.
   */
  @NonNull
  public static HelpViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout help = (LinearLayout) rootView;

    return new HelpViewBinding((LinearLayout) rootView, help);
  }
}
