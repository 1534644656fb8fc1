/*
 * Creates BleWiFiSetupInstallerFragment objects and injects them at once. get builds the fragment
 * with its no-argument constructor, then sets the child fragment injector field and finally hands
 * the fragment its presenter through setPresenter. Both members come from providers, which are
 * queried anew on every get call, and the member steps reuse the static helpers of
 * BleWiFiSetupInstallerFragment_MembersInjector.
 */
package com.renlario.xinstaller.ble;

import com.renlario.wifisetup.ble.BleWiFiSetupContract;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BleWiFiSetupInstallerFragment_Factory implements Factory<BleWiFiSetupInstallerFragment> {
    private final Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider;

    private final Provider<BleWiFiSetupContract.Presenter> presenterProvider;

    public BleWiFiSetupInstallerFragment_Factory(
            Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
            Provider<BleWiFiSetupContract.Presenter> presenterProvider) {
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public BleWiFiSetupInstallerFragment get() {
        // The fragment needs a no-argument constructor; all dependencies arrive afterward as
        // members.
        BleWiFiSetupInstallerFragment instance = newInstance();
        // The child injector is set before the presenter, matching the order injectMembers uses,
        // so both creation paths leave the fragment in the same state.
        BleWiFiSetupInstallerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
        BleWiFiSetupInstallerFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
        return instance;
    }

    public static BleWiFiSetupInstallerFragment_Factory create(
            Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
            Provider<BleWiFiSetupContract.Presenter> presenterProvider) {
        return new BleWiFiSetupInstallerFragment_Factory(childFragmentInjectorProvider, presenterProvider);
    }

    /**
     * Returns a bare fragment with nothing injected; callers that use this alone must inject
     * members themselves.
     */
    public static BleWiFiSetupInstallerFragment newInstance() {
        return new BleWiFiSetupInstallerFragment();
    }
}
