/*
 * Dagger module that creates an injector for WlanSetupFragment and serves WlanSetupPresenter as
 * the contract presenter at activity scope. It pulls in the utility bindings.
 */
package com.renlario.xinstaller.wlan.setup

import com.renlario.xinstaller.di.ActivityScoped
import com.renlario.xinstaller.di.FragmentScoped
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module(includes = [(WlanSetupUtilsModule::class)])
abstract class WlanSetupPresenterModule {

    @FragmentScoped
    @ContributesAndroidInjector
    abstract fun wlanSetupFragment(): WlanSetupFragment

    @ActivityScoped
    @Binds
    abstract fun bindPresenter(presenter: WlanSetupPresenter): WlanSetupContract.Presenter
}
