/*
 * Binds a page with a next control and two text views, presumably a check before setup, to a
 * LinearLayout root, giving callers typed fields instead of raw lookups. The two inflate overloads
 * create the views from the layout resource and both end in bind. bind looks up the three children
 * by ID in a fixed order and builds the holder only if all are present. Otherwise it throws a
 * NullPointerException whose message holds the resource name of the first missing ID.
 */
package com.renlario.wifisetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlario.views.custom_font.AvenirBookTextView;
import com.renlario.views.custom_font.AvenirRomanTextView;
import com.renlario.wifisetup.R;

public final class MakeSurePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * nextButton is declared as a text view, so clickability comes from the view's attributes or a
   * listener, not from a Button type.
   */
  @NonNull
  public final AvenirRomanTextView nextButton;

  @NonNull
  public final AvenirBookTextView notPluggedText;

  @NonNull
  public final AvenirBookTextView wifiPassTextview;

  private MakeSurePageBinding(@NonNull LinearLayout rootView,
      @NonNull AvenirRomanTextView nextButton, @NonNull AvenirBookTextView notPluggedText,
      @NonNull AvenirBookTextView wifiPassTextview) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.notPluggedText = notPluggedText;
    this.wifiPassTextview = wifiPassTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MakeSurePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MakeSurePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the root itself because attachToRoot is false; parent only lends its layout
    // parameters.
    View root = inflater.inflate(R.layout.make_sure_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MakeSurePageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is next_button, not_plugged_text, wifi_pass_textview. If the first two exist and the
    // third is missing, id is R.id.wifi_pass_textview when the block is left.
    missingId: {
      id = R.id.next_button;
      AvenirRomanTextView nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.not_plugged_text;
      AvenirBookTextView notPluggedText = rootView.findViewById(id);
      if (notPluggedText == null) {
        break missingId;
      }

      id = R.id.wifi_pass_textview;
      AvenirBookTextView wifiPassTextview = rootView.findViewById(id);
      if (wifiPassTextview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child has been found.
      return new MakeSurePageBinding((LinearLayout) rootView, nextButton, notPluggedText,
          wifiPassTextview);
    }
    // The ID is converted to its resource name so the exception names the view rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
