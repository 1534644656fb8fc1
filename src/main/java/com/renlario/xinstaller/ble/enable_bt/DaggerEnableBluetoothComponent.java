/*
 * Builds the Dagger object graph for the Bluetooth-enabling activity. A Builder collects the two
 * modules, and the private constructor sets up the provider fields once. Each inject call then
 * creates a new presenter from the presenter module's view and a BLE client, runs the presenter's
 * setter injection, and stores the presenter in the activity. The client provider is memoized, so
 * every presenter from one component instance shares a single client.
 */
package com.renlario.xinstaller.ble.enable_bt;

import android.content.Context;

import com.renlario.wifisetup.ble.enable_bt.EnableBluetoothActivity;
import com.renlario.wifisetup.ble.enable_bt.EnableBluetoothActivity_MembersInjector;
import com.renlario.wifisetup.ble.enable_bt.EnableBluetoothPresenter;
import com.renlario.wifisetup.ble.enable_bt.EnableBluetoothPresenterModule;
import com.renlario.wifisetup.ble.enable_bt.EnableBluetoothPresenterModule_ProvideContextFactory;
import com.renlario.wifisetup.ble.enable_bt.EnableBluetoothPresenterModule_ProvideViewFactory;
import com.renlario.wifisetup.ble.enable_bt.EnableBluetoothPresenter_Factory;
import com.renlario.wifisetup.ble.enable_bt.EnableBluetoothPresenter_MembersInjector;
import com.renlario.xinstaller.di.RxBLEModule;
import com.renlario.xinstaller.di.RxBLEModule_ProvideBleClientFactory;
import com.polidea.rxandroidble2.RxBleClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerEnableBluetoothComponent implements EnableBluetoothComponent {
  // Kept as a field past initialize because the view is read from this module directly each time a
  // presenter is created, rather than through a stored provider.
  private final EnableBluetoothPresenterModule enableBluetoothPresenterModule;

  private Provider<Context> provideContextProvider;

  private Provider<RxBleClient> provideBleClientProvider;

  private DaggerEnableBluetoothComponent(EnableBluetoothPresenterModule enableBluetoothPresenterModuleParam,
      RxBLEModule rxBLEModuleParam) {
    this.enableBluetoothPresenterModule = enableBluetoothPresenterModuleParam;
    initialize(enableBluetoothPresenterModuleParam, rxBLEModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final EnableBluetoothPresenterModule enableBluetoothPresenterModuleParam,
      final RxBLEModule rxBLEModuleParam) {
    // Not cached. It is only consulted when the memoized client provider below builds its client.
    this.provideContextProvider = EnableBluetoothPresenterModule_ProvideContextFactory.create(enableBluetoothPresenterModuleParam);
    // DoubleCheck keeps the first client it creates, so the context is requested once and later
    // presenters reuse that client for the life of this component.
    this.provideBleClientProvider = DoubleCheck.provider(RxBLEModule_ProvideBleClientFactory.create(rxBLEModuleParam, provideContextProvider));
  }

  @Override
  public void inject(EnableBluetoothActivity enableBluetoothActivity) {
    injectEnableBluetoothActivity(enableBluetoothActivity);
  }

  // Applies the presenter's member injection, which here sets up its listeners, to an instance
  // that is already constructed. It returns the instance so the call can wrap construction inline.
  private EnableBluetoothPresenter injectEnableBluetoothPresenter(
      EnableBluetoothPresenter instance) {
    EnableBluetoothPresenter_MembersInjector.injectSetListeners(instance);
    return instance;
  }

  private EnableBluetoothPresenter enableBluetoothPresenter() {
    // Makes a fresh presenter on every call, so two inject calls give two presenters that share
    // one cached client.
    return injectEnableBluetoothPresenter(EnableBluetoothPresenter_Factory.newInstance(EnableBluetoothPresenterModule_ProvideViewFactory.provideView(enableBluetoothPresenterModule), provideBleClientProvider.get()));
  }

  private EnableBluetoothActivity injectEnableBluetoothActivity(
      EnableBluetoothActivity instance) {
    // The presenter is fully constructed and has had its listener injection before it is assigned
    // to the activity field.
    EnableBluetoothActivity_MembersInjector.injectMPresenter(instance, enableBluetoothPresenter());
    return instance;
  }

  public static final class Builder {
    private EnableBluetoothPresenterModule enableBluetoothPresenterModule;

    private RxBLEModule rxBLEModule;

    private Builder() {
    }

    public Builder enableBluetoothPresenterModule(
        EnableBluetoothPresenterModule enableBluetoothPresenterModule) {
      this.enableBluetoothPresenterModule = Preconditions.checkNotNull(enableBluetoothPresenterModule);
      return this;
    }

    public Builder rxBLEModule(RxBLEModule rxBLEModule) {
      this.rxBLEModule = Preconditions.checkNotNull(rxBLEModule);
      return this;
    }

    public EnableBluetoothComponent build() {
      // The presenter module has no default, so build throws if it was never set. The BLE module
      // is created with its no-argument constructor when it is omitted.
      Preconditions.checkBuilderRequirement(enableBluetoothPresenterModule, EnableBluetoothPresenterModule.class);
      if (rxBLEModule == null) {
        this.rxBLEModule = new RxBLEModule();
      }
      return new DaggerEnableBluetoothComponent(enableBluetoothPresenterModule, rxBLEModule);
    }
  }
}
