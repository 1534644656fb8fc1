/*
 * Builds the injector for the password-edit activity from a single module. The Builder insists
 * that the module is set, and build passes it to the component. Each inject call runs the module's
 * presenter provider again and writes the result into the activity. Nothing is cached, so whether
 * two calls share a presenter depends on the module.
 */
package com.renlario.xinstaller.wlan.wlan_edit_password;

import com.renlario.wifisetup.wlan_edit_password.WlanEditPasswordPresenterModule;
import com.renlario.wifisetup.wlan_edit_password.WlanEditPasswordPresenterModule_ProvidePresenterFactory;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerWlanEditPasswordComponent implements WlanEditPasswordComponent {
  // Kept for the component's lifetime and asked again on each inject.
  private final WlanEditPasswordPresenterModule wlanEditPasswordPresenterModule;

  private DaggerWlanEditPasswordComponent(
      WlanEditPasswordPresenterModule wlanEditPasswordPresenterModuleParam) {
    this.wlanEditPasswordPresenterModule = wlanEditPasswordPresenterModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(WlanEditPasswordActivity wlanEditPasswordActivity) {
    // The activity itself is the thing being injected; the return value of the helper is not used.
    injectWlanEditPasswordActivity(wlanEditPasswordActivity);
  }

  private WlanEditPasswordActivity injectWlanEditPasswordActivity(
      WlanEditPasswordActivity instance) {
    // Calls the module's provides method directly, with no Provider object in between.
    WlanEditPasswordActivity_MembersInjector.injectPresenter(instance, WlanEditPasswordPresenterModule_ProvidePresenterFactory.providePresenter(wlanEditPasswordPresenterModule));
    return instance;
  }

  public static final class Builder {
    private WlanEditPasswordPresenterModule wlanEditPasswordPresenterModule;

    private Builder() {
    }

    public Builder wlanEditPasswordPresenterModule(
        WlanEditPasswordPresenterModule wlanEditPasswordPresenterModule) {
      // Throws NullPointerException at once if the module is null, so the error points to the
      // caller.
      this.wlanEditPasswordPresenterModule = Preconditions.checkNotNull(wlanEditPasswordPresenterModule);
      return this;
    }

    public WlanEditPasswordComponent build() {
      // Throws IllegalStateException if the module was never set, because the component can't make
      // a presenter without it.
      Preconditions.checkBuilderRequirement(wlanEditPasswordPresenterModule, WlanEditPasswordPresenterModule.class);
      return new DaggerWlanEditPasswordComponent(wlanEditPasswordPresenterModule);
    }
  }
}
