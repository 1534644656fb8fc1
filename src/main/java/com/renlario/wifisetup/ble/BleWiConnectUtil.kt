/*
 * Runs a JSON request and reply protocol with a box over BLE. Each public operation builds a small
 * JSON command as UTF-8 bytes and hands it to responseSingle. responseSingle enables notifications
 * on one characteristic and writes the request to another in 20-byte batches, followed by a
 * newline. It then collects notification chunks until a chunk that is only a newline arrives. The
 * collected text is parsed, checked by checkBleResponse for an error in "resp", and then mapped to
 * a value or reduced to a Completable. Only timeouts are retried, for up to three attempts, and
 * each call builds its own subject and buffer.
 */
package com.renlario.wifisetup.ble

import android.util.Log
import com.renlario.juicebox.util.FileLogger
import com.renlario.juicebox.util.wlan.WlanModel
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.text.Charsets

/**
 * Every operation returns a cold Rx type, so nothing is written to the box until the result is
 * subscribed.
 */
class BleWiConnectUtil : BleWiConnect {
    /**
     * Requests are written to this characteristic in requestSingle, and replies arrive as
     * notifications on the one below in responseSingle.
     */
    private val txCharacteristic = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")
    private val rxCharacteristic = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")

    /**
     * getString throws JSONException when "id" is absent. That error arises after the retry stage,
     * so it fails the Single without a retry.
     */
    override fun getBoxID(connection: InstallerRxBleConnection): Single<String> =
        responseSingle(connection, getBoxIdArray())
            .map { it.getString("id") }

    /**
     * Only the "resp" check matters here. Any other content of the reply is dropped by
     * ignoreElement.
     */
    override fun setTime(connection: InstallerRxBleConnection): Completable =
        responseSingle(connection, createSetTimeJSON())
            .ignoreElement()

    /**
     * The 100-second timeout applies to each attempt. With two retries after timeouts, a scan can
     * take up to 300 seconds before failing.
     */
    override fun getWlans(connection: InstallerRxBleConnection): Single<List<WlanModel>> =
        responseSingle(connection, createGetIdJson(), 100)
            .map { WlanModel.parseWlans(it.getJSONArray("ssids")) }

    override fun setPassword(connection: InstallerRxBleConnection, ssid: String, password: String?): Completable =
        responseSingle(connection, createSetPasswordJson(ssid, password)).ignoreElement()

    override fun otaUpdate(connection: InstallerRxBleConnection): Completable =
        responseSingle(connection, createOTAJson()).ignoreElement()

    override fun rebootSet(connection: InstallerRxBleConnection): Completable =
        responseSingle(connection, createRebootJson(true)).ignoreElement()

    override fun rebootGet(connection: InstallerRxBleConnection): Completable =
        responseSingle(connection, createRebootJson(false)).ignoreElement()

    override fun getSystemVersion(connection: InstallerRxBleConnection): Single<String> =
        responseSingle(connection, createSystemVersionJson())
            .map { it.getString("version") }

    /**
     * getBoolean accepts a boolean or the strings "true" and "false". Any other value, or a
     * missing key, throws JSONException.
     */
    override fun isDeviceOwned(connection: InstallerRxBleConnection): Single<Boolean> =
        responseSingle(connection, createOwnedJson())
            .map { it.getBoolean("owned") }

    override fun checkCredentials(connection: InstallerRxBleConnection, ssid: String, password: String): Completable =
        responseSingle(connection, createCheckCredentialsJson(ssid, password)).ignoreElement()

    override fun getParameters(connection: InstallerRxBleConnection): Single<MaxCurrentAmp> {
        return responseSingle(connection, createGetParametersJson())
            .map {
                // optInt returns -1 when a key is missing or not numeric, so -1 marks a value the
                // box did not report. Note that the two keys differ in capitalisation.
                MaxCurrentAmp(
                    hardMaxCurrent = it.optInt("hardMaxCurrent", -1),
                    maxCurrent = it.optInt("MaxCurrent", -1))
            }
    }

