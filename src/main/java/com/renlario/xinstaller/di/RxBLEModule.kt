/*
 * Provides one app-wide RxBleClient and a BleHelper built on that same client, both as singletons.
 * After the client is created, the library's log options are set so debug-level library messages
 * go to Logcat and, by level, to FileLogger's Wi-Connect channels. updateLogOptions is called on
 * the class rather than the instance, so it governs the library's logging for the whole process.
 */
package com.renlario.xinstaller.di

import android.content.Context
import android.util.Log
import com.renlario.juicebox.util.FileLogger
import com.renlario.wifisetup.ble.BleHelper
import com.renlario.wifisetup.ble.BleWiConnectUtil
import com.polidea.rxandroidble2.LogConstants
import com.polidea.rxandroidble2.LogOptions
import com.polidea.rxandroidble2.RxBleClient
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RxBLEModule {
    @Provides
    @Singleton
    fun provideBleClient(context: Context): RxBleClient = initClient(context)

    private fun initClient(context: Context): RxBleClient {
        val rxBleClient = RxBleClient.create(context)

        // MAC addresses truncated, UUIDs in full, written values (Wi-Fi credentials among them)
        // not logged
        RxBleClient.updateLogOptions(
            LogOptions.Builder()
                .setLogLevel(LogConstants.DEBUG)
                .setLogger(object : LogOptions.Logger {
                    override fun log(level: Int, tag: String?, msg: String?) {
                        // Every message goes to Logcat at debug priority whatever its real level;
                        // the level then selects the file channel.
                        Log.d(tag, msg!!)
                        when (level) {
                            // Errors are written twice: to the general Wi-Connect log and to its
                            // warning channel.
                            Log.ERROR -> {
                                FileLogger.logWiConnect(msg)
                                FileLogger.warnWiConnect(msg)
                            }
                            // Warnings and asserts share the warning channel; debug, verbose and
                            // info fall to the info channel.
                            Log.WARN, Log.ASSERT -> FileLogger.warnWiConnect(msg)
                            else -> FileLogger.infoWiConnect(msg)
                        }
                    }
                })
                .setMacAddressLogSetting(LogConstants.MAC_ADDRESS_TRUNCATED)
                .setUuidsLogSetting(LogConstants.UUIDS_FULL)
                .setShouldLogAttributeValues(false)
                .build()
        )

        return rxBleClient
    }

    /**
     * As a singleton, one BleHelper with one BleWiConnectUtil is shared, wrapping the same
     * singleton client.
     */
    @Provides
    @Singleton
    fun provideBleHelper(bleClient: RxBleClient): BleHelper =
        BleHelper(bleClient, BleWiConnectUtil())
}
