/*
 * Supplies RxBleClient to the graph by passing the Context from contextProvider to
 * RxBLEModule.provideBleClient on each get() call. The static helper rejects a null result with
 * NullPointerException, so a module method that returns null fails at once rather than injecting
 * null.
 */
package com.renlario.xinstaller.di;

import android.content.Context;

import com.polidea.rxandroidble2.RxBleClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RxBLEModule_ProvideBleClientFactory implements Factory<RxBleClient> {
  private final RxBLEModule module;

  private final Provider<Context> contextProvider;

  public RxBLEModule_ProvideBleClientFactory(
      RxBLEModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RxBleClient get() {
    // The Context is fetched at call time, not when the factory is constructed.
    return provideBleClient(module, contextProvider.get());
  }

  public static RxBLEModule_ProvideBleClientFactory create(
      RxBLEModule module, Provider<Context> contextProvider) {
    return new RxBLEModule_ProvideBleClientFactory(module, contextProvider);
  }

  public static RxBleClient provideBleClient(RxBLEModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideBleClient(context));
  }
}
