/*
 * Adapts WlanListPresenterModule's provideView method to the injection Factory interface so the
 * graph can supply a WlanListContract.View. Each get call asks the held module again and passes
 * the result through a null check.
 */
package com.renlario.wifisetup.wlan_list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WlanListPresenterModule_ProvideViewFactory implements Factory<WlanListContract.View> {
  private final WlanListPresenterModule module;

  public WlanListPresenterModule_ProvideViewFactory(WlanListPresenterModule module) {
    this.module = module;
  }

  @Override
  public WlanListContract.View get() {
    return provideView(module);
  }

  public static WlanListPresenterModule_ProvideViewFactory create(WlanListPresenterModule module) {
    return new WlanListPresenterModule_ProvideViewFactory(module);
  }

  public static WlanListContract.View provideView(WlanListPresenterModule instance) {
    // checkNotNullFromProvides throws if the module returns null, so a missing view fails here at
    // injection time instead of later inside the presenter.
    return Preconditions.checkNotNullFromProvides(instance.provideView());
  }
}