    override fun setParameters(connection: InstallerRxBleConnection, maxCurrent: Int): Completable {
        return responseSingle(connection, createSetParametersJson(maxCurrent))
            .ignoreElement()
    }

/**
 * Send a message through BLE and return the result as a JSONObject
 */
private fun responseSingle(
    connection: InstallerRxBleConnection,
    request: ByteArray,
    timeout: Long = 20
): Single<JSONObject> {

    // Subject of type Unit as a signal to stop listening for notifications
    // when messages have been added upto and including a newline character.
    val subject = PublishSubject.create<Unit>()

    // The request is merged in only inside flatMap, that is, once the notification Observable has
    // been delivered. So the write starts after notifications are set up and cannot outrun the
    // reply. The merged Completable adds no items, so collectInto sees only notification chunks.
    return connection.setupNotification(rxCharacteristic)
        .flatMap { notification ->
            notification
                .mergeWith(requestSingle(connection.connection, request))
                .takeUntil(subject)
                .collectInto(ByteArrayOutputStream(), { outputStream, bytes ->
                    if (bytes.toString(Charsets.UTF_8) == "\n") {
                        // We received a newline.
                        // Stop listening for notifications.
                        subject.onComplete()
                    } else {
                        // We received some other bytes.
                        // Add them to our ByteArrayOutputStream accumulator
                        outputStream.write(bytes)
                        // Logs the whole buffer accumulated so far after each chunk, not just the
                        // new chunk.
                        Log.d("BLE read", outputStream.toString())
                    }
                })
                .map(this::byteArrayToJson)
                .map {
                    // Logged before checkBleResponse, so replies that report an error are still
                    // recorded.
                    FileLogger.infoWiConnect("BLE: received data: $it")
                    // A BleJBException thrown here, or a JSON parse error, is not a
                    // TimeoutException. The retry stage therefore rethrows it at once, and only
                    // timeouts cause the notification setup and the request to be repeated. With
                    // the default of 20 seconds, a silent box fails after three attempts, about 60
                    // seconds in total.
                    checkBleResponse(it)
                    // Returns the same object so that callers map fields from the checked reply.
                    it
                }
                .toObservable()
        }
        .firstOrError()
        .timeout(timeout, TimeUnit.SECONDS)
        .retryWhen { errors ->
            errors
                // Two retries; the third timeout is passed on as the error.
                .zipWith(Flowable.range(1, 3), BiFunction { err: Throwable, attempt: Int -> if (attempt < 3) err else throw err })
                .map { err ->
                    when (err) {
                        is TimeoutException -> err
                        else -> throw err
                    }
                }
        }

}


/**
 * Helper function to convert a ByteArrayOutputStream to a JSONObject.
 *
 * @param bytes A ByteArrayOutputStream with the relevant data
 *
 * @return A JSONObject of the message encoded as a UTF-8 string
 */
fun byteArrayToJson(bytes: ByteArrayOutputStream): JSONObject =
    JSONObject(bytes.toByteArray().toString(charset = Charsets.UTF_8))

/**
 * Make a bluetooth request to the connected device.
 * The request must be in JSON format, i.e. a byte array
 * representing some JSON object.
 *
 * @param bytes A byte array representing a JSON object.
 *
 * @return A Completable that is marked as completed when the request has been sent
 */
 internal fun requestSingle(connection: RxBleConnection, bytes: ByteArray): Completable {

    // setMaxBatchSize splits the request into 20-byte writes, so a 45-byte command goes out as 20,
    // 20 and 5 bytes. The trailing delay postpones completion by another 500 ms before the newline
    // is sent.
    val json = connection
        .createNewLongWriteBuilder()
        .setCharacteristicUuid(txCharacteristic)
        .setBytes(bytes)
        .setMaxBatchSize(20)
        .setWriteOperationAckStrategy {
            // Each batch acknowledgement is delayed by 500 ms before the next batch is written.
            // The three batches above therefore take at least about 1.5 seconds.
            it.delay(500, TimeUnit.MILLISECONDS)
        }
        .build()
        .delay(500, TimeUnit.MILLISECONDS)

    // The newline is a separate single write. It is subscribed only when the long write completes,
    // through concatWith below.
    val newline: Single<ByteArray> =
        connection.writeCharacteristic(txCharacteristic,
                                       "\n".toByteArray(Charsets.UTF_8))

    // Completes after both writes. An error from either write fails the Completable and, through
    // mergeWith, the whole exchange.
    return json.concatWith(newline).ignoreElements()
}

