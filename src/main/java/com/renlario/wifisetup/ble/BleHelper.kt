/*
 * Finds, connects to and talks with peripherals that advertise one service, using an RxAndroidBle
 * client, and hands the request and response work to a BleWiConnect object. findBle scans and
 * reports each new named device. selectBle stops the scan, opens a connection and checks that the
 * service has both expected characteristics, then stores an InstallerRxBleConnection in
 * currentConnection. The operation methods reuse that connection while the device reports
 * CONNECTED. Otherwise they reconnect through a cached shared stream that disconnectTriggerSubject
 * can end. Callbacks run on the main thread, operations fail with "Lost connection" until
 * selectBle has set bleDevice, and dispose() clears all state.
 */
package com.renlario.wifisetup.ble

import android.os.ParcelUuid
import com.renlario.juicebox.util.FileLogger
import com.renlario.juicebox.util.wlan.WlanModel
import com.jakewharton.rx.replayingShare
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.subjects.PublishSubject
import java.util.Collections
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class BleHelper(val bleClient: RxBleClient, private val bleWiConnect: BleWiConnect) {

    /**
     * Declared var because both dispose() and selectBle's error path replace it: a disposed
     * CompositeDisposable immediately disposes anything added later, so later operations would
     * never run.
     */
    private var compositeDisposable = CompositeDisposable()
    private var scanDisposable: Disposable? = null
    private var btStateDisposable: Disposable? = null
    private var connectDisposable: Disposable? = null

    /**
     * Cached shared reconnect stream; null means the next reconnect builds a new one for the
     * current bleDevice.
     */
    private var connectionObservable: Observable<InstallerRxBleConnection>? = null
    /**
     * A PublishSubject, so an emission only ends shared streams already subscribed to it; nothing
     * is remembered for streams built later.
     */
    private val disconnectTriggerSubject = PublishSubject.create<Boolean>()
    private var bleDevice: RxBleDevice? = null
    /**
     * Wrapper passed to every BleWiConnect call; created in selectBle and updated with each new
     * connection by createConnectionObservable.
     */
    private var currentConnection: InstallerRxBleConnection? = null

    /**
     * Matched against UUID.toString() output, which is lowercase, so these strings must stay
     * lowercase.
     */
    private val txCharacteristic = "6e400002-b5a3-f393-e0a9-e50e24dcca9e"
    private val rxCharacteristic = "6e400003-b5a3-f393-e0a9-e50e24dcca9e"
    private val uartUUID = "6e400001-b5a3-f393-e0a9-e50e24dcca9e"

    /**
     * Cold stream: scanning starts only on subscription, with balanced power, a callback for every
     * advertisement, and only devices advertising uartUUID.
     */
    private fun scanBleObservable(): Observable<ScanResult> {
        val scanSettings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .build()

        val scanFilter = ScanFilter.Builder()
            .setServiceUuid(ParcelUuid(UUID.fromString(uartUUID)))
            .build()

        return bleClient.scanBleDevices(scanSettings, scanFilter)
    }

    fun findBle(
        onSuccess: (ScanResult) -> Unit,
        onFailed: (Throwable) -> Unit,
        onCompleted: () -> Unit
    ) {
        // Shared with the one-second watchdog below: the count of distinct named devices reported
        // and the time the first one arrived.
        val bleCounter = AtomicInteger()
        val firstItemTime = AtomicLong()
        // Keyed by MAC address so repeated advertisements from one device are reported once;
        // synchronized because it is written from the scan stream.
        val bleList: MutableMap<String, ScanResult> =
            Collections.synchronizedMap(LinkedHashMap<String, ScanResult>())

        // The timer ends the scan after 90 seconds by completing it, which calls onCompleted;
        // disposing elsewhere calls neither callback.
        scanDisposable = scanBleObservable()
            .takeUntil(Observable.timer(90, TimeUnit.SECONDS))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { scanDisposable?.takeIf { !it.isDisposed }?.dispose() }
            .filter {
                // Elvis binds tighter than &&, so put runs only for named devices; put returns
                // null only for an unseen MAC. A device seen twice is passed once, and its entry
                // is updated with the latest result.
                it.bleDevice?.name?.isNotEmpty() ?: false && bleList.put(
                    it.bleDevice.macAddress,
                    it
                ) == null
            }
            .doOnNext {
                // Only the first device passed sets firstItemTime, so the 15-second window counts
                // from it.
                if (bleCounter.getAndIncrement() == 0) firstItemTime.set(System.currentTimeMillis())
            }
            .subscribe(
                { scanResult -> onSuccess(scanResult) },
                { error -> onFailed(error) },
                { onCompleted() })

        // Finish scanning early when exactly one device has been found for 15 seconds
        compositeDisposable.add(Observable.interval(1, TimeUnit.SECONDS)
            .take(90)
            .takeUntil { bleCounter.get() > 1 || scanDisposable?.isDisposed ?: false }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Example: one device is found at t=0 and nothing else arrives, so the tick at or
                // after 15000 ms stops the scan. If a second device arrives, the takeUntil above
                // stops these ticks and the scan runs on to its timeout.
                if (bleCounter.get() == 1 && firstItemTime.get() != 0L
                    && System.currentTimeMillis() - firstItemTime.get() >= 15000L
                ) {
                    // Disposing does not complete the stream, so onCompleted is called by hand;
                    // the check keeps it from firing again once the scan has already ended.
                    if (scanDisposable?.isDisposed == false) {
                        scanDisposable?.dispose()
                        onCompleted()
                    }
                }
            })
    }

    /**
     * The connection stays open only while connectDisposable is subscribed; on success,
     * currentConnection holds the wrapper with the read characteristic set.
     */
    fun selectBle(onSuccess: () -> Unit, onFailed: (String?) -> Unit, ble: RxBleDevice) {
        scanDisposable?.dispose()

        bleDevice = bleClient.getBleDevice(ble.macAddress)
        // A shared stream made for an earlier device must not be reused for this one.
        connectionObservable = null
        // autoConnect is false, so the library tries a direct connection instead of waiting for
        // the device to appear.
        connectDisposable = bleDevice!!.establishConnection(false)
            .flatMapSingle {
                // Set before discovery, so the wrapper exists by the time onSuccess lets callers
                // start operations.
                currentConnection = InstallerRxBleConnection(it)
                it.discoverServices()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                FileLogger.infoWiConnect("BLE: Services Discovered:")
                it.bluetoothGattServices.forEach {
                    val type = it.type
                    val uuid = it.uuid.toString()
                    val characteristics = it.characteristics.joinToString { it.uuid.toString() }

                    FileLogger.infoWiConnect("BLE: Service type: $type; uuid: $uuid; characteristics: $characteristics")
                }

                // The string comparison depends on uartUUID being lowercase.
                val chosenService = it.bluetoothGattServices.firstOrNull { it.uuid.toString() == uartUUID }

                if (chosenService?.getCharacteristic(UUID.fromString(txCharacteristic)) != null
                    &&
                    chosenService?.getCharacteristic(UUID.fromString(rxCharacteristic)) != null)
                {
                    // Both characteristics must exist, but only the read side is stored on the
                    // wrapper here.
                    currentConnection?.readCharacteristic = chosenService?.getCharacteristic(UUID.fromString(rxCharacteristic))
                    onSuccess.invoke()
                    return@subscribe
                }

                // Failure path: state is cleared so later operations get "Lost connection" until
                // another device is selected.
                onFailed.invoke(null)
                FileLogger.infoWiConnect("Didn't find characteristics with UUID $txCharacteristic or $rxCharacteristic")
                currentConnection = null
                bleDevice = null
                // Ends any shared connection stream created by createConnectionObservable through
                // its takeUntil, and the connection this selection opened.
                disconnectTriggerSubject.onNext(true)
                connectDisposable?.dispose()

            }, {
                // BleAlreadyConnectedException means a connection to this device is already open,
                // so it counts as success and the existing state is kept.
                when (it) {
                    is BleAlreadyConnectedException -> {
                        onSuccess.invoke()
                    }
                    else -> {
                        // Replacing the container cancels every pending operation started through
                        // it before reporting the failure.
                        compositeDisposable.dispose()
                        compositeDisposable = CompositeDisposable()
                        onFailed.invoke(it.localizedMessage)
                        currentConnection = null
                        if (connectDisposable?.isDisposed == false) {
                            connectDisposable?.dispose()
                        }
                    }
                }
            })

    }

    /**
     * The first state emitted decides: READY calls onSuccess, while any other state becomes an
     * error that ends the stream and calls onFailed.
     */
    fun turnBluetoothOn(onSuccess: () -> Unit, onFailed: () -> Unit) {
        btStateDisposable = bleClient
            .observeStateChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .switchMap {
                when (it) {
                    RxBleClient.State.READY -> {
                        Observable.just(it)
                    }
                    else -> {
                        Observable.error(Exception())
                    }
                }
            }
            .subscribe({
                // Disposing stops later state changes from calling onSuccess again.
                btStateDisposable?.dispose()
                onSuccess.invoke()
            }, {
                onFailed.invoke()
                btStateDisposable?.dispose()
            })
    }

    /**
     * Order: subscriptions are cancelled and the shared stream is ended before the references are
     * cleared, so a later operation builds nothing from the old device.
     */
    fun dispose() {
        btStateDisposable?.dispose()
        scanDisposable?.dispose()
        connectDisposable?.dispose()
        disconnectTriggerSubject.onNext(true)
        compositeDisposable.dispose()
        compositeDisposable = CompositeDisposable()
        currentConnection = null
        bleDevice = null
        connectionObservable = null
    }

    /**
     * Stops only the scan; findBle's watchdog ends on its next tick, when it sees scanDisposable
     * disposed.
     */
    fun disposeScanning() {
        scanDisposable?.dispose()
    }

    /**
     * Three cases: no selected device gives an error, a connected device reuses currentConnection
     * as a one-item stream, and otherwise the shared reconnect stream is used.
     */
    private fun establishConnectionObservableIfNeeded(): Observable<InstallerRxBleConnection> {
        var observable: Observable<InstallerRxBleConnection>

        if (bleDevice == null) {
            observable = Observable.error<InstallerRxBleConnection>(Exception("Lost connection"))
        } else if (bleDevice?.connectionState == RxBleConnection.RxBleConnectionState.CONNECTED) {
            observable = Observable.just<InstallerRxBleConnection>(currentConnection)
        } else {
            observable = createConnectionObservable()
        }

        return observable
    }

    /**
     * The map updates the existing wrapper with each new connection, so BleWiConnect keeps working
     * on one object. replayingShare lets concurrent operations share one connection and replays
     * the latest to late subscribers.
     */
    private fun createConnectionObservable(): Observable<InstallerRxBleConnection> {
        if (connectionObservable == null) {
            connectionObservable = bleDevice!!.establishConnection(false)
                .map {
                    if (currentConnection == null)  currentConnection = InstallerRxBleConnection(it)
                    else currentConnection?.connection = it
                    currentConnection!!
                }
                .takeUntil(disconnectTriggerSubject)
                .replayingShare()
        }

        return connectionObservable!!
    }

    /**
     * Every list the stream yields goes to onSuccess; the subscription is only released when the
     * container is disposed.
     */
    fun getWlansList(onSuccess: (List<WlanModel>) -> Unit, onFailed: (String?) -> Unit) {

        compositeDisposable.add(establishConnectionObservableIfNeeded()
            .flatMapSingle { bleWiConnect.getWlans(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess.invoke(it)
            }, {
                onFailed.invoke(it.localizedMessage)
            }))
    }

    /**
     * Reads the box ID, then tries to set the time, ignoring any error from setTime, and still
     * passes the ID on.
     */
    fun getBoxID(onSuccess: (String) -> Unit, onFailed: (String?) -> Unit) {
        var disposable: Disposable? = null
        disposable = establishConnectionObservableIfNeeded()
            .flatMapSingle { bleWiConnect.getBoxID(it) }
            .flatMap { bleWiConnect.setTime(currentConnection!!).onErrorComplete().andThen(Observable.just(it)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Disposing its own subscription releases this call's hold on the shared
                // connection and stops a later connection from calling onSuccess again.
                disposable?.dispose()
                onSuccess.invoke(it)
            }, {
                disposable?.dispose()
                onFailed.invoke(it.localizedMessage)

            }, Action{}
            )
        compositeDisposable.add(disposable)
    }

    /**
     * Sends the network name and password, then the two reboot requests, whose errors are ignored;
     * only an error from setPassword or the connection reaches onFailed.
     */
    fun selectWlan(wlanModel: WlanModel, onSuccess: () -> Unit, onFailed: (String?) -> Unit, password: String? = null) {
        compositeDisposable.add(
                establishConnectionObservableIfNeeded()
                .flatMapCompletable { bleWiConnect.setPassword(currentConnection!!, wlanModel.wlanName, password) }
                // Deferred, so a lost connection fails through onFailed instead of throwing here.
                .concatWith(Completable.defer { bleWiConnect.rebootSet(currentConnection!!).onErrorComplete() })
                .concatWith(Completable.defer { bleWiConnect.rebootGet(currentConnection!!).onErrorComplete() })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSuccess.invoke()
                }, {
                    onFailed.invoke(it.localizedMessage)
                })
        )
    }

    /**
     * Starts the update through BleWiConnect and reports completion or the error message on the
     * main thread.
     */
    fun otaUpdate(onSuccess: () -> Unit, onFailed: (String?) -> Unit) {
        compositeDisposable.add(
            establishConnectionObservableIfNeeded()
                .flatMapCompletable { bleWiConnect.otaUpdate(currentConnection!!) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSuccess.invoke()
                }, {
                    onFailed.invoke(it.localizedMessage)
                })
        )
    }

    /**
     * Reads the parameters through the current connection and delivers each result on the main
     * thread.
     */
    fun getParameters(onSuccess: (MaxCurrentAmp) -> Unit, onFailed: (String?) -> Unit) {
        compositeDisposable.add(
                establishConnectionObservableIfNeeded()
                .flatMapSingle { bleWiConnect.getParameters(currentConnection!!) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSuccess.invoke(it)
                }, {
                    onFailed.invoke(it.localizedMessage)
                })
        )
    }

    /**
     * maxCurrent is passed unchanged to BleWiConnect; there is no range check on it here.
     */
    fun setParameters(maxCurrent: Int, onSuccess: () -> Unit, onFailed: (String?) -> Unit) {
        compositeDisposable.add(
                establishConnectionObservableIfNeeded()
                .flatMapCompletable { bleWiConnect.setParameters(currentConnection!!, maxCurrent) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSuccess.invoke()
                }, {
                    onFailed.invoke(it.localizedMessage)
                })
        )
    }
}
