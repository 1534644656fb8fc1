/*
 * Dagger module that provides, at activity scope, the WlanSetupUtil and the WIFISetupScenario. The
 * scenario is wired to that same util instance, so the presenter and the scenario share one.
 */
package com.renlario.xinstaller.wlan.setup

import android.app.Application
import com.renlario.juicebox.util.wlan.WlanSetupUtil
import com.renlario.juicebox.wifiSetup.WlanSetupInjector
import com.renlario.wifisetup.WIFISetupScenario
import com.renlario.xinstaller.di.ActivityScoped
import dagger.Module
import dagger.Provides

@Module
class WlanSetupUtilsModule {

    @ActivityScoped
    @Provides
    fun provideWlanSetupUtil(context: Application): WlanSetupUtil {
        return  WlanSetupInjector.provideWlanSetupUtil(context)
    }

    @ActivityScoped
    @Provides
    fun provideScenario(context: Application, wlanSetupUtil: WlanSetupUtil): WIFISetupScenario {
        // The scenario comes from getInstance rather than a constructor, and the util is attached
        // each time this provider runs.
        val wifiSetupScenario = WIFISetupScenario.getInstance(context)
        wifiSetupScenario.setWlanSetupUtil(wlanSetupUtil)
        return wifiSetupScenario
    }
}
