/*
 * Binds the fragment_loading layout, a RelativeLayout holding a loading message text view; inflate
 * creates the tree, and bind checks the message view before building the binding.
 */
package com.elranor.juicebox.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elranor.juicebox.uilib.R;
import com.renlario.views.custom_font.AvenirRomanTextView;

public final class FragmentLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AvenirRomanTextView loadingMessage;

  private FragmentLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull AvenirRomanTextView loadingMessage) {
    this.rootView = rootView;
    this.loadingMessage = loadingMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The new view is always inflated detached and only added afterwards through addView, so a null
   * parent with attachToParent true fails with NullPointerException.
   */
  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only loading_message is looked up; the root itself needs no ID.
      id = R.id.loading_message;
      AvenirRomanTextView loadingMessage = rootView.findViewById(id);
      if (loadingMessage == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after the lookup succeeds.
      return new FragmentLoadingBinding((RelativeLayout) rootView, loadingMessage);
    }
    // Reached only via the break, where id still holds R.id.loading_message, so the exception
    // names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
