/*
 * Puts a presenter into the activity's field. injectMembers takes one from the Provider it was
 * built with. The static injectPresenter lets a component pass in a presenter it has just made,
 * with no Provider involved.
 */
package com.renlario.xinstaller.wlan.wlan_edit_password;

import com.renlario.wifisetup.wlan_edit_password.WlanEditPasswordContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WlanEditPasswordActivity_MembersInjector implements MembersInjector<WlanEditPasswordActivity> {
  private final Provider<WlanEditPasswordContract.Presenter> presenterProvider;

  public WlanEditPasswordActivity_MembersInjector(
      Provider<WlanEditPasswordContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WlanEditPasswordActivity> create(
      Provider<WlanEditPasswordContract.Presenter> presenterProvider) {
    return new WlanEditPasswordActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WlanEditPasswordActivity instance) {
    // The Provider is asked once per call, so injecting twice may give the activity a different
    // presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(WlanEditPasswordActivity instance,
      WlanEditPasswordContract.Presenter presenter) {
    // A plain field write with no null check. The field must be visible in this package, and any
    // presenter it held before is replaced.
    instance.presenter = presenter;
  }
}
