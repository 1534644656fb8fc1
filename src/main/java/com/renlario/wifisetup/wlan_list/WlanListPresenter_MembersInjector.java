/*
 * Runs WlanListPresenter's setListeners method as its member-injection step; the presenter factory
 * calls the static helper directly after construction.
 */
package com.renlario.wifisetup.wlan_list;

import dagger.MembersInjector;

public final class WlanListPresenter_MembersInjector implements
    MembersInjector<WlanListPresenter> {
  public static MembersInjector<WlanListPresenter> create() {
    return new WlanListPresenter_MembersInjector();
  }

  @Override
  public void injectMembers(WlanListPresenter instance) {
    injectSetListeners(instance);
  }

  public static void injectSetListeners(WlanListPresenter instance) {
    // Takes no provider, so this step only triggers the presenter's own setListeners.
    instance.setListeners();
  }
}
