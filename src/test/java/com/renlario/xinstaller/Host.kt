package com.renlario.xinstaller

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import com.renlario.juicebox.util.wlan.WlanSetupCallback
import com.renlario.juicebox.util.wlan.WlanSetupUtil
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration
import java.net.URL
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.OkUrlFactory

/**
 * The phone around the app: its Bluetooth and location, its clock, and how screens are started.
 */
object Host {
    /** Bluetooth on, location on and the app allowed to use it, as the Bluetooth setup needs. */
    fun bluetoothReady() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
    }

    init {
        // An Android phone's HttpURLConnection is OkHttp's, which, unlike the JVM's, writes a POST
        // body without setDoOutput(true).
        @Suppress("DEPRECATION")
        URL.setURLStreamHandlerFactory(OkUrlFactory(OkHttpClient()))
    }

    /** The phone is on this Wi-Fi network, joined by hand as in the system settings. */
    fun joinWifi(ssid: String) {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
    }

    private val served = mutableSetOf<ConnectivityManager.NetworkCallback>()

    /** The system offers the Wi-Fi network to every callback that asks for one. */
    private fun offerNetwork() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        for (callback in shadowOf(connectivity).networkCallbacks.toList() - served) {
            served.add(callback)
            callback.onAvailable(ShadowNetwork.newInstance(1))
        }
    }

    /** Runs the main looper, its clock with real time, until [done] holds. */
    fun waitUntil(seconds: Int = 60, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            offerNetwork()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    /**
     * Waits until the app has the replies to every charger request queued so far: the setup
     * keeper runs its queue in order and posts the replies in order, so one queued now comes last.
     */
    fun waitForQueuedReplies() {
        var answered = false
        WlanSetupUtil.getInstance(RuntimeEnvironment.getApplication()).getWlansString(object : WlanSetupCallback {
            override fun onSuccess(result: Any) { answered = true }
            override fun onFail(error: String) { answered = true }
        })
        waitUntil { answered }
    }

    private val started = mutableListOf<ActivityController<out Activity>>()

    /** Starts an activity as the system would, and keeps it for [closeAll]. */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(type, intent).setup()
        started.add(controller)
        return controller.get()
    }

    /** Starts the activity that [from] asked for. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        check(intent.component?.className == type.name) { "started ${intent.component}" }
        return launch(type, intent)
    }

    /** The user comes back to [activity] from the screen it started with [request], which gave no result. */
    fun comeBack(activity: Activity, request: Intent) {
        val controller = started.single { it.get() === activity }
        controller.pause().stop().restart()
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null)
        controller.resume()
    }

    /** Ends every activity started, so no work of theirs outlives the test. */
    fun closeAll() {
        started.forEach { it.pause().stop().destroy() }
        started.clear()
        served.clear()
    }
}

/** A phone's radio: asked to turn on, it takes a moment, then the system says it is on. */
@Implements(BluetoothAdapter::class)
class SlowRadio : ShadowBluetoothAdapter() {
    @Implementation
    override fun enable(): Boolean {
        setState(BluetoothAdapter.STATE_TURNING_ON)
        Handler(Looper.getMainLooper()).postDelayed({
            setState(BluetoothAdapter.STATE_ON)
            RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        }, 1000)
        return true
    }
}
