/*
 * Provides activity-scoped inputs for the presenter: the device ID from the launching intent, null
 * if absent, and an HTTP transport aimed at the environment's control API URL or a fixed default.
 */
package com.renlario.xinstaller.done

import com.renlario.juicebox.BaseJuiceBoxApp
import com.renlario.juicebox.transports.JBHttpTransport
import com.renlario.xinstaller.di.ActivityScoped

import dagger.Module
import dagger.Provides

@Module
class SetupIsDoneModule {

    @ActivityScoped
    @Provides
    fun provideDeviceID(activity: SetupIsDoneActivity): String? {
        return activity.intent.getStringExtra(SetupIsDoneActivity.DEVICE_ID_EXTRA_KEY)
    }

    @ActivityScoped
    @Provides
    fun provideTransport(): JBHttpTransport {
        val baseURL = BaseJuiceBoxApp.getEnvironmentRepository().controlApiUrl
            ?: "https://control-api.chargeservice.example/"
        return JBHttpTransport.Azure(baseURL)
    }

}
