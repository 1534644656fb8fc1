/*
 * Binds a layout whose root is a TouchDisabledLinearLayout containing one AvenirMediumEditText
 * named name. inflate creates the tree and passes it to bind. bind finds the edit text by ID and
 * fails with that ID's resource name if it is absent. The root and the edit text are stored as
 * final references, so one binding always refers to the same two views.
 */
package com.elranor.juicebox.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elranor.juicebox.uilib.R;
import com.renlario.views.TouchDisabledLinearLayout;
import com.renlario.views.custom_font.AvenirMediumEditText;

public final class TeslaNameFiledBinding implements ViewBinding {
  @NonNull
  private final TouchDisabledLinearLayout rootView;

  @NonNull
  public final AvenirMediumEditText name;

  private TeslaNameFiledBinding(@NonNull TouchDisabledLinearLayout rootView,
      @NonNull AvenirMediumEditText name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public TouchDisabledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeslaNameFiledBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root, because no parent is given and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeslaNameFiledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching is done by hand and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tesla_name_filed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeslaNameFiledBinding bind(@NonNull View rootView) {
    // Leaving the block early means a required child view is missing; its ID is reported below.
    int id;
    missingId: {
      // There is only one child to resolve, so the error path below can only ever report the name
      // ID.
      id = R.id.name;
      AvenirMediumEditText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The root is cast to TouchDisabledLinearLayout without a check, so any other root type
      // throws ClassCastException here.
      return new TeslaNameFiledBinding((TouchDisabledLinearLayout) rootView, name);
    }
    // Resolves the ID to a name ending in id/name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
