/*
 * Creates a StartPresenter with no dependencies, a new one per get call. Since the factory holds
 * no state, create returns one shared factory.
 */
package com.renlario.xinstaller.start;

import dagger.internal.Factory;

public final class StartPresenter_Factory implements Factory<StartPresenter> {
  @Override
  public StartPresenter get() {
    return newInstance();
  }

  public static StartPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StartPresenter newInstance() {
    return new StartPresenter();
  }

  /**
   * The holder is initialised only when create first reads INSTANCE, and JVM class initialisation
   * makes that lazy setup thread-safe without locks.
   */
  private static final class InstanceHolder {
    private static final StartPresenter_Factory INSTANCE = new StartPresenter_Factory();
  }
}
