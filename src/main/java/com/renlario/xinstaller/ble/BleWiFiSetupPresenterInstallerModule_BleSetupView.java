/*
 * Declares the injection module that registers a subcomponent for BleWiFiSetupInstallerFragment.
 * The subcomponent's factory is bound into the map of AndroidInjector factories keyed by class, so
 * a dispatching injector can look up this fragment's class and inject it inside the fragment
 * scope.
 */
package com.renlario.xinstaller.ble;

import com.renlario.xinstaller.di.FragmentScoped;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BleWiFiSetupPresenterInstallerModule_BleSetupView.BleWiFiSetupInstallerFragmentSubcomponent.class)
public abstract class BleWiFiSetupPresenterInstallerModule_BleSetupView {

    /**
     * Private constructor: the module is only a holder of abstract binding declarations and is
     * never instantiated.
     */
    private BleWiFiSetupPresenterInstallerModule_BleSetupView() {
    }

    /**
     * Adds the subcomponent factory to the class-keyed injector map under
     * BleWiFiSetupInstallerFragment.class; a second binding for the same key would be a duplicate
     * map entry.
     */
    @Binds
    @IntoMap
    @ClassKey(BleWiFiSetupInstallerFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BleWiFiSetupInstallerFragmentSubcomponent.Factory builder);

    /**
     * Objects bound as FragmentScoped in this subcomponent are shared for one fragment's injection
     * scope.
     */
    @Subcomponent
    @FragmentScoped
    public interface BleWiFiSetupInstallerFragmentSubcomponent extends AndroidInjector<BleWiFiSetupInstallerFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BleWiFiSetupInstallerFragment> {

        }
    }
}
