/*
 * Checks that JBNetworkUtils loads the minimal and target app versions and the terms from a local
 * ControlCloud, and that stop() ends its worker thread while a request is still waiting. The cloud
 * is started when the test object is built and stopped after each test. The Config URLs are
 * pointed at it in init, before any JBNetworkUtils exists.
 */
package com.renlario.juicebox.transports

import com.renlario.xinstaller.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ControlCloud
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {

    private val cloud = ControlCloud().start()

    init {
        // Property initializers run before init, so cloud has already started and has its url when
        // the two URLs are built from it.
        Config.VERSION_URL = cloud.url + "jbox/version.json"
        Config.TOS_URL = cloud.url + "Home/Licence"
    }

    @After
    fun close() = cloud.stop()

    @Test
    fun theAppVersionAndTheTermsAreCheckedAgainstTheSettings() {
        val utils = JBNetworkUtils(RuntimeEnvironment.getApplication())
        var terms = 0L
        var versions = false
        utils.registerObserver(object : JBNetworkUtils.JBNetworkObserver {
            override fun onVersionRequirementsChanged(minVersion: Int, targetVersion: Int) { versions = true }
            override fun onTOSLoaded(success: Boolean, hash: Long) { if (success) terms = hash }
        })
        utils.start()
        // Both observer flags must be set before the checks below: the version callback fired, and
        // the terms loaded with a non-zero hash.
        Host.waitUntil(20) { versions && terms != 0L }
        utils.stop()
        assertEquals(10 to 12, utils.minimalVersion to utils.targetVersion)
        assertTrue(utils.isTosLoaded)
    }

    @Test
    fun stoppingWhileACheckRunsEndsTheThread() {
        // Port 0 takes any free port. This socket accepts the connection but never replies, so the
        // version request stays blocked.
        val slow = ServerSocket(0)
        Config.VERSION_URL = "http://localhost:${slow.localPort}/jbox/version.json"
        // This snapshot lets the set difference below isolate the threads the constructor starts.
        // single also fails if more than one new thread is named JBNetwork-.
        val before = Thread.getAllStackTraces().keys
        val utils = JBNetworkUtils(RuntimeEnvironment.getApplication())
        // No start() is called, so the constructor alone must begin the check. accept() waits
        // until its request arrives.
        val asked = slow.accept()
        val thread = (Thread.getAllStackTraces().keys - before).single { it.name.startsWith("JBNetwork-") }
        utils.stop()
        // After stop(), both ends of the connection are closed, and the thread is given 5000 ms to
        // exit.
        slow.close()
        asked.close()
        thread.join(5000)
        assertFalse(thread.isAlive)
    }
}
