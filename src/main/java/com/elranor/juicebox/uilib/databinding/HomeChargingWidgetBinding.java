/*
 * Wraps the home charging widget layout, whose root is a card, and exposes its icon, title and
 * subtitle views as typed final fields. Both inflate overloads end in bind, and callers holding an
 * already inflated view can call bind directly. bind looks up each child by ID in a fixed order
 * and throws on the first one it cannot find, so any instance that gets constructed holds a
 * non-null reference for every field.
 */
package com.elranor.juicebox.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elranor.juicebox.uilib.R;
import com.renlario.views.custom_font.AvenirMediumTextView;
import com.renlario.views.custom_font.AvenirRomanTextView;

public final class HomeChargingWidgetBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AvenirRomanTextView subtitle;

  @NonNull
  public final AvenirMediumTextView title;

  /**
   * widget and the private root are the same CardView object, so a change made through either one
   * affects the single root view.
   */
  @NonNull
  public final CardView widget;

  private HomeChargingWidgetBinding(@NonNull CardView rootView, @NonNull ImageView icon,
      @NonNull AvenirRomanTextView subtitle, @NonNull AvenirMediumTextView title,
      @NonNull CardView widget) {
    this.rootView = rootView;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
    this.widget = widget;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeChargingWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root receives no layout params from any parent and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeChargingWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params from
    // the parent while leaving the attaching to the check below. The parent must be non-null
    // whenever attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.home_charging_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeChargingWidgetBinding bind(@NonNull View rootView) {
    // Leaving the block early means a required child view is missing; its ID is reported below.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, on failure, the name reported below belongs
      // to the lookup that returned null.
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AvenirRomanTextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AvenirMediumTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // No lookup is needed here because the widget is the root itself. Any root that is not a
      // CardView fails the cast with a ClassCastException, not with the missing-view exception.
      CardView widget = (CardView) rootView;

      return new HomeChargingWidgetBinding((CardView) rootView, icon, subtitle, title, widget);
    }
    // The numeric ID is turned into its full resource name in package:id/entry form, which ends in
    // id/subtitle when the subtitle lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
