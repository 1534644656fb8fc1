/*
 * Holds an RxBleConnection plus an optional read characteristic and sets up notifications on it.
 * When readCharacteristic is set, its UUID overrides the UUID passed in. The notification mode
 * depends on whether that characteristic has descriptors.
 */
package com.renlario.wifisetup.ble

import android.bluetooth.BluetoothGattCharacteristic
import com.polidea.rxandroidble2.NotificationSetupMode
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Observable
import java.util.UUID

/**
 * [InstallerRxBleConnection] wraps [RxBleConnection] and provides a separate characteristic
 * for reading, the write characteristic can be accessed via [connection].
 */
public class InstallerRxBleConnection (conn : RxBleConnection) {
    var connection : RxBleConnection
    var readCharacteristic: BluetoothGattCharacteristic? = null

    init {
        connection = conn
    }

    public fun setupNotification(uuid: UUID): Observable<Observable<ByteArray>>{
        // The passed UUID is used only when readCharacteristic is null.
        val notifyUuid = (readCharacteristic?.let{it.uuid} ?:uuid)

        // Default mode writes the notification descriptor, while COMPAT mode skips that write for
        // characteristics without one.
        if (isCharacteristicDescriptorPresent(readCharacteristic)){
            return connection.setupNotification(notifyUuid)
        }else{
            return connection.setupNotification(notifyUuid, NotificationSetupMode.COMPAT)
        }
    }

    private fun isCharacteristicDescriptorPresent(readCharacteristic: BluetoothGattCharacteristic?): Boolean {
        // A null characteristic, or one with a null or empty descriptor list, gives false and so
        // selects COMPAT.
        return !(readCharacteristic?.getDescriptors()?.isNullOrEmpty() ?: true)
    }

}
