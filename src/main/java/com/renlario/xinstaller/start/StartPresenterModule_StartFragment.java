/*
 * Registers a fragment-scoped subcomponent whose factory goes into the Android injector map under
 * the StartFragment class key. The dispatching injector looks up this factory by the fragment's
 * class when the fragment requests injection. It then builds the subcomponent, which performs the
 * injection.
 */
package com.renlario.xinstaller.start;

import com.renlario.xinstaller.di.FragmentScoped;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Dagger module that binds the injector factory of {@link StartFragment}.
 */
@dagger.Module(subcomponents = StartPresenterModule_StartFragment.StartFragmentSubcomponent.class)
public abstract class StartPresenterModule_StartFragment {

    private StartPresenterModule_StartFragment() {}

    @FragmentScoped
    @Subcomponent
    public interface StartFragmentSubcomponent extends AndroidInjector<StartFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StartFragment> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(StartFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(StartFragmentSubcomponent.Factory builder);

}
