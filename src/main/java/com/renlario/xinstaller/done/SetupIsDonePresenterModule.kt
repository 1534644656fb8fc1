/*
 * Registers the done screen with Dagger by including the device ID and transport providers,
 * generating a fragment-scoped injector and binding the presenter to its interface per activity.
 */
package com.renlario.xinstaller.done

import com.renlario.xinstaller.di.ActivityScoped
import com.renlario.xinstaller.di.FragmentScoped

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module(includes = [SetupIsDoneModule::class])
abstract class SetupIsDonePresenterModule {

    @FragmentScoped
    @ContributesAndroidInjector
    abstract fun setupIsDoneFragment(): SetupIsDoneFragment

    @ActivityScoped
    @Binds
    abstract fun bindPresenter(presenter: SetupIsDonePresenter): SetupIsDoneContract.Presenter

}