     /**
      * Runs on every parsed reply, and a throw here turns the reply into an error for the caller.
      */
     internal fun checkBleResponse(response: JSONObject) {
         // get throws JSONException when "resp" is missing, so every reply must carry that key. A
         // value that is neither Int nor String passes without error.
         val resp = response.get(RESP_FIELD_KEY)
         when (resp) {
             // If the "resp" payload is an integer, make sure it's 0 which means no error was reported (any other number represents an error)
             is Int ->
                 if (resp != 0)
                     // For example, {"resp":3} fails with message "3", while {"resp":0} passes.
                     throw BleJBException(resp.toString())
             is String -> if (resp.lowercase() != OK_STRING_VALUE)
                 // The comparison ignores case, so "OK" and "Ok" are accepted. Any other text, for
                 // example "busy", becomes the exception message.
                 throw BleJBException(resp)
         }
     }

    /**
     * Keys and values of the JSON protocol, shared by the request builders below and by
     * checkBleResponse.
     */
    private val OK_STRING_VALUE = "ok"
    private val RESP_FIELD_KEY = "resp"
    private val GET_FIELD_KEY = "get"
    private val SET_FIELD_KEY = "set"
    private val GET_ID_CMD = "JNetID"
    private val SET_TIME_CMD = "time.rtc"
    private val DATA_FIELD_KEY = "data"

    private fun getBoxIdArray(): ByteArray =
            JSONObject()
                    .put(GET_FIELD_KEY, GET_ID_CMD)
                    .toString()
                    .encodeToByteArray()

    /**
     * Sends whole seconds since the epoch as a decimal string. For example, 5_500 ms becomes "5",
     * so fractions of a second are dropped.
     */
    private fun createSetTimeJSON(): ByteArray =
            JSONObject()
                    .put(SET_FIELD_KEY, SET_TIME_CMD)
                    .put(DATA_FIELD_KEY, (System.currentTimeMillis() / 1_000).toInt().toString())
                    .toString()
                    .encodeToByteArray()

    /**
     * Builds {"get":"scan"}; getWlans expects the reply to hold an "ssids" array.
     */
    private fun createGetIdJson(): ByteArray =
            JSONObject()
                    .put(GET_FIELD_KEY, "scan")
                    .toString()
                    .encodeToByteArray()

    private val SSID_FIELD_KEY = "ssid"
    private val PASSWORD_FIELD_KEY = "pass"

    /**
     * Builds the request that stores network information on the box.
     * The password is only included when one is given.
     */
    private fun createSetPasswordJson(ssid: String, password: String?): ByteArray =
            JSONObject().apply {
                put(SET_FIELD_KEY, "network")
                put(SSID_FIELD_KEY, ssid)
                password?.let { put(PASSWORD_FIELD_KEY, it) }
            }.toString().encodeToByteArray()

    private fun createOTAJson(): ByteArray =
            JSONObject()
                    .put(SET_FIELD_KEY, "ota")
                    .toString()
                    .encodeToByteArray()

    /**
     * true builds {"set":"reboot"} for rebootSet, and false builds {"get":"reboot"} for rebootGet.
     */
    private fun createRebootJson(setOrGet: Boolean): ByteArray =
            JSONObject()
                    .put(if (setOrGet) SET_FIELD_KEY else GET_FIELD_KEY, "reboot")
                    .toString()
                    .encodeToByteArray()

    private fun createSystemVersionJson(): ByteArray =
            JSONObject()
                    .put(GET_FIELD_KEY, "version")
                    .toString()
                    .encodeToByteArray()


    private fun createOwnedJson(): ByteArray =
            JSONObject()
                    .put(GET_FIELD_KEY, "owned")
                    .toString()
                    .encodeToByteArray()


    /**
     * Uses the key "check" instead of get or set, and always includes the password, unlike
     * createSetPasswordJson.
     */
    private fun createCheckCredentialsJson(ssid: String, password: String): ByteArray =
            JSONObject().apply {
                put("check", "network")
                put(SSID_FIELD_KEY, ssid)
                put(PASSWORD_FIELD_KEY, password)
            }.toString().encodeToByteArray()


    private fun createGetParametersJson(): ByteArray =
        JSONObject()
            .put(GET_FIELD_KEY, "parameters")
            .toString()
            .encodeToByteArray()

    /**
     * The current is sent as a JSON number, so 16 gives {"set":"maxCurrent","data":16}. The time
     * in createSetTimeJSON, by contrast, is sent as a string.
     */
    private fun createSetParametersJson(amps: Int): ByteArray =
        JSONObject()
            .put(SET_FIELD_KEY, "maxCurrent")
            .put(DATA_FIELD_KEY, amps)
            .toString()
            .encodeToByteArray()
}
