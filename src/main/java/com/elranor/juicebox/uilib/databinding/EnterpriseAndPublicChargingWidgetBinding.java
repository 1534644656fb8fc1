/*
 * Binds the enterprise_and_public_charging_widget layout, a CardView holding an icon, a title and
 * a subtitle. It can be inflated on its own or, as ExpierenceSwitcherBinding does, bound to the
 * card view found inside a larger layout. bind looks up the three children in order and then
 * reuses the root as the widget field.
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

public final class EnterpriseAndPublicChargingWidgetBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AvenirRomanTextView subtitle;

  @NonNull
  public final AvenirMediumTextView title;

  /**
   * widget is the same CardView object as rootView.
   */
  @NonNull
  public final CardView widget;

  private EnterpriseAndPublicChargingWidgetBinding(@NonNull CardView rootView,
      @NonNull ImageView icon, @NonNull AvenirRomanTextView subtitle,
      @NonNull AvenirMediumTextView title, @NonNull CardView widget) {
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
  public static EnterpriseAndPublicChargingWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterpriseAndPublicChargingWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enterprise_and_public_charging_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterpriseAndPublicChargingWidgetBinding bind(@NonNull View rootView) {
    // Checks run icon, then subtitle, then title; the first missing one stops the search and its
    // ID is reported.
    int id;
    missingId: {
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

      // The card needs no lookup because it is the root. This cast, and the one below, throw
      // ClassCastException if the root is not a CardView, which matters when bind is handed a view
      // from another layout.
      CardView widget = (CardView) rootView;

      return new EnterpriseAndPublicChargingWidgetBinding((CardView) rootView, icon, subtitle, title, widget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
