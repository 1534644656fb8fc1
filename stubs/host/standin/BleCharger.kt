// Stand-in for a charger's Bluetooth LE side (a device, so it is not rebuilt). It plugs into the
// host's Bluetooth, Robolectric's shadows: it advertises its name and the UART service to the LE
// scanner, accepts the GATT connection, offers the UART service and answers the JSON requests
// written to TX with notifications on RX, from its own state.
package standin

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothGatt
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

class BleCharger(
    val name: String,
    val address: String,
    val id: String,
    /** The networks the charger sees, with the password of each locked one. */
    var networks: List<Network>,
    var hardMaxCurrent: Int = 40,
    var maxCurrent: Int = 32
) {
    class Network(val ssid: String, val rssi: Int, val security: String, val password: String? = null)

    /** Every request the charger got, in order, noted once its answer is settled. */
    val requests = java.util.concurrent.CopyOnWriteArrayList<JSONObject>()
    /** The network it was told to join, and whether it rebooted onto it. */
    var joined: Network? = null
    var rebooted = false
    var otaStarted = false
    /** Answers this command with an error instead of its reply, to try the app's error paths. */
    var failing: String? = null

    private val main = Handler(Looper.getMainLooper())
    private val incoming = ByteArrayOutputStream()
    private lateinit var tx: BluetoothGattCharacteristic
    private lateinit var rx: BluetoothGattCharacteristic

    /** Advertises the charger and waits for the phone to connect. */
    fun install(): BleCharger {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { gatt -> accept(gatt) }
        shadowOf(adapter.bluetoothLeScanner).addScanResult(
            ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -60, System.nanoTime()))
        return this
    }

    private fun advertisement(): ByteArray {
        val uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(UART.leastSignificantBits).putLong(UART.mostSignificantBits).array()
        val nameBytes = name.toByteArray()
        return byteArrayOf(2, 0x01, 0x06, 17, 0x07) + uuid +
            byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes
    }

    private fun accept(gatt: BluetoothGatt) {
        val shadow = Shadow.extract<ShadowBluetoothGatt>(gatt)
        val service = BluetoothGattService(UART, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        tx = BluetoothGattCharacteristic(TX,
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
            BluetoothGattCharacteristic.PERMISSION_WRITE)
        rx = BluetoothGattCharacteristic(RX, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ)
        rx.addDescriptor(BluetoothGattDescriptor(CCC,
            BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(tx)
        service.addCharacteristic(rx)
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(rx)
        val phone = shadow.gattCallback
        shadow.setGattCallback(Link(phone))
        main.post { phone.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED) }
    }

    /** Passes the phone's GATT callbacks on, reading what the phone writes to TX on the way. */
    private inner class Link(val phone: BluetoothGattCallback) : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
            phone.onConnectionStateChange(gatt, status, newState)

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = phone.onServicesDiscovered(gatt, status)

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
            phone.onDescriptorWrite(gatt, descriptor, status)

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val bytes = characteristic.value.copyOf()
            phone.onCharacteristicWrite(gatt, characteristic, status)
            if (characteristic.uuid != TX) return
            if (String(bytes) == "\n") {
                val request = JSONObject(incoming.toString())
                incoming.reset()
                reply(gatt, phone, request)
            } else {
                incoming.write(bytes)
            }
        }
    }

    private fun reply(gatt: BluetoothGatt, phone: BluetoothGattCallback, request: JSONObject) {
        val answer = answer(request)
        requests.add(request)
        val chunks = answer.toString().toByteArray().toList().chunked(20).map { it.toByteArray() } + "\n".toByteArray()
        for (chunk in chunks) {
            main.post {
                rx.value = chunk
                phone.onCharacteristicChanged(gatt, rx)
            }
        }
    }

    private fun answer(request: JSONObject): JSONObject {
        val command = request.optString("get", request.optString("set"))
        if (command == failing) return JSONObject().put("resp", "error")
        val ok = JSONObject().put("resp", 0)
        return when {
            request.optString("get") == "JNetID" -> ok.put("id", id)
            request.optString("get") == "scan" -> ok.put("ssids", JSONArray(networks.map {
                JSONObject().put("ssid", it.ssid).put("rssi", it.rssi).put("security", it.security)
            }))
            request.optString("get") == "parameters" -> ok.put("hardMaxCurrent", hardMaxCurrent).put("MaxCurrent", maxCurrent)
            request.optString("get") == "reboot" -> ok
            request.optString("set") == "time.rtc" -> ok
            request.optString("set") == "network" -> {
                val network = networks.firstOrNull { it.ssid == request.optString("ssid") }
                when {
                    network == null -> JSONObject().put("resp", 2)
                    network.password != null && network.password != request.optString("pass", "") ->
                        JSONObject().put("resp", "wrong password")
                    else -> { joined = network; rebooted = false; ok }
                }
            }
            request.optString("set") == "reboot" -> { rebooted = joined != null; ok }
            request.optString("set") == "ota" -> { otaStarted = true; JSONObject().put("resp", "ok") }
            request.optString("set") == "maxCurrent" -> { maxCurrent = request.getInt("data"); ok }
            else -> JSONObject().put("resp", 1)
        }
    }

    companion object {
        val UART: UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
        val TX: UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")
        val RX: UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")
        val CCC: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
