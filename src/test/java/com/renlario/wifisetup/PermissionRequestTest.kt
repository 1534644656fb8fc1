/*
 * Tests RuntimePermissionRequestUtil's location, storage and camera requests on activities
 * launched by Host. Each request uses its own code, location is not asked for once granted, and
 * when a rationale is due a snackbar explains first and its action button makes the request.
 */
package com.renlario.wifisetup

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.renlario.xinstaller.Host
import com.renlario.xinstaller.viewTexts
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

        // A fresh activity is used after granting, so that its last requested permission starts
        // out null.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val again: AppCompatActivity = Host.launch(AppCompatActivity::class.java)
        RuntimePermissionRequestUtil.requestLocationPermissions(again)
        // null shows that no request was made once location is already granted.
        assertNull(shadowOf(again).lastRequestedPermission)
    }

    @Test
    fun storageIsRequestedWhenNoExplanationIsDue() {
        // No rationale is set here, so the request is made directly.
        RuntimePermissionRequestUtil.requestStoragePermissions(activity)
        assertEquals(RuntimePermissionRequestUtil.REQUEST_STORAGE_CODE, shadowOf(activity).lastRequestedPermission.requestCode)
    }

    @Test
    fun storageRationaleSnackbarExplainsAndItsOkAsks() {
        // With a rationale due, nothing is requested until the snackbar's action is pressed.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
        RuntimePermissionRequestUtil.requestStoragePermissions(activity)
        assertNull(shadowOf(activity).lastRequestedPermission)
        // The snackbar appears through the decor view, so the test waits until its rationale text
        // is found.
        Host.waitUntil(5) { viewTexts(activity.window.decorView).contains(activity.getString(R.string.permission_storage_rationale)) }

        // sb__action is the snackbar library's action button. Pressing it makes the storage
        // request under its own code.
        activity.window.decorView.findViewById<View>(com.nispok.snackbar.R.id.sb__action)!!.performClick()
        assertEquals(RuntimePermissionRequestUtil.REQUEST_STORAGE_CODE, shadowOf(activity).lastRequestedPermission.requestCode)
    }

    @Test
    fun theCameraIsAskedForUnderItsCodeDirectlyOrFromItsRationale() {
        // The package manifest must declare camera and both storage permissions.
        val declared = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        assertTrue(declared.toList().containsAll(listOf(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)))
        RuntimePermissionRequestUtil.requestCameraPermissions(activity)
        val direct = shadowOf(activity).lastRequestedPermission
        // A direct request must ask for CAMERA alone, under the camera code.
        assertEquals(RuntimePermissionRequestUtil.REQUEST_CAMERA_CODE to listOf(Manifest.permission.CAMERA),
            direct.requestCode to direct.requestedPermissions.toList())

        // The same request is repeated with a rationale due and must go through the explanation
        // snackbar first.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        val again: AppCompatActivity = Host.launch(AppCompatActivity::class.java)
        RuntimePermissionRequestUtil.requestCameraPermissions(again)
        assertNull(shadowOf(again).lastRequestedPermission)
        Host.waitUntil(5) { viewTexts(again.window.decorView).contains(again.getString(R.string.camera_permission_explanation)) }
        again.window.decorView.findViewById<View>(com.nispok.snackbar.R.id.sb__action)!!.performClick()
        val fromRationale = shadowOf(again).lastRequestedPermission
        assertEquals(RuntimePermissionRequestUtil.REQUEST_CAMERA_CODE to listOf(Manifest.permission.CAMERA),
            fromRationale.requestCode to fromRationale.requestedPermissions.toList())
    }
}
