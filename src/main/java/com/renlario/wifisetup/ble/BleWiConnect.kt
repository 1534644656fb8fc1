/*
 * Declares the BLE commands for a juice box, each taking an InstallerRxBleConnection. Commands
 * return an Rx Completable, or a Single when they yield data. Most methods declare JSONException,
 * which suggests requests or replies are JSON.
 */
package com.renlario.wifisetup.ble

import com.renlario.juicebox.util.wlan.WlanModel
import io.reactivex.Completable
import io.reactivex.Single
import org.json.JSONException

/**
 * Interface for JB communication.
 */
interface BleWiConnect {

    fun rebootGet(connection: InstallerRxBleConnection): Completable

    fun rebootSet(connection: InstallerRxBleConnection): Completable

    /**
     * Returns jb device ID.
     */
    @Throws(JSONException::class)
    fun getBoxID(connection: InstallerRxBleConnection): Single<String>

    @Throws(JSONException::class)
    fun getWlans(currentConnection: InstallerRxBleConnection): Single<List<WlanModel>>

    /**
     * Checks jb wi-fi credentials.
     */
    @Throws(JSONException::class)
    fun checkCredentials(
        connection: InstallerRxBleConnection,
        ssid: String,
        password: String,
    ): Completable

    /**
     * Unlike checkCredentials, the password here may be null.
     */
    @Throws(JSONException::class)
    fun setPassword(
        connection: InstallerRxBleConnection,
        ssid: String,
        password: String?,
    ): Completable

    @Throws(JSONException::class)
    fun setTime(connection: InstallerRxBleConnection): Completable

    /**
     * The return type itself is nullable, so callers must handle a missing Single as well as an Rx
     * error.
     */
    @Throws(JSONException::class)
    fun getParameters(connection: InstallerRxBleConnection): Single<MaxCurrentAmp> ?

    @Throws(JSONException::class)
    fun getSystemVersion(connection: InstallerRxBleConnection): Single<String>

    @Throws(JSONException::class)
    fun otaUpdate(connection: InstallerRxBleConnection):  Completable

    @Throws(JSONException::class)
    fun setParameters(connection: InstallerRxBleConnection, maxCurrent: Int):  Completable

    @Throws(JSONException::class)
    fun isDeviceOwned(connection: InstallerRxBleConnection): Single<Boolean>

}
