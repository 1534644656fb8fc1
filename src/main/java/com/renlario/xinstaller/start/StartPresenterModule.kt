/*
 * Dagger module that generates an injector for StartFragment and binds StartPresenter as the
 * contract presenter within the activity scope.
 */
package com.renlario.xinstaller.start

import com.renlario.xinstaller.di.ActivityScoped
import com.renlario.xinstaller.di.FragmentScoped
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class StartPresenterModule {

    @FragmentScoped
    @ContributesAndroidInjector
    abstract fun startFragment(): StartFragment

    @ActivityScoped
    @Binds
    abstract fun bindPresenter(presenter: StartPresenter): StartContract.Presenter
}
