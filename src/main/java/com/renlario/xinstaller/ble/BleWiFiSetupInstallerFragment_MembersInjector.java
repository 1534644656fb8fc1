/*
 * Injects a BleWiFiSetupInstallerFragment that already exists, as opposed to one built by its
 * factory. injectMembers sets two members in order, the dispatching injector for child fragments
 * and then the BLE Wi-Fi setup presenter. The static helpers are shared with
 * BleWiFiSetupInstallerFragment_Factory, which calls them in the same order right after
 * construction.
 */
package com.renlario.xinstaller.ble;

import com.renlario.wifisetup.ble.BleWiFiSetupContract;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BleWiFiSetupInstallerFragment_MembersInjector implements MembersInjector<BleWiFiSetupInstallerFragment> {
    private final Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider;

    private final Provider<BleWiFiSetupContract.Presenter> presenterProvider;

    public BleWiFiSetupInstallerFragment_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
            Provider<BleWiFiSetupContract.Presenter> presenterProvider) {
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<BleWiFiSetupInstallerFragment> create(
            Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
            Provider<BleWiFiSetupContract.Presenter> presenterProvider) {
        return new BleWiFiSetupInstallerFragment_MembersInjector(childFragmentInjectorProvider, presenterProvider);
    }

    @Override
    public void injectMembers(BleWiFiSetupInstallerFragment instance) {
        // Child injector first, so the fragment can inject its children even if setPresenter
        // triggers work on it.
        injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
        injectSetPresenter(instance, presenterProvider.get());
    }

    public static void injectChildFragmentInjector(
            BleWiFiSetupInstallerFragment instance, DispatchingAndroidInjector<Object> childFragmentInjector) {
        // Direct field write: childFragmentInjector must be visible from this package.
        instance.childFragmentInjector = childFragmentInjector;
    }

    public static void injectSetPresenter(
            BleWiFiSetupInstallerFragment instance, BleWiFiSetupContract.Presenter presenter) {
        // The presenter goes in through the setter rather than the field, so any work the fragment
        // does in setPresenter runs during injection.
        instance.setPresenter(presenter);
    }
}
