/*
 * This Application builds the Dagger graph and then runs the base startup. It forces the light
 * theme, configures file logging and installs a process-wide RxJava error handler before starting
 * App Center analytics and crash reporting.
 */
package com.renlario.xinstaller

import androidx.appcompat.app.AppCompatDelegate

import com.renlario.juicebox.BaseJuiceBoxApp
import com.renlario.juicebox.util.FileLogger
import com.renlario.xinstaller.di.AppComponent
import com.renlario.xinstaller.di.DaggerAppComponent
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes

import dagger.android.AndroidInjector
import dagger.android.DaggerApplication

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

import java.io.IOException
import java.net.SocketException

import android.util.Log

class XInstallerApplication : BaseJuiceBoxApp() {

    private lateinit var appComponent: AppComponent

    override fun onCreate() {
        // Assigned before super.onCreate because applicationInjector returns this lateinit field,
        // and reading it earlier would throw.
        appComponent = DaggerAppComponent.builder().application(this).build()
        super.onCreate()
        // Applies light mode to every AppCompat screen, whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        FileLogger.configureLog4j(this)
        setRxErrorHandler()
        AppCenter.start(
            this,
            "<APP_CENTER_SECRET>",
            Analytics::class.java,
            Crashes::class.java
        )
    }

    private fun setRxErrorHandler() {
        // RxJava sends errors that cannot reach a subscriber here. An UndeliverableException that
        // carries a cause returns at once, before the type checks below, so those checks see only
        // errors that arrive unwrapped.
        RxJavaPlugins.setErrorHandler { throwable: Throwable ->
            if (throwable is UndeliverableException && throwable.cause != null) {
                return@setErrorHandler
            }
            // IO, socket and interrupt errors are dropped silently.
            if (throwable is IOException || throwable is SocketException) {
                return@setErrorHandler
            }
            if (throwable is InterruptedException) {
                return@setErrorHandler
            }
            if (throwable is NullPointerException || throwable is IllegalArgumentException) {
                // Hands the error to the thread's uncaught handler, which usually ends the
                // process. If no handler is set, the safe call means the error is simply dropped.
                Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(
                    Thread.currentThread(),
                    throwable
                )
                return@setErrorHandler
            }
            if (throwable is IllegalStateException) {
                Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(
                    Thread.currentThread(),
                    throwable
                )
                return@setErrorHandler
            }
            // Every other error is only logged as a warning.
            Log.w("Undeliverable exception", throwable)
        }
    }

    /**
     * Dagger's application base uses this component to inject the application.
     */
    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        return appComponent
    }

    fun shouldShowBetaOptions() : Boolean {
        return "prod".contains("beta", ignoreCase = true) ||
                "prod".contains("alpha", ignoreCase = true)
    }

}
