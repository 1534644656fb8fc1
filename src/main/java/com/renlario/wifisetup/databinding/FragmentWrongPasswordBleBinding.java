/*
 * Binds the wrong-password screen: a title and a network label, a password field with its
 * surrounding input layout, done and proceed-anyway buttons, an inner layout, and an included row
 * that is wrapped in its own WrongWlanPasswordItemBinding. inflate creates the view tree and
 * delegates to bind. bind looks up the children by ID in declaration order and passes the row's
 * view to the nested class's bind before building the holder. The first child that cannot be found
 * ends the lookup with a NullPointerException naming its ID.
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
import com.renlario.views.custom_font.AvenirLightTextView;
import com.renlario.wifisetup.R;
import com.renlario.wifisetup.ble.views.AvenirHeavyTextInputEditText;
import com.renlario.wifisetup.ble.views.AvenirRomanTextInputLayout;

public final class FragmentWrongPasswordBleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvenirLightTextView checkPasswordTitle;

  @NonNull
  public final AvenirHeavyButton doneButton;

  @NonNull
  public final AvenirLightTextView network;

  /**
   * passwordInput and passwordInputLayout are separate fields. Text is read from the input, while
   * the layout is the enclosing container that was looked up on its own.
   */
  @NonNull
  public final AvenirHeavyTextInputEditText passwordInput;

  @NonNull
  public final AvenirRomanTextInputLayout passwordInputLayout;

  @NonNull
  public final AvenirHeavyButton proceedAnyway;

  /**
   * selectedWlan holds a binding object, not a view. The row's root and children are reached
   * through that binding.
   */
  @NonNull
  public final WrongWlanPasswordItemBinding selectedWlan;

  @NonNull
  public final LinearLayout wrongPasswordLayout;

  private FragmentWrongPasswordBleBinding(@NonNull LinearLayout rootView,
      @NonNull AvenirLightTextView checkPasswordTitle, @NonNull AvenirHeavyButton doneButton,
      @NonNull AvenirLightTextView network, @NonNull AvenirHeavyTextInputEditText passwordInput,
      @NonNull AvenirRomanTextInputLayout passwordInputLayout,
      @NonNull AvenirHeavyButton proceedAnyway, @NonNull WrongWlanPasswordItemBinding selectedWlan,
      @NonNull LinearLayout wrongPasswordLayout) {
    this.rootView = rootView;
    this.checkPasswordTitle = checkPasswordTitle;
    this.doneButton = doneButton;
    this.network = network;
    this.passwordInput = passwordInput;
    this.passwordInputLayout = passwordInputLayout;
    this.proceedAnyway = proceedAnyway;
    this.selectedWlan = selectedWlan;
    this.wrongPasswordLayout = wrongPasswordLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWrongPasswordBleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWrongPasswordBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the inflated root; with true, inflate would return
    // parent instead.
    View root = inflater.inflate(R.layout.fragment_wrong_password_ble, parent, false);
    // A null parent together with attachToParent true throws here, so callers passing true must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWrongPasswordBleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.check_password_title;
      AvenirLightTextView checkPasswordTitle = rootView.findViewById(id);
      if (checkPasswordTitle == null) {
        break missingId;
      }

      id = R.id.done_button;
      AvenirHeavyButton doneButton = rootView.findViewById(id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.network;
      AvenirLightTextView network = rootView.findViewById(id);
      if (network == null) {
        break missingId;
      }

      id = R.id.password_input;
      AvenirHeavyTextInputEditText passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      AvenirRomanTextInputLayout passwordInputLayout = rootView.findViewById(id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.proceed_anyway;
      AvenirHeavyButton proceedAnyway = rootView.findViewById(id);
      if (proceedAnyway == null) {
        break missingId;
      }

      // The row is fetched as a plain View first. Because of the null check, a missing row is
      // reported as selected_wlan before any nested binding is attempted.
      id = R.id.selected_wlan;
      View selectedWlan = rootView.findViewById(id);
      if (selectedWlan == null) {
        break missingId;
      }
      // The nested bind runs on the row's own root, so the row's child lookups search only inside
      // that row.
      WrongWlanPasswordItemBinding binding_selectedWlan = WrongWlanPasswordItemBinding.bind(selectedWlan);

      // wrong_password_layout is checked after the nested binding. If both the row and this layout
      // are absent, the message names selected_wlan.
      id = R.id.wrong_password_layout;
      LinearLayout wrongPasswordLayout = rootView.findViewById(id);
      if (wrongPasswordLayout == null) {
        break missingId;
      }

      // All eight lookups must succeed before the root is cast. A root of another type fails here
      // with ClassCastException.
      return new FragmentWrongPasswordBleBinding((LinearLayout) rootView, checkPasswordTitle,
          doneButton, network, passwordInput, passwordInputLayout, proceedAnyway,
          binding_selectedWlan, wrongPasswordLayout);
    }
    // id still holds the last ID assigned, which is the one that failed. For example, a missing
    // proceed_anyway reports that name even though six lookups came before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
