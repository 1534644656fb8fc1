package com.renlario.juicebox.transports

import com.renlario.xinstaller.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ControlCloud

@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {

    private val cloud = ControlCloud().start()

    init {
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
        Host.waitUntil(20) { versions && terms != 0L }
        utils.stop()
        assertEquals(10 to 12, utils.minimalVersion to utils.targetVersion)
        assertTrue(utils.isTosLoaded)
    }
}
