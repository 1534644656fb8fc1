/*
 * Registers a fragment-scoped subcomponent and puts its factory into the Android injector map
 * under the SetupIsDoneFragment class key. When the fragment asks to be injected, the dispatching
 * injector finds this factory by the fragment's class and creates the subcomponent. That
 * subcomponent then injects the fragment.
 */
package com.renlario.xinstaller.done;

import com.renlario.xinstaller.di.FragmentScoped;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Dagger module that binds the injector factory of {@link SetupIsDoneFragment}.
 */
@dagger.Module(subcomponents = SetupIsDonePresenterModule_SetupIsDoneFragment.SetupIsDoneFragmentSubcomponent.class)
public abstract class SetupIsDonePresenterModule_SetupIsDoneFragment {

    private SetupIsDonePresenterModule_SetupIsDoneFragment() {}

    @FragmentScoped
    @Subcomponent
    public interface SetupIsDoneFragmentSubcomponent extends AndroidInjector<SetupIsDoneFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SetupIsDoneFragment> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(SetupIsDoneFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SetupIsDoneFragmentSubcomponent.Factory builder);

}
