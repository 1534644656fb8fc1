/*
 * Checks and requests runtime permissions for storage, fine location and camera. Storage and
 * camera requests first ask whether a rationale should be shown. If so, a snackbar explains, and
 * only its OK action sends the request; otherwise the system request goes out directly. Location
 * is requested directly with no rationale. Each group has its own request code so the activity's
 * onRequestPermissionsResult can tell the answers apart.
 */
package com.renlario.wifisetup;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

/**
 * Requests, checks permissions needed for the application
 */

public class RuntimePermissionRequestUtil {

    /**
     * Codes 0, 1 and 2 must stay distinct; IntroWiFiSetupActivity switches on
     * REQUEST_LOCATION_CODE.
     */
    public static final int REQUEST_STORAGE_CODE = 0;
    public static final int REQUEST_LOCATION_CODE = 0x01;
    public static final int REQUEST_CAMERA_CODE = 0x02;

    /**
     * Both storage permissions are requested together, but isStoragePermissionsGranted checks only
     * the write one.
     */
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Only fine location is requested and checked here.
     */
    private static final String[] PERMISSION_FINE_LOCATION =
            new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    private static final String[] PERMISSION_CAMERA =
            new String[]{Manifest.permission.CAMERA};

    /**
     * Returns at once when write access is already held, so repeated calls cause no prompt.
     */
    public static void requestStoragePermissions(@NonNull final Activity activity) {
        if (isStoragePermissionsGranted(activity)) {
            return;
        }
        View view = activity.findViewById(android.R.id.content);
        view = ((ViewGroup) view).getChildAt(0);
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //it is necessary to explain user why he should give such permissions
            displaySnackBar(activity);
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
                    RuntimePermissionRequestUtil.REQUEST_STORAGE_CODE);
        }
    }

    /**
     * Granted means write access only; read access is not checked.
     */
    public static boolean isStoragePermissionsGranted(@NonNull final Activity activity) {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * No rationale step: a missing permission goes straight to the system dialog, whose answer
     * arrives with REQUEST_LOCATION_CODE.
     */
    public static void requestLocationPermissions(@NonNull final Activity activity) {
        if(isLocationGranted(activity)) {
           return;
        }

        ActivityCompat.requestPermissions(activity, PERMISSION_FINE_LOCATION, REQUEST_LOCATION_CODE);
    }

    public static boolean isLocationGranted(@NonNull final Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same flow as the storage request, using the camera rationale and REQUEST_CAMERA_CODE.
     */
    public static void requestCameraPermissions(@NonNull final Activity activity) {
        if (isCameraPermissionsGranted(activity)) {
            return;
        }
        View view = activity.findViewById(android.R.id.content);
        view = ((ViewGroup) view).getChildAt(0);
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.CAMERA)) {

            //it is necessary to explain user why he should give such permissions
            displayCameraSnackBar(activity);
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSION_CAMERA,
                    RuntimePermissionRequestUtil.REQUEST_CAMERA_CODE);
        }
    }

    private static void displayCameraSnackBar(@NonNull final Activity activity) {
        displaySnackBar(activity, activity.getResources().getString(R.string.camera_permission_explanation),
                PERMISSION_CAMERA, REQUEST_CAMERA_CODE);
    }

    public static boolean isCameraPermissionsGranted(@NonNull final Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Public shortcut that pairs the storage rationale text with the storage permissions and code.
     */
    public static void displaySnackBar(@NonNull final Activity activity) {
        displaySnackBar(activity, activity.getResources()
                .getString(R.string.permission_storage_rationale));
    }

    /**
     * Accepts any message, even null, and always pairs it with the storage permissions, so the OK
     * action requests them under REQUEST_STORAGE_CODE.
     */
    public static void displaySnackBar(@NonNull final Activity activity,
                                       @Nullable final String message) {
        displaySnackBar(activity, message, PERMISSIONS_STORAGE, REQUEST_STORAGE_CODE);
    }

    /**
     * Builds the snackbar from the application context but shows it on the activity. The
     * permissions and code are captured so the OK action repeats exactly that request.
     */
    private static void displaySnackBar(@NonNull final Activity activity, @Nullable final String message,
                                        final String[] permissions, final int requestCode) {
        Snackbar snack = Snackbar.with(activity.getApplicationContext())
                .text(message)
                .actionLabel(android.R.string.ok)
                .actionColor(Color.parseColor("#05c5cf"))
                .actionListener(new ActionClickListener() {
                    @Override
                    public void onActionClicked(Snackbar snackbar) {
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }

                });
        snack.show(activity);
    }
}
