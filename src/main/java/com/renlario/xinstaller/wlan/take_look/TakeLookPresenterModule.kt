/*
 * Wires the take-look screen into Dagger by binding the presenter once per activity scope and
 * generating an injector subcomponent for the fragment.
 */
package com.renlario.xinstaller.wlan.take_look

import com.renlario.xinstaller.di.ActivityScoped
import com.renlario.xinstaller.di.FragmentScoped
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class TakeLookPresenterModule {
    @Binds
    @ActivityScoped
    abstract fun bindPresenter(presenter: TakeLookPresenter): TakeLookContract.Presenter

    @FragmentScoped
    @ContributesAndroidInjector()
    abstract fun takeLookFragment(): TakeLookFragment
}
