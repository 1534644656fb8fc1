/*
 * Wires the installer app's object graph: a root component holds application-wide objects (the
 * Application, a lazily created and cached RxBleClient, and a cached BleHelper built from that
 * client), and each activity class maps to a factory for a child component. Injecting
 * XInstallerApplication gives it a dispatching injector over a five-entry class-to-factory map;
 * when an activity is later injected through it, a new child component is built for that activity
 * instance. That child injects the activity with its own six-entry injector (the five activities
 * plus its fragment) and a freshly created, injected fragment, which receives a presenter. Child
 * components are non-static inner classes, so they read the root's providers directly, and a
 * Builder must be given the Application before build().
 */
package com.renlario.xinstaller.di;

import android.app.Application;

import com.renlario.juicebox.transports.JBHttpTransport;
import com.renlario.juicebox.util.wlan.WlanSetupUtil;
import com.renlario.wifisetup.WIFISetupScenario;
import com.renlario.wifisetup.ble.BleHelper;
import com.renlario.wifisetup.ble.BleWifiSetupPresenter_MembersInjector;
import com.renlario.xinstaller.XInstallerApplication;
import com.renlario.xinstaller.ble.BleWiFiSetupActivity;
import com.renlario.xinstaller.ble.BleWiFiSetupActivity_MembersInjector;
import com.renlario.xinstaller.ble.BleWiFiSetupInstallerFragment;
import com.renlario.xinstaller.ble.BleWiFiSetupInstallerFragment_Factory;
import com.renlario.xinstaller.ble.BleWiFiSetupInstallerFragment_MembersInjector;
import com.renlario.xinstaller.ble.BleWiFiSetupPresenterInstallerModule_BleSetupView;
import com.renlario.xinstaller.ble.BleWifiSetupInstallerPresenter;
import com.renlario.xinstaller.ble.BleWifiSetupInstallerPresenter_Factory;
import com.renlario.xinstaller.done.SetupIsDoneActivity;
import com.renlario.xinstaller.done.SetupIsDoneActivity_MembersInjector;
import com.renlario.xinstaller.done.SetupIsDoneContract;
import com.renlario.xinstaller.done.SetupIsDoneFragment;
import com.renlario.xinstaller.done.SetupIsDoneFragment_Factory;
import com.renlario.xinstaller.done.SetupIsDoneFragment_MembersInjector;
import com.renlario.xinstaller.done.SetupIsDoneModule;
import com.renlario.xinstaller.done.SetupIsDoneModule_ProvideDeviceIDFactory;
import com.renlario.xinstaller.done.SetupIsDoneModule_ProvideTransportFactory;
import com.renlario.xinstaller.done.SetupIsDonePresenter;
import com.renlario.xinstaller.done.SetupIsDonePresenterModule_SetupIsDoneFragment;
import com.renlario.xinstaller.done.SetupIsDonePresenter_Factory;
import com.renlario.xinstaller.start.StartActivity;
import com.renlario.xinstaller.start.StartActivity_MembersInjector;
import com.renlario.xinstaller.start.StartContract;
import com.renlario.xinstaller.start.StartFragment;
import com.renlario.xinstaller.start.StartFragment_Factory;
import com.renlario.xinstaller.start.StartFragment_MembersInjector;
import com.renlario.xinstaller.start.StartPresenterModule_StartFragment;
import com.renlario.xinstaller.start.StartPresenter_Factory;
import com.renlario.xinstaller.wlan.setup.WlanSetupActivity;
import com.renlario.xinstaller.wlan.setup.WlanSetupActivity_MembersInjector;
import com.renlario.xinstaller.wlan.setup.WlanSetupContract;
import com.renlario.xinstaller.wlan.setup.WlanSetupFragment;
import com.renlario.xinstaller.wlan.setup.WlanSetupFragment_Factory;
import com.renlario.xinstaller.wlan.setup.WlanSetupFragment_MembersInjector;
import com.renlario.xinstaller.wlan.setup.WlanSetupPresenter;
import com.renlario.xinstaller.wlan.setup.WlanSetupPresenterModule_WlanSetupFragment;
import com.renlario.xinstaller.wlan.setup.WlanSetupPresenter_Factory;
import com.renlario.xinstaller.wlan.setup.WlanSetupUtilsModule;
import com.renlario.xinstaller.wlan.setup.WlanSetupUtilsModule_ProvideScenarioFactory;
import com.renlario.xinstaller.wlan.setup.WlanSetupUtilsModule_ProvideWlanSetupUtilFactory;
import com.renlario.xinstaller.wlan.take_look.TakeLookActivity;
import com.renlario.xinstaller.wlan.take_look.TakeLookActivity_MembersInjector;
import com.renlario.xinstaller.wlan.take_look.TakeLookContract;
import com.renlario.xinstaller.wlan.take_look.TakeLookFragment;
import com.renlario.xinstaller.wlan.take_look.TakeLookFragment_Factory;
import com.renlario.xinstaller.wlan.take_look.TakeLookFragment_MembersInjector;
import com.renlario.xinstaller.wlan.take_look.TakeLookPresenterModule_TakeLookFragment;
import com.renlario.xinstaller.wlan.take_look.TakeLookPresenter_Factory;
import com.polidea.rxandroidble2.RxBleClient;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Root of the graph; one instance normally lives for the whole process, because it is built once
 * and used to inject the Application object.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Wraps the Application passed to the Builder so that module factories needing it (BLE client,
     * WLAN setup util) can take it as a Provider.
     */
    private Provider<Application> applicationProvider;

    /**
     * Returns a new StartActivitySubcomponentFactory on every get(); nothing is cached, so each
     * activity injection starts from a fresh factory and a fresh child component.
     */
    private Provider<ActivityBindingModule_StartActivity.StartActivitySubcomponent.Factory> startActivitySubcomponentFactoryProvider;

    private Provider<ActivityBindingModule_BleSetupActivity.BleWiFiSetupActivitySubcomponent.Factory> bleWiFiSetupActivitySubcomponentFactoryProvider;

    /**
     * Cached with DoubleCheck, so the first get() creates the RxBleClient and later calls,
     * including those from BLE child components, reuse that one instance.
     */
    private Provider<RxBleClient> provideBleClientProvider;

    /**
     * Also cached, and built from provideBleClientProvider, so the helper and the BLE presenter
     * share the same RxBleClient.
     */
    private Provider<BleHelper> provideBleHelperProvider;

    private Provider<ActivityBindingModule_SetupIsDoneActivity.SetupIsDoneActivitySubcomponent.Factory> setupIsDoneActivitySubcomponentFactoryProvider;

    private Provider<ActivityBindingModule_TakeLookActivity.TakeLookActivitySubcomponent.Factory> takeLookActivitySubcomponentFactoryProvider;

    private Provider<ActivityBindingModule_WlanSetupActivity.WlanSetupActivitySubcomponent.Factory> wlanSetupActivitySubcomponentFactoryProvider;

    /**
     * Private because instances come only from Builder.build(); all providers are filled in by
     * initialize() before the constructor returns.
     */
    private DaggerAppComponent(RxBLEModule rxBLEModuleParam, Application applicationParam) {

        initialize(rxBLEModuleParam, applicationParam);
    }

    /**
     * Entry point for creating the component; the caller must set the application on the returned
     * builder before calling build().
     */
    public static AppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Maps each activity class to the provider of its child-component factory; the raw Provider
     * casts bridge the specific factory types to AndroidInjector.Factory<?>, which is why
     * unchecked warnings are suppressed. The map is rebuilt on every call, and newMapBuilder(5)
     * sizes it for exactly the five puts below.
     */
    @SuppressWarnings("unchecked")
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
            mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
        return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(5)
                .put(StartActivity.class, (Provider) startActivitySubcomponentFactoryProvider)
                .put(
                        BleWiFiSetupActivity.class,
                        (Provider) bleWiFiSetupActivitySubcomponentFactoryProvider)
                .put(
                        SetupIsDoneActivity.class,
                        (Provider) setupIsDoneActivitySubcomponentFactoryProvider)
                .put(
                        TakeLookActivity.class,
                        (Provider) takeLookActivitySubcomponentFactoryProvider)
                .put(
                        WlanSetupActivity.class,
                        (Provider) wlanSetupActivitySubcomponentFactoryProvider)
                .build();
    }

    /**
     * Builds a new dispatching injector from the activity map; the second, empty map is the
     * string-keyed variant of the same lookup, and no entries are registered there. An object
     * whose class is not a key in the first map cannot be injected through this injector.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
        return DispatchingAndroidInjector_Factory.newInstance(
                mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }

    /**
     * Sets up the root providers; the order of the last three assignments matters, because each
     * factory captures the current field value it is passed. If provideBleHelperProvider were
     * assigned before provideBleClientProvider, it would capture null and fail on its first get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final RxBLEModule rxBLEModuleParam, final Application applicationParam) {
        // Five anonymous providers follow, one per activity; they only construct factory objects,
        // so they depend on nothing else in this method and can be assigned first.
        this.startActivitySubcomponentFactoryProvider =
                new Provider<ActivityBindingModule_StartActivity.StartActivitySubcomponent.Factory>() {
                    @Override
                    public ActivityBindingModule_StartActivity.StartActivitySubcomponent.Factory get() {
                        return new StartActivitySubcomponentFactory();
                    }
                };
        this.bleWiFiSetupActivitySubcomponentFactoryProvider =
                new Provider<ActivityBindingModule_BleSetupActivity.BleWiFiSetupActivitySubcomponent.Factory>() {
                    @Override
                    public ActivityBindingModule_BleSetupActivity.BleWiFiSetupActivitySubcomponent.Factory get() {
                        return new BleWiFiSetupActivitySubcomponentFactory();
                    }
                };
        this.setupIsDoneActivitySubcomponentFactoryProvider =
                new Provider<ActivityBindingModule_SetupIsDoneActivity.SetupIsDoneActivitySubcomponent.Factory>() {
                    @Override
                    public ActivityBindingModule_SetupIsDoneActivity.SetupIsDoneActivitySubcomponent.Factory get() {
                        return new SetupIsDoneActivitySubcomponentFactory();
                    }
                };
        this.takeLookActivitySubcomponentFactoryProvider =
                new Provider<ActivityBindingModule_TakeLookActivity.TakeLookActivitySubcomponent.Factory>() {
                    @Override
                    public ActivityBindingModule_TakeLookActivity.TakeLookActivitySubcomponent.Factory get() {
                        return new TakeLookActivitySubcomponentFactory();
                    }
                };
        this.wlanSetupActivitySubcomponentFactoryProvider =
                new Provider<ActivityBindingModule_WlanSetupActivity.WlanSetupActivitySubcomponent.Factory>() {
                    @Override
                    public ActivityBindingModule_WlanSetupActivity.WlanSetupActivitySubcomponent.Factory get() {
                        return new WlanSetupActivitySubcomponentFactory();
                    }
                };
        // Must come before provideBleClientProvider, which reads this field when its factory is
        // created.
        this.applicationProvider = InstanceFactory.create(applicationParam);
        // DoubleCheck memoizes the module's result, so RxBLEModule's client method runs at most
        // once for this component.
        this.provideBleClientProvider =
                DoubleCheck.provider(
                        RxBLEModule_ProvideBleClientFactory.create(rxBLEModuleParam, (Provider) applicationProvider));
        // Receives the cached client provider rather than the raw factory, so the helper is built
        // on the same client instance as every other user.
        this.provideBleHelperProvider =
                DoubleCheck.provider(
                        RxBLEModule_ProvideBleHelperFactory.create(
                                rxBLEModuleParam, provideBleClientProvider));
    }

    /**
     * Called once from the Application; from then on activities are injected through the
     * dispatching injector stored in the Application, not through this method.
     */
    @Override
    public void inject(XInstallerApplication instance) {
        injectXInstallerApplication(instance);
    }

    /**
     * Only field injection is performed; the Application itself is created by the platform, not by
     * this component.
     */
    private XInstallerApplication injectXInstallerApplication(XInstallerApplication instance) {
        // Hands the Application a fresh dispatching injector. Example: injecting a StartActivity
        // looks up StartActivity.class, calls get() on its provider to obtain a new
        // StartActivitySubcomponentFactory, then create(activity) and inject(activity).
        DaggerApplication_MembersInjector.injectAndroidInjector(
                instance, dispatchingAndroidInjectorOfObject());
        return instance;
    }

    /**
     * Child component for one StartActivity instance; it adds the start fragment's factory and a
     * presenter cached for the lifetime of this child component.
     */
    private final class StartActivitySubcomponentImpl
            implements ActivityBindingModule_StartActivity.StartActivitySubcomponent {
        /**
         * DoubleCheck-wrapped, so the fragment created during activity injection and any later
         * re-injection of a fragment through this child share one presenter.
         */
        private Provider<StartContract.Presenter> bindPresenterProvider;

        /**
         * Provider of the fragment child-component factory, registered under StartFragment.class
         * in this child's map.
         */
        private Provider<StartPresenterModule_StartFragment.StartFragmentSubcomponent.Factory> startFragmentSubcomponentFactoryProvider;

        private StartActivitySubcomponentImpl(StartActivity startActivityParam) {

            initialize(startActivityParam);
        }

        /**
         * Same five activity entries as the root map, read from the enclosing component, plus
         * StartFragment, giving six entries, which matches newMapBuilder(6). The fragment entry
         * reads startFragmentSubcomponentFactoryProvider at call time, so this must not be called
         * before initialize() has run.
         */
        @SuppressWarnings("unchecked")
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
                mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(6)
                    .put(
                            StartActivity.class,
                            (Provider) DaggerAppComponent.this.startActivitySubcomponentFactoryProvider)
                    .put(
                            BleWiFiSetupActivity.class,
                            (Provider) DaggerAppComponent.this.bleWiFiSetupActivitySubcomponentFactoryProvider)
                    .put(
                            SetupIsDoneActivity.class,
                            (Provider) DaggerAppComponent.this.setupIsDoneActivitySubcomponentFactoryProvider)
                    .put(
                            TakeLookActivity.class,
                            (Provider) DaggerAppComponent.this.takeLookActivitySubcomponentFactoryProvider)
                    .put(
                            WlanSetupActivity.class,
                            (Provider) DaggerAppComponent.this.wlanSetupActivitySubcomponentFactoryProvider)
                    .put(StartFragment.class, (Provider) startFragmentSubcomponentFactoryProvider)
                    .build();
        }

        /**
         * Rebuilt on every call, so the activity and the fragment each receive their own injector
         * object, both backed by equal maps.
         */
        private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
            return DispatchingAndroidInjector_Factory.newInstance(
                    mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
        }

        /**
         * Creates the fragment with its factory and injects it right away, so the activity
         * receives a fragment that already holds its presenter.
         */
        private StartFragment startFragment() {
            return injectStartFragment(StartFragment_Factory.newInstance());
        }

        /**
         * The activity parameter is unused here; the Start screen's presenter has no dependencies,
         * so StartPresenter_Factory.create() takes no providers.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final StartActivity startActivityParam) {
            // Like the root providers, this returns a new factory on every get() without caching.
            this.startFragmentSubcomponentFactoryProvider =
                    new Provider<StartPresenterModule_StartFragment.StartFragmentSubcomponent.Factory>() {
                        @Override
                        public StartPresenterModule_StartFragment.StartFragmentSubcomponent.Factory get() {
                            return new StartFragmentSubcomponentFactory();
                        }
                    };
            // The raw cast lets a provider of the concrete presenter serve as a provider of
            // StartContract.Presenter; DoubleCheck makes it one instance per child component.
            this.bindPresenterProvider =
                    DoubleCheck.provider((Provider) StartPresenter_Factory.create());
        }

        /**
         * Invoked by the dispatching injector once this child component has been created for the
         * activity.
         */
        @Override
        public void inject(StartActivity activity) {
            injectStartActivity(activity);
        }

        /**
         * Sets the fragment's own injector first, then its presenter; both come from this
         * activity's child component.
         */
        private StartFragment injectStartFragment(StartFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(
                    instance, dispatchingAndroidInjectorOfObject());
            // Calls get() on the cached provider, so the first call creates the presenter and
            // later calls return the same object.
            StartFragment_MembersInjector.injectMPresenter(
                    instance, bindPresenterProvider.get());
            return instance;
        }

        /**
         * The activity gets an injector covering its fragment class, then a fully injected
         * fragment; creating that fragment here triggers the first presenter creation.
         */
        private StartActivity injectStartActivity(StartActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
                    instance, dispatchingAndroidInjectorOfObject());
            // The fragment is made and injected inside this call, so StartActivity already holds a
            // ready fragment when injection returns.
            StartActivity_MembersInjector.injectMFragment(instance, startFragment());
            return instance;
        }

        /**
         * Used when a StartFragment is injected through the activity's dispatching injector
         * instead of being created by startFragment().
         */
        private final class StartFragmentSubcomponentFactory
                implements StartPresenterModule_StartFragment.StartFragmentSubcomponent.Factory {
            @Override
            public StartPresenterModule_StartFragment.StartFragmentSubcomponent create(
                    StartFragment startFragmentParam) {
                // Rejects a null fragment with a NullPointerException before any child component
                // is created.
                Preconditions.checkNotNull(startFragmentParam);
                return new StartFragmentSubcomponentImpl(startFragmentParam);
            }
        }

        /**
         * Holds no state of its own; injection reads the enclosing activity component's injector
         * and cached presenter.
         */
        private final class StartFragmentSubcomponentImpl
                implements StartPresenterModule_StartFragment.StartFragmentSubcomponent {
            /**
             * The fragment parameter is accepted but not stored; nothing here depends on the
             * fragment instance.
             */
            private StartFragmentSubcomponentImpl(StartFragment startFragmentParam) {}

            @Override
            public void inject(StartFragment fragment) {
                injectStartFragment(fragment);
            }

            /**
             * Mirrors the activity-level injectStartFragment but is reached via the dispatching
             * lookup. Because bindPresenterProvider is cached in the parent, a fragment injected
             * this way gets the same presenter as the one created in startFragment().
             */
            private StartFragment injectStartFragment(StartFragment instance) {
                DaggerFragment_MembersInjector.injectAndroidInjector(
                        instance, StartActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
                // The explicit StartActivitySubcomponentImpl.this selects the enclosing activity
                // component's provider, not a field of this class.
                StartFragment_MembersInjector.injectMPresenter(
                        instance, StartActivitySubcomponentImpl.this.bindPresenterProvider.get());
                return instance;
            }
        }
    }

    /**
     * Returned by the root's provider for StartActivity.class; it creates one child component per
     * call, that is, per activity injection.
     */
    private final class StartActivitySubcomponentFactory
            implements ActivityBindingModule_StartActivity.StartActivitySubcomponent.Factory {
        @Override
        public ActivityBindingModule_StartActivity.StartActivitySubcomponent create(
                StartActivity startActivityParam) {
            // A null activity fails here with a NullPointerException rather than inside the child
            // component.
            Preconditions.checkNotNull(startActivityParam);
            return new StartActivitySubcomponentImpl(startActivityParam);
        }
    }

    /**
     * Child component for the BLE Wi-Fi setup activity; unlike the other screens it caches no
     * presenter, and builds one from the root's cached BLE client and helper each time one is
     * needed.
     */
    private final class BleWiFiSetupActivitySubcomponentImpl
            implements ActivityBindingModule_BleSetupActivity.BleWiFiSetupActivitySubcomponent {
        /**
         * Provider of the installer fragment's child-component factory; it is the only field,
         * because the presenter is built on demand rather than through a stored provider.
         */
        private Provider<BleWiFiSetupPresenterInstallerModule_BleSetupView.BleWiFiSetupInstallerFragmentSubcomponent.Factory>
                bleWiFiSetupInstallerFragmentSubcomponentFactoryProvider;

        private BleWiFiSetupActivitySubcomponentImpl(BleWiFiSetupActivity bleWiFiSetupActivityParam) {

            initialize(bleWiFiSetupActivityParam);
        }

        /**
         * Five root activity entries plus BleWiFiSetupInstallerFragment.class, six in all; the
         * fragment entry reads a field set by initialize().
         */
        @SuppressWarnings("unchecked")
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
                mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(6)
                    .put(
                            StartActivity.class,
                            (Provider) DaggerAppComponent.this.startActivitySubcomponentFactoryProvider)
                    .put(
                            BleWiFiSetupActivity.class,
                            (Provider) DaggerAppComponent.this.bleWiFiSetupActivitySubcomponentFactoryProvider)
                    .put(
                            SetupIsDoneActivity.class,
                            (Provider) DaggerAppComponent.this.setupIsDoneActivitySubcomponentFactoryProvider)
                    .put(
                            TakeLookActivity.class,
                            (Provider) DaggerAppComponent.this.takeLookActivitySubcomponentFactoryProvider)
                    .put(
                            WlanSetupActivity.class,
                            (Provider) DaggerAppComponent.this.wlanSetupActivitySubcomponentFactoryProvider)
                    .put(
                            BleWiFiSetupInstallerFragment.class,
                            (Provider) bleWiFiSetupInstallerFragmentSubcomponentFactoryProvider)
                    .build();
        }

        private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
            return DispatchingAndroidInjector_Factory.newInstance(
                    mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
        }

        /**
         * Each call constructs a new presenter from the shared RxBleClient and BleHelper, then
         * runs its member injection. A fragment injected at activity time and one injected later
         * through the fragment child component therefore receive different presenter objects,
         * although both use the same client and helper.
         */
        private BleWifiSetupInstallerPresenter bleWifiSetupInstallerPresenter() {
            return injectBleWifiSetupInstallerPresenter(
                    BleWifiSetupInstallerPresenter_Factory.newInstance(
                            DaggerAppComponent.this.provideBleClientProvider.get(),
                            DaggerAppComponent.this.provideBleHelperProvider.get()));
        }

        /**
         * Creates the fragment and injects it immediately, which in turn builds a new presenter
         * through bleWifiSetupInstallerPresenter().
         */
        private BleWiFiSetupInstallerFragment bleWiFiSetupInstallerFragment() {
            return injectBleWiFiSetupInstallerFragment(
                    BleWiFiSetupInstallerFragment_Factory.newInstance());
        }

        /**
         * Only the fragment factory provider needs setting up, since the presenter's dependencies
         * all come from the root component.
         */
        private void initialize(final BleWiFiSetupActivity bleWiFiSetupActivityParam) {
            this.bleWiFiSetupInstallerFragmentSubcomponentFactoryProvider =
                    new Provider<
                            BleWiFiSetupPresenterInstallerModule_BleSetupView
                                    .BleWiFiSetupInstallerFragmentSubcomponent.Factory>() {
                        @Override
                        public
                                BleWiFiSetupPresenterInstallerModule_BleSetupView
                                        .BleWiFiSetupInstallerFragmentSubcomponent.Factory
                                get() {
                            return new BleWiFiSetupInstallerFragmentSubcomponentFactory();
                        }
                    };
        }

        @Override
        public void inject(BleWiFiSetupActivity activity) {
            injectBleWiFiSetupActivity(activity);
        }

        /**
         * Member injection for the presenter takes no injected values; it only invokes the
         * presenter's setListeners step after construction, so the presenter must not be used
         * before this has run.
         */
        private BleWifiSetupInstallerPresenter injectBleWifiSetupInstallerPresenter(
                BleWifiSetupInstallerPresenter instance) {
            // Runs after the constructor has received the client and helper, so that step can rely
            // on both being set.
            BleWifiSetupPresenter_MembersInjector.injectSetListeners(instance);
            return instance;
        }

        /**
         * The fragment's child-fragment injector is set before its presenter, and both are
         * per-call results rather than cached objects.
         */
        private BleWiFiSetupInstallerFragment injectBleWiFiSetupInstallerFragment(
                BleWiFiSetupInstallerFragment instance) {
            BleWiFiSetupInstallerFragment_MembersInjector.injectChildFragmentInjector(
                    instance, dispatchingAndroidInjectorOfObject());
            // Each call here creates a fresh presenter instance via
            // bleWifiSetupInstallerPresenter().
            BleWiFiSetupInstallerFragment_MembersInjector.injectSetPresenter(
                    instance, bleWifiSetupInstallerPresenter());
            return instance;
        }

        /**
         * The activity receives its injector and a fully injected installer fragment in one step.
         */
        private BleWiFiSetupActivity injectBleWiFiSetupActivity(BleWiFiSetupActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
                    instance, dispatchingAndroidInjectorOfObject());
            BleWiFiSetupActivity_MembersInjector.injectMFragment(instance, bleWiFiSetupInstallerFragment());
            return instance;
        }

        /**
         * Used when the installer fragment is injected through the activity's dispatching
         * injector; a null fragment is rejected before a child component is created.
         */
        private final class BleWiFiSetupInstallerFragmentSubcomponentFactory
                implements BleWiFiSetupPresenterInstallerModule_BleSetupView
                        .BleWiFiSetupInstallerFragmentSubcomponent.Factory {
            @Override
            public
                    BleWiFiSetupPresenterInstallerModule_BleSetupView
                            .BleWiFiSetupInstallerFragmentSubcomponent
                    create(BleWiFiSetupInstallerFragment bleWiFiSetupInstallerFragmentParam) {
                Preconditions.checkNotNull(bleWiFiSetupInstallerFragmentParam);
                return new BleWiFiSetupInstallerFragmentSubcomponentImpl(
                        bleWiFiSetupInstallerFragmentParam);
            }
        }

        /**
         * Stateless; it injects through the enclosing BLE activity component's methods.
         */
        private final class BleWiFiSetupInstallerFragmentSubcomponentImpl
                implements BleWiFiSetupPresenterInstallerModule_BleSetupView
                        .BleWiFiSetupInstallerFragmentSubcomponent {
            private BleWiFiSetupInstallerFragmentSubcomponentImpl(
                    BleWiFiSetupInstallerFragment bleWiFiSetupInstallerFragmentParam) {}

            @Override
            public void inject(BleWiFiSetupInstallerFragment fragment) {
                injectBleWiFiSetupInstallerFragment(fragment);
            }

            /**
             * Same steps as the activity-level method, but reached through the dispatching
             * injector; because the presenter is not cached, this injection creates another new
             * presenter.
             */
            private BleWiFiSetupInstallerFragment injectBleWiFiSetupInstallerFragment(
                    BleWiFiSetupInstallerFragment instance) {
                BleWiFiSetupInstallerFragment_MembersInjector.injectChildFragmentInjector(
                        instance,
                        BleWiFiSetupActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
                // Delegates to the parent's bleWifiSetupInstallerPresenter(), so the presenter
                // uses the root-level cached BLE client and helper.
                BleWiFiSetupInstallerFragment_MembersInjector.injectSetPresenter(
                        instance,
                        BleWiFiSetupActivitySubcomponentImpl.this.bleWifiSetupInstallerPresenter());
                return instance;
            }
        }
    }

    /**
     * Returned by the root's provider for BleWiFiSetupActivity.class; it creates a new child
     * component for each activity injection.
     */
    private final class BleWiFiSetupActivitySubcomponentFactory
            implements ActivityBindingModule_BleSetupActivity.BleWiFiSetupActivitySubcomponent.Factory {
        @Override
        public ActivityBindingModule_BleSetupActivity.BleWiFiSetupActivitySubcomponent create(
                BleWiFiSetupActivity bleWiFiSetupActivityParam) {
            Preconditions.checkNotNull(bleWiFiSetupActivityParam);
            return new BleWiFiSetupActivitySubcomponentImpl(bleWiFiSetupActivityParam);
        }
    }

    /**
     * Child component for the setup-done screen; its presenter is built from a device ID derived
     * from the activity and an HTTP transport, both cached for this child component.
     */
    private final class SetupIsDoneActivitySubcomponentImpl
            implements ActivityBindingModule_SetupIsDoneActivity.SetupIsDoneActivitySubcomponent {
        /**
         * Cached, so the device ID is computed at most once per activity and reused by every
         * presenter request.
         */
        private Provider<String> provideDeviceIDProvider;

        /**
         * Cached per child component; a new transport is created for each setup-done activity
         * instance.
         */
        private Provider<JBHttpTransport> provideTransportProvider;

        /**
         * Unscoped: each get() would build a new presenter; callers go through
         * bindPresenterProvider instead, which caches it.
         */
        private Provider<SetupIsDonePresenter> setupIsDonePresenterProvider;

        /**
         * The cached view of the presenter, typed as the contract interface the fragment expects.
         */
        private Provider<SetupIsDoneContract.Presenter> bindPresenterProvider;

        private Provider<
                        SetupIsDonePresenterModule_SetupIsDoneFragment.SetupIsDoneFragmentSubcomponent.Factory>
                setupIsDoneFragmentSubcomponentFactoryProvider;

        /**
         * Wraps the activity passed to the factory so the module can read the device ID from it.
         */
        private Provider<SetupIsDoneActivity> activityProvider;

        private SetupIsDoneActivitySubcomponentImpl(
                SetupIsDoneModule setupIsDoneModuleParam, SetupIsDoneActivity setupIsDoneActivityParam) {

            initialize(setupIsDoneModuleParam, setupIsDoneActivityParam);
        }

        /**
         * Five root activity entries plus SetupIsDoneFragment.class, six in all, matching the
         * builder size.
         */
        @SuppressWarnings("unchecked")
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
                mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(6)
                    .put(
                            StartActivity.class,
                            (Provider) DaggerAppComponent.this.startActivitySubcomponentFactoryProvider)
                    .put(
                            BleWiFiSetupActivity.class,
                            (Provider) DaggerAppComponent.this.bleWiFiSetupActivitySubcomponentFactoryProvider)
                    .put(
                            SetupIsDoneActivity.class,
                            (Provider) DaggerAppComponent.this.setupIsDoneActivitySubcomponentFactoryProvider)
                    .put(
                            TakeLookActivity.class,
                            (Provider) DaggerAppComponent.this.takeLookActivitySubcomponentFactoryProvider)
                    .put(
                            WlanSetupActivity.class,
                            (Provider) DaggerAppComponent.this.wlanSetupActivitySubcomponentFactoryProvider)
                    .put(
                            SetupIsDoneFragment.class,
                            (Provider) setupIsDoneFragmentSubcomponentFactoryProvider)
                    .build();
        }

        private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
            return DispatchingAndroidInjector_Factory.newInstance(
                    mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
        }

        /**
         * Creates and injects the fragment, which causes the first presenter creation and, through
         * it, the first device ID and transport creation.
         */
        private SetupIsDoneFragment setupIsDoneFragment() {
            return injectSetupIsDoneFragment(SetupIsDoneFragment_Factory.newInstance());
        }

        /**
         * Order matters: activityProvider must exist before the device ID factory captures it, and
         * both cached providers must exist before the presenter factory is created, or null would
         * be captured.
         */
        @SuppressWarnings("unchecked")
        private void initialize(
                final SetupIsDoneModule setupIsDoneModuleParam,
                final SetupIsDoneActivity setupIsDoneActivityParam) {
            this.setupIsDoneFragmentSubcomponentFactoryProvider =
                    new Provider<
                            SetupIsDonePresenterModule_SetupIsDoneFragment.SetupIsDoneFragmentSubcomponent
                                    .Factory>() {
                        @Override
                        public
                                SetupIsDonePresenterModule_SetupIsDoneFragment.SetupIsDoneFragmentSubcomponent
                                        .Factory
                                get() {
                            return new SetupIsDoneFragmentSubcomponentFactory();
                        }
                    };
            // Holds this exact activity instance, so the device ID comes from the activity being
            // injected.
            this.activityProvider = InstanceFactory.create(setupIsDoneActivityParam);
            // DoubleCheck caches the module's result; the module and activity provider are
            // captured now, but the value is computed on the first get().
            this.provideDeviceIDProvider =
                    DoubleCheck.provider(
                            SetupIsDoneModule_ProvideDeviceIDFactory.create(
                                    setupIsDoneModuleParam, activityProvider));
            // The raw cast adapts the module factory's declared type to Provider<JBHttpTransport>;
            // DoubleCheck makes it one transport per child component.
            this.provideTransportProvider =
                    DoubleCheck.provider(
                            (Provider) SetupIsDoneModule_ProvideTransportFactory.create(setupIsDoneModuleParam));
            // Receives the cached device ID and transport providers, so every presenter it might
            // create shares the same two values.
            this.setupIsDonePresenterProvider =
                    SetupIsDonePresenter_Factory.create(provideDeviceIDProvider, provideTransportProvider);
            // Wrapping the unscoped presenter provider in DoubleCheck gives one presenter per
            // activity child component, shared by all fragment injections within it.
            this.bindPresenterProvider =
                    DoubleCheck.provider((Provider) setupIsDonePresenterProvider);
        }

        @Override
        public void inject(SetupIsDoneActivity activity) {
            injectSetupIsDoneActivity(activity);
        }

        /**
         * The fragment receives its injector and then the cached presenter.
         */
        private SetupIsDoneFragment injectSetupIsDoneFragment(SetupIsDoneFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(
                    instance, dispatchingAndroidInjectorOfObject());
            SetupIsDoneFragment_MembersInjector.injectMPresenter(
                    instance, bindPresenterProvider.get());
            return instance;
        }

        /**
         * Same order as the other activities: injector first, then an already injected fragment.
         */
        private SetupIsDoneActivity injectSetupIsDoneActivity(SetupIsDoneActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
                    instance, dispatchingAndroidInjectorOfObject());
            SetupIsDoneActivity_MembersInjector.injectMFragment(instance, setupIsDoneFragment());
            return instance;
        }

        /**
         * Used when the fragment is injected via the activity's dispatching injector; a null
         * fragment is rejected here.
         */
        private final class SetupIsDoneFragmentSubcomponentFactory
                implements SetupIsDonePresenterModule_SetupIsDoneFragment.SetupIsDoneFragmentSubcomponent
                        .Factory {
            @Override
            public SetupIsDonePresenterModule_SetupIsDoneFragment.SetupIsDoneFragmentSubcomponent create(
                    SetupIsDoneFragment setupIsDoneFragmentParam) {
                Preconditions.checkNotNull(setupIsDoneFragmentParam);
                return new SetupIsDoneFragmentSubcomponentImpl(setupIsDoneFragmentParam);
            }
        }

        /**
         * Stateless; it injects with the parent component's injector and cached presenter.
         */
        private final class SetupIsDoneFragmentSubcomponentImpl
                implements SetupIsDonePresenterModule_SetupIsDoneFragment.SetupIsDoneFragmentSubcomponent {
            private SetupIsDoneFragmentSubcomponentImpl(
                    SetupIsDoneFragment setupIsDoneFragmentParam) {}

            @Override
            public void inject(SetupIsDoneFragment fragment) {
                injectSetupIsDoneFragment(fragment);
            }

            /**
             * Because bindPresenterProvider is cached in the parent, a fragment injected here gets
             * the same presenter, device ID and transport as the fragment created by
             * setupIsDoneFragment().
             */
            private SetupIsDoneFragment injectSetupIsDoneFragment(SetupIsDoneFragment instance) {
                DaggerFragment_MembersInjector.injectAndroidInjector(
                        instance, SetupIsDoneActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
                SetupIsDoneFragment_MembersInjector.injectMPresenter(
                        instance, SetupIsDoneActivitySubcomponentImpl.this.bindPresenterProvider.get());
                return instance;
            }
        }
    }

    /**
     * Returned by the root's provider for SetupIsDoneActivity.class; each call builds a new child
     * component.
     */
    private final class SetupIsDoneActivitySubcomponentFactory
            implements ActivityBindingModule_SetupIsDoneActivity.SetupIsDoneActivitySubcomponent.Factory {
        @Override
        public ActivityBindingModule_SetupIsDoneActivity.SetupIsDoneActivitySubcomponent create(
                SetupIsDoneActivity setupIsDoneActivityParam) {
            Preconditions.checkNotNull(setupIsDoneActivityParam);
            // A new SetupIsDoneModule is created for every activity, so module state, if any, is
            // not shared across activity instances.
            return new SetupIsDoneActivitySubcomponentImpl(
                    new SetupIsDoneModule(), setupIsDoneActivityParam);
        }
    }

    /**
     * Child component for the take-a-look screen; like the Start screen, its presenter has no
     * dependencies and is cached per child component.
     */
    private final class TakeLookActivitySubcomponentImpl
            implements ActivityBindingModule_TakeLookActivity.TakeLookActivitySubcomponent {
        /**
         * DoubleCheck-wrapped, so one presenter is shared by every fragment injection within this
         * activity's child component.
         */
        private Provider<TakeLookContract.Presenter> bindPresenterProvider;

        private Provider<TakeLookPresenterModule_TakeLookFragment.TakeLookFragmentSubcomponent.Factory>
                takeLookFragmentSubcomponentFactoryProvider;

        private TakeLookActivitySubcomponentImpl(TakeLookActivity takeLookActivityParam) {

            initialize(takeLookActivityParam);
        }

        /**
         * Five root activity entries plus TakeLookFragment.class, six in total; the fragment entry
         * is read from a field set in initialize().
         */
        @SuppressWarnings("unchecked")
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
                mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(6)
                    .put(
                            StartActivity.class,
                            (Provider) DaggerAppComponent.this.startActivitySubcomponentFactoryProvider)
                    .put(
                            BleWiFiSetupActivity.class,
                            (Provider) DaggerAppComponent.this.bleWiFiSetupActivitySubcomponentFactoryProvider)
                    .put(
                            SetupIsDoneActivity.class,
                            (Provider) DaggerAppComponent.this.setupIsDoneActivitySubcomponentFactoryProvider)
                    .put(
                            TakeLookActivity.class,
                            (Provider) DaggerAppComponent.this.takeLookActivitySubcomponentFactoryProvider)
                    .put(
                            WlanSetupActivity.class,
                            (Provider) DaggerAppComponent.this.wlanSetupActivitySubcomponentFactoryProvider)
                    .put(
                            TakeLookFragment.class,
                            (Provider) takeLookFragmentSubcomponentFactoryProvider)
                    .build();
        }

        private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
            return DispatchingAndroidInjector_Factory.newInstance(
                    mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
        }

        /**
         * Creates and injects the fragment, which triggers the first presenter creation.
         */
        private TakeLookFragment takeLookFragment() {
            return injectTakeLookFragment(TakeLookFragment_Factory.newInstance());
        }

        /**
         * The activity parameter is unused; only the fragment factory provider and the cached
         * presenter are set up.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final TakeLookActivity takeLookActivityParam) {
            this.takeLookFragmentSubcomponentFactoryProvider =
                    new Provider<
                            TakeLookPresenterModule_TakeLookFragment.TakeLookFragmentSubcomponent.Factory>() {
                        @Override
                        public TakeLookPresenterModule_TakeLookFragment.TakeLookFragmentSubcomponent.Factory
                                get() {
                            return new TakeLookFragmentSubcomponentFactory();
                        }
                    };
            // The raw cast lets the concrete presenter factory serve as the contract-typed
            // provider; DoubleCheck caches its result.
            this.bindPresenterProvider =
                    DoubleCheck.provider((Provider) TakeLookPresenter_Factory.create());
        }

        @Override
        public void inject(TakeLookActivity activity) {
            injectTakeLookActivity(activity);
        }

        /**
         * Injector first, then the cached presenter from bindPresenterProvider.
         */
        private TakeLookFragment injectTakeLookFragment(TakeLookFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(
                    instance, dispatchingAndroidInjectorOfObject());
            TakeLookFragment_MembersInjector.injectMPresenter(
                    instance, bindPresenterProvider.get());
            return instance;
        }

        /**
         * The activity gets an injector that covers its fragment class and a ready, injected
         * fragment.
         */
        private TakeLookActivity injectTakeLookActivity(TakeLookActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
                    instance, dispatchingAndroidInjectorOfObject());
            TakeLookActivity_MembersInjector.injectMFragment(instance, takeLookFragment());
            return instance;
        }

        /**
         * Used for fragment injection through the activity's dispatching injector; a null fragment
         * is rejected before creation.
         */
        private final class TakeLookFragmentSubcomponentFactory
                implements TakeLookPresenterModule_TakeLookFragment.TakeLookFragmentSubcomponent.Factory {
            @Override
            public TakeLookPresenterModule_TakeLookFragment.TakeLookFragmentSubcomponent create(
                    TakeLookFragment takeLookFragmentParam) {
                Preconditions.checkNotNull(takeLookFragmentParam);
                return new TakeLookFragmentSubcomponentImpl(takeLookFragmentParam);
            }
        }

        /**
         * Stateless; it delegates to the enclosing activity component's injector and presenter
         * provider.
         */
        private final class TakeLookFragmentSubcomponentImpl
                implements TakeLookPresenterModule_TakeLookFragment.TakeLookFragmentSubcomponent {
            private TakeLookFragmentSubcomponentImpl(TakeLookFragment takeLookFragmentParam) {}

            @Override
            public void inject(TakeLookFragment fragment) {
                injectTakeLookFragment(fragment);
            }

            /**
             * Reached through the dispatching lookup; the parent's cached provider gives the same
             * presenter as the fragment built in takeLookFragment().
             */
            private TakeLookFragment injectTakeLookFragment(TakeLookFragment instance) {
                DaggerFragment_MembersInjector.injectAndroidInjector(
                        instance, TakeLookActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
                TakeLookFragment_MembersInjector.injectMPresenter(
                        instance, TakeLookActivitySubcomponentImpl.this.bindPresenterProvider.get());
                return instance;
            }
        }
    }

    /**
     * Returned by the root's provider for TakeLookActivity.class; each call makes a new child
     * component.
     */
    private final class TakeLookActivitySubcomponentFactory
            implements ActivityBindingModule_TakeLookActivity.TakeLookActivitySubcomponent.Factory {
        @Override
        public ActivityBindingModule_TakeLookActivity.TakeLookActivitySubcomponent create(
                TakeLookActivity takeLookActivityParam) {
            Preconditions.checkNotNull(takeLookActivityParam);
            return new TakeLookActivitySubcomponentImpl(takeLookActivityParam);
        }
    }

    /**
     * Child component for the WLAN setup screen; its presenter is built from a WLAN setup util and
     * a setup scenario, both cached per child component and both built with the root's
     * Application.
     */
    private final class WlanSetupActivitySubcomponentImpl
            implements ActivityBindingModule_WlanSetupActivity.WlanSetupActivitySubcomponent {
        /**
         * Cached, and passed to the scenario factory as well, so the scenario and the presenter
         * share one util instance.
         */
        private Provider<WlanSetupUtil> provideWlanSetupUtilProvider;

        /**
         * Cached per child component; built from the Application and the same cached util.
         */
        private Provider<WIFISetupScenario> provideScenarioProvider;

        private Provider<WlanSetupPresenter> wlanSetupPresenterProvider;

        /**
         * Wraps the unscoped presenter provider so that one presenter serves all fragment
         * injections in this child component.
         */
        private Provider<WlanSetupContract.Presenter> bindPresenterProvider;

        private Provider<WlanSetupPresenterModule_WlanSetupFragment.WlanSetupFragmentSubcomponent.Factory>
                wlanSetupFragmentSubcomponentFactoryProvider;

        private WlanSetupActivitySubcomponentImpl(
                WlanSetupUtilsModule wlanSetupUtilsModuleParam, WlanSetupActivity wlanSetupActivityParam) {

            initialize(wlanSetupUtilsModuleParam, wlanSetupActivityParam);
        }

        /**
         * Five root activity entries plus WlanSetupFragment.class, six in total.
         */
        @SuppressWarnings("unchecked")
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
                mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(6)
                    .put(
                            StartActivity.class,
                            (Provider) DaggerAppComponent.this.startActivitySubcomponentFactoryProvider)
                    .put(
                            BleWiFiSetupActivity.class,
                            (Provider) DaggerAppComponent.this.bleWiFiSetupActivitySubcomponentFactoryProvider)
                    .put(
                            SetupIsDoneActivity.class,
                            (Provider) DaggerAppComponent.this.setupIsDoneActivitySubcomponentFactoryProvider)
                    .put(
                            TakeLookActivity.class,
                            (Provider) DaggerAppComponent.this.takeLookActivitySubcomponentFactoryProvider)
                    .put(
                            WlanSetupActivity.class,
                            (Provider) DaggerAppComponent.this.wlanSetupActivitySubcomponentFactoryProvider)
                    .put(
                            WlanSetupFragment.class,
                            (Provider) wlanSetupFragmentSubcomponentFactoryProvider)
                    .build();
        }

        private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
            return DispatchingAndroidInjector_Factory.newInstance(
                    mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
        }

        /**
         * Creates and injects the fragment, which first creates the presenter and, through it, the
         * util and scenario.
         */
        private WlanSetupFragment wlanSetupFragment() {
            return injectWlanSetupFragment(WlanSetupFragment_Factory.newInstance());
        }

        /**
         * Order matters: the util provider must be assigned before the scenario and presenter
         * factories capture it, and the scenario provider before the presenter factory; the
         * activity parameter is not used.
         */
        @SuppressWarnings("unchecked")
        private void initialize(
                final WlanSetupUtilsModule wlanSetupUtilsModuleParam,
                final WlanSetupActivity wlanSetupActivityParam) {
            this.wlanSetupFragmentSubcomponentFactoryProvider =
                    new Provider<
                            WlanSetupPresenterModule_WlanSetupFragment.WlanSetupFragmentSubcomponent.Factory>() {
                        @Override
                        public WlanSetupPresenterModule_WlanSetupFragment.WlanSetupFragmentSubcomponent.Factory
                                get() {
                            return new WlanSetupFragmentSubcomponentFactory();
                        }
                    };
            // The Application comes from the enclosing root component, so the util is built on the
            // application rather than on the activity instance.
            this.provideWlanSetupUtilProvider =
                    DoubleCheck.provider(
                            (Provider)
                                    WlanSetupUtilsModule_ProvideWlanSetupUtilFactory.create(
                                            wlanSetupUtilsModuleParam,
                                            DaggerAppComponent.this.applicationProvider));
            // Passing the cached util provider, not the raw factory, keeps the scenario and the
            // presenter on the same util object.
            this.provideScenarioProvider =
                    DoubleCheck.provider(
                            (Provider)
                                    WlanSetupUtilsModule_ProvideScenarioFactory.create(
                                            wlanSetupUtilsModuleParam,
                                            DaggerAppComponent.this.applicationProvider,
                                            provideWlanSetupUtilProvider));
            // Unscoped presenter factory fed with the two cached providers; it is used only
            // through bindPresenterProvider below.
            this.wlanSetupPresenterProvider =
                    WlanSetupPresenter_Factory.create(provideWlanSetupUtilProvider, provideScenarioProvider);
            // DoubleCheck gives one presenter per WLAN setup activity child component.
            this.bindPresenterProvider =
                    DoubleCheck.provider((Provider) wlanSetupPresenterProvider);
        }

        @Override
        public void inject(WlanSetupActivity activity) {
            injectWlanSetupActivity(activity);
        }

        /**
         * Injector first, then the cached presenter.
         */
        private WlanSetupFragment injectWlanSetupFragment(WlanSetupFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(
                    instance, dispatchingAndroidInjectorOfObject());
            WlanSetupFragment_MembersInjector.injectMPresenter(
                    instance, bindPresenterProvider.get());
            return instance;
        }

        /**
         * The activity receives its injector and a ready fragment, whose creation starts the util,
         * scenario and presenter chain.
         */
        private WlanSetupActivity injectWlanSetupActivity(WlanSetupActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
                    instance, dispatchingAndroidInjectorOfObject());
            WlanSetupActivity_MembersInjector.injectMFragment(instance, wlanSetupFragment());
            return instance;
        }

        /**
         * Used for fragment injection through the activity's dispatching injector; a null fragment
         * is rejected.
         */
        private final class WlanSetupFragmentSubcomponentFactory
                implements WlanSetupPresenterModule_WlanSetupFragment.WlanSetupFragmentSubcomponent
                        .Factory {
            @Override
            public WlanSetupPresenterModule_WlanSetupFragment.WlanSetupFragmentSubcomponent create(
                    WlanSetupFragment wlanSetupFragmentParam) {
                Preconditions.checkNotNull(wlanSetupFragmentParam);
                return new WlanSetupFragmentSubcomponentImpl(wlanSetupFragmentParam);
            }
        }

        /**
         * Stateless; it uses the enclosing activity component's injector and cached presenter.
         */
        private final class WlanSetupFragmentSubcomponentImpl
                implements WlanSetupPresenterModule_WlanSetupFragment.WlanSetupFragmentSubcomponent {
            private WlanSetupFragmentSubcomponentImpl(WlanSetupFragment wlanSetupFragmentParam) {}

            @Override
            public void inject(WlanSetupFragment fragment) {
                injectWlanSetupFragment(fragment);
            }

            /**
             * Reached through the dispatching lookup; it returns the same cached presenter as the
             * fragment built in wlanSetupFragment().
             */
            private WlanSetupFragment injectWlanSetupFragment(WlanSetupFragment instance) {
                DaggerFragment_MembersInjector.injectAndroidInjector(
                        instance, WlanSetupActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
                WlanSetupFragment_MembersInjector.injectMPresenter(
                        instance, WlanSetupActivitySubcomponentImpl.this.bindPresenterProvider.get());
                return instance;
            }
        }
    }

    /**
     * Returned by the root's provider for WlanSetupActivity.class; each activity injection gets a
     * new child component.
     */
    private final class WlanSetupActivitySubcomponentFactory
            implements ActivityBindingModule_WlanSetupActivity.WlanSetupActivitySubcomponent.Factory {
        @Override
        public ActivityBindingModule_WlanSetupActivity.WlanSetupActivitySubcomponent create(
                WlanSetupActivity wlanSetupActivityParam) {
            Preconditions.checkNotNull(wlanSetupActivityParam);
            // A new WlanSetupUtilsModule is created per activity, so each child component uses its
            // own module instance.
            return new WlanSetupActivitySubcomponentImpl(
                    new WlanSetupUtilsModule(), wlanSetupActivityParam);
        }
    }

    /**
     * Collects the single required input; build() creates the RxBLEModule itself, so callers never
     * supply it.
     */
    private static final class Builder implements AppComponent.Builder {
        /**
         * Stays null until application() is called, and build() refuses to proceed in that case.
         */
        private Application application;

        @Override
        public Builder application(Application applicationParam) {
            // A null argument throws NullPointerException here, so the field is either unset or
            // non-null.
            this.application = Preconditions.checkNotNull(applicationParam);
            return this;
        }

        @Override
        public AppComponent build() {
            // Throws IllegalStateException if application() was never called.
            Preconditions.checkBuilderRequirement(application, Application.class);
            // Each build() creates a separate component with its own RxBLEModule and its own
            // cached BLE client and helper.
            return new DaggerAppComponent(new RxBLEModule(), application);
        }
    }
}
