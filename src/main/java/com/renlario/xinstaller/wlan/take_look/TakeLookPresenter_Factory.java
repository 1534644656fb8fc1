/*
 * Produces TakeLookPresenter objects, which take no dependencies. One factory object is shared
 * through the holder class, which is loaded lazily, while each get() still builds a new presenter.
 */
package com.renlario.xinstaller.wlan.take_look;

import dagger.internal.Factory;

public final class TakeLookPresenter_Factory implements Factory<TakeLookPresenter> {
  @Override
  public TakeLookPresenter get() {
    return newInstance();
  }

  public static TakeLookPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TakeLookPresenter newInstance() {
    return new TakeLookPresenter();
  }

  private static final class InstanceHolder {
    private static final TakeLookPresenter_Factory INSTANCE = new TakeLookPresenter_Factory();
  }
}
