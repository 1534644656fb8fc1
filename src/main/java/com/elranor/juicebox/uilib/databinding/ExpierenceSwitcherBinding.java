/*
 * Binds the expierence_switcher layout, a LinearLayout with a light title and two charging
 * widgets. Each widget is found by ID inside the tree and then handed to that widget's own binding
 * class, so the switcher's binding exposes nested bindings instead of raw views. Failures from
 * those nested bind calls propagate out unchanged.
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
import com.renlario.views.custom_font.AvenirLightTextView;

public final class ExpierenceSwitcherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested bindings give callers typed access to each widget's children, such as
   * enterpriseAndPublicChargingWidget.title.
   */
  @NonNull
  public final EnterpriseAndPublicChargingWidgetBinding enterpriseAndPublicChargingWidget;

  @NonNull
  public final HomeChargingWidgetBinding homeChargingWidget;

  @NonNull
  public final AvenirLightTextView title;

  private ExpierenceSwitcherBinding(@NonNull LinearLayout rootView,
      @NonNull EnterpriseAndPublicChargingWidgetBinding enterpriseAndPublicChargingWidget,
      @NonNull HomeChargingWidgetBinding homeChargingWidget, @NonNull AvenirLightTextView title) {
    this.rootView = rootView;
    this.enterpriseAndPublicChargingWidget = enterpriseAndPublicChargingWidget;
    this.homeChargingWidget = homeChargingWidget;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpierenceSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpierenceSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.expierence_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpierenceSwitcherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.enterprise_and_public_charging_widget;
      // Looked up as a plain View because the nested binding's bind does its own casts and child
      // checks.
      View enterpriseAndPublicChargingWidget = rootView.findViewById(id);
      if (enterpriseAndPublicChargingWidget == null) {
        break missingId;
      }
      // If the widget lacks one of its own children, the nested bind throws with that child's ID,
      // not this one, and the labeled block below is not used.
      EnterpriseAndPublicChargingWidgetBinding binding_enterpriseAndPublicChargingWidget = EnterpriseAndPublicChargingWidgetBinding.bind(enterpriseAndPublicChargingWidget);

      id = R.id.home_charging_widget;
      View homeChargingWidget = rootView.findViewById(id);
      if (homeChargingWidget == null) {
        break missingId;
      }
      HomeChargingWidgetBinding binding_homeChargingWidget = HomeChargingWidgetBinding.bind(homeChargingWidget);

      // The enterprise widget also holds a view with R.id.title, and findViewById searches
      // depth-first in layout order, so which title is returned depends on where this one sits in
      // the layout.
      id = R.id.title;
      AvenirLightTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ExpierenceSwitcherBinding((LinearLayout) rootView,
          binding_enterpriseAndPublicChargingWidget, binding_homeChargingWidget, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
