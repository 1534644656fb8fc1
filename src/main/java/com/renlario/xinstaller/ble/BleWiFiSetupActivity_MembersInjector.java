/*
 * Fills the injected members of a BleWiFiSetupActivity: the activity-level Android injector and
 * the BleWiFiSetupInstallerFragment it shows. injectMembers sets both from their providers in
 * turn, first the injector through the activity base class's injector, then mFragment by direct
 * field write.
 */
package com.renlario.xinstaller.ble;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class BleWiFiSetupActivity_MembersInjector
        implements MembersInjector<BleWiFiSetupActivity> {
    /**
     * Supplies the dispatching injector that the activity base class uses to inject the fragments
     * and other objects it hosts.
     */
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    /**
     * Supplies the fragment instance assigned to the activity's mFragment field on each
     * injectMembers call.
     */
    private final Provider<BleWiFiSetupInstallerFragment> mFragmentProvider;

    public BleWiFiSetupActivity_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<BleWiFiSetupInstallerFragment> mFragmentProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mFragmentProvider = mFragmentProvider;
    }

    public static MembersInjector<BleWiFiSetupActivity> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<BleWiFiSetupInstallerFragment> mFragmentProvider) {
        return new BleWiFiSetupActivity_MembersInjector(
                androidInjectorProvider, mFragmentProvider);
    }

    @Override
    public void injectMembers(BleWiFiSetupActivity instance) {
        // The base-class injector field is set before mFragment, so the activity's own injection
        // plumbing is in place before its fragment reference is filled.
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
                instance, androidInjectorProvider.get());
        injectMFragment(instance, mFragmentProvider.get());
    }

    public static void injectMFragment(
            BleWiFiSetupActivity instance, BleWiFiSetupInstallerFragment mFragment) {
        // Writes the field directly, so mFragment must stay non-private and visible from this
        // package for this to compile.
        instance.mFragment = mFragment;
    }
}
