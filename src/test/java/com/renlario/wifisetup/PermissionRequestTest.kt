package com.renlario.wifisetup

import android.Manifest
import androidx.appcompat.app.AppCompatActivity
import com.renlario.xinstaller.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionRequestTest {

    private val activity: AppCompatActivity = Host.launch(AppCompatActivity::class.java)

    @After
    fun close() = Host.closeAll()

    @Test
    fun locationIsAskedOnlyUntilGranted() {
        RuntimePermissionRequestUtil.requestLocationPermissions(activity)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(RuntimePermissionRequestUtil.REQUEST_LOCATION_CODE, request.requestCode)
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))

        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val again: AppCompatActivity = Host.launch(AppCompatActivity::class.java)
        RuntimePermissionRequestUtil.requestLocationPermissions(again)
        assertNull(shadowOf(again).lastRequestedPermission)
    }

    @Test
    fun storageIsRequestedWhenNoExplanationIsDue() {
        RuntimePermissionRequestUtil.requestStoragePermissions(activity)
        assertEquals(RuntimePermissionRequestUtil.REQUEST_STORAGE_CODE, shadowOf(activity).lastRequestedPermission.requestCode)
    }
}
