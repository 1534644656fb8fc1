/*
 * Runs the opening steps of Wi-Fi setup: two instruction pages (MakeSurePageFragment, then
 * PlugInFragment), with the location work running alongside them. onCreate asks for fine location
 * on Android M and up when it is missing. Each path that ends with the permission granted or a
 * settings fix reaches checkLocation, which connects a GoogleApiClient and asks Play services
 * whether a high-accuracy request can be met. Once the client is connected, getLocation starts
 * fused updates; the first fix is stored in WIFISetupScenario.location and updates stop. Failures
 * lead to dialogs offering manual setup, a retry or cancel. Subclasses supply the setup fragment
 * and the done screen, and the overridden finish kills WlanSetupUtil.
 */
package com.renlario.wifisetup;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.renlario.juicebox.ActivityUtils;
import com.renlario.juicebox.util.FileLogger;
import com.renlario.juicebox.util.wlan.WlanSetupUtil;
import com.renlario.ui.StyledDialogBuilder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * Implements the client's connection callbacks and the fused LocationListener itself, so
 * onConnected, onConnectionSuspended, onConnectionFailed and onLocationChanged all arrive on this
 * activity.
 */
public abstract class IntroWiFiSetupActivity extends BaseWiFiSetupActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,LocationListener{

    /**
     * Request code for the network list screen; a RESULT_OK reply under it makes onActivityResult
     * hand the data to startDoneActivity and finish. It must stay distinct from 369 and 542, which
     * share the same switch.
     */
    public static final int WLAN_LIST_ACTIVITY_REQUEST_CODE = 193;

    public static final String SELECTED_WLAN_BUNDLE_KEY = "SELECTED_WLAN_BUNDLE_KEY";
    public static final String DEVICE_ID_EXTRA_KEY = "device_id";
    public static final String WLANS_EXTRA_KEY = "wlans.string";

    /**
     * Built once in initGoogleAPIClient and reused afterwards, while connect() is called again on
     * every checkLocation.
     */
    private GoogleApiClient mGoogleApiClient;
    private LocationManager mLocationManager;
    /**
     * Assigned in checkLocation and used both for the settings check and by getLocation, so
     * getLocation relies on checkLocation having run first.
     */
    private LocationRequest mLocationRequest;

    /**
     * Request code for the Play services resolution dialog; its answer is handled in
     * onActivityResult.
     */
    private static final int REQUEST_CHECK_LOCATION_SETTINGS = 542;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_frame);
        // Keeps the screen awake for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // pages, and adding another would stack a duplicate.
        if(savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getFragmentManager(),
                    new MakeSurePageFragment(), R.id.content_frame);
        }
        // The permission is requested only on a fresh start on M or later when it is missing. A
        // recreated activity, an older OS or an already granted permission goes straight to
        // checkLocation.
        if(savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !RuntimePermissionRequestUtil.isLocationGranted(this)) {
            FileLogger.infoWiConnect("Requesting location permission");
            RuntimePermissionRequestUtil.requestLocationPermissions(this);
        } else {
            checkLocation();
        }
    }

    /**
     * Handles the answer to the fine-location request made by RuntimePermissionRequestUtil under
     * REQUEST_LOCATION_CODE.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RuntimePermissionRequestUtil.REQUEST_LOCATION_CODE:
                // A denial shows a dialog whose neutral button asks again. An empty grantResults
                // array takes the else branch and is logged as granted.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    FileLogger.infoWiConnect("User not granted location permission");
                    showLocationRequestCanceledDialog(getString(R.string.intro_wifi_allow_location),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                FileLogger.infoWiConnect("Requesting location permission again");
                                RuntimePermissionRequestUtil.requestLocationPermissions(
                                        IntroWiFiSetupActivity.this);
                            }
                        }
                    });
                } else {
                    FileLogger.infoWiConnect("Location permission has been granted");
                    // checkLocation runs here only on M and up, the same versions on which
                    // onCreate makes the request.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkLocation();
                    }
                }
        }
    }

    /**
     * Starts or restarts the client connection, then builds a request for high-accuracy updates
     * every 10000 ms, never faster than every 5000 ms, and asks Play services whether the device
     * settings allow it. Only RESOLUTION_REQUIRED acts. SUCCESS and SETTINGS_CHANGE_UNAVAILABLE do
     * nothing here, because updates are started from onConnected.
     */
    private void checkLocation() {
        initGoogleAPIClient();
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .setAlwaysShow(true)
                .addLocationRequest(mLocationRequest);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
                        builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates states = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case ConnectionResult.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult().
                            status.startResolutionForResult(IntroWiFiSetupActivity.this,
                                    REQUEST_CHECK_LOCATION_SETTINGS);
                            FileLogger.infoWiConnect("Showing the user a dialog to satisfy " +
                                    "Location settings");
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });
    }

    /**
     * Creates the client only on the first call, so repeated checkLocation calls reuse the same
     * client and callbacks; connect() runs each time.
     */
    private void initGoogleAPIClient(){
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        mGoogleApiClient.connect();
    }

    /**
     * Both fine and coarse location must be granted. Otherwise it returns silently and no updates
     * start.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ActivityCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED || ActivityCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) return;
        // Updates start whether or not a last known location exists; fixes arrive in
        // onLocationChanged.
        getLocation();
    }

    /**
     * Shows a non-cancelable dialog whose message ends with the suspension cause code. Cancel
     * finishes the activity, and the other button switches to manual setup.
     */
    @Override
    public void onConnectionSuspended(int i) {
        FileLogger.warnWiConnect("Google Services connection suspended. Error code: " + i);
        final AlertDialog.Builder builder = new StyledDialogBuilder(this);
        builder.setTitle(R.string.intro_wifi_cant_connect_gservices);
        builder.setMessage(getString(R.string.intro_wifi_gservices_suspended) + i ).setCancelable(false)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        FileLogger.infoWiConnect("User cancelled setup");
                        finish();
                    }
                }).setPositiveButton(R.string.intro_wifi_manually_setup,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        FileLogger.infoWiConnect("Started manual setup");
                        WIFISetupScenario.getInstance(IntroWiFiSetupActivity.this)
                                .startManualSetup(IntroWiFiSetupActivity.this);
                    }
                });
        final AlertDialog alert = builder.create();
        // Any exception thrown by show() is printed rather than propagated, so the activity keeps
        // running without the dialog.
        try {
            alert.show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same choice dialog as for a suspension, but carrying the Play services error message. It is
     * skipped when the activity is already finishing.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        FileLogger.warnWiConnect("Can't connect to the Google services. Showing error dialog");
        if(isFinishing()) return;
        final AlertDialog.Builder builder = new StyledDialogBuilder(this);
        builder.setTitle(R.string.intro_wifi_cant_connect_gservices);
        builder.setMessage(connectionResult.getErrorMessage()).setCancelable(false)
                .setPositiveButton(R.string.intro_wifi_manually_setup,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                FileLogger.infoWiConnect("Started manual setup");
                               WIFISetupScenario.getInstance(IntroWiFiSetupActivity.this)
                                       .startManualSetup(IntroWiFiSetupActivity.this);
                            }
                        }).setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        FileLogger.infoWiConnect("User cancelled setup");
                        finish();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Repeats the permission check because it is also reached from onActivityResult after the
     * settings dialog. Updates go to this activity's onLocationChanged.
     */
    protected void getLocation() {
        if (ActivityCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED || ActivityCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates
                (mGoogleApiClient, mLocationRequest, this);
    }

    /**
     * Supplied by the subclass and pushed onto the back stack by showSetupFragment below Android
     * P, and after any return from manual setup.
     */
    protected abstract Fragment createSetupFragment();

    /**
     * Receives the network list screen's result Intent when that screen answers RESULT_OK; this
     * activity finishes right after.
     */
    protected abstract void startDoneActivity(@NonNull Intent data);

    /**
     * Second instruction page, added to the back stack so Back returns to the first page.
     */
    private void showPlugInFragment() {
        ActivityUtils.addFragmentBackStackToActivity(getFragmentManager(), new PlugInFragment(),
                R.id.content_frame);
    }

    /**
     * On Android P and later the fragment path is skipped: WlanSetupUtil is killed and manual
     * setup starts. Earlier versions push the subclass's setup fragment.
     */
    private void showSetupFragment() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            FileLogger.infoWiConnect("User choose to manually setup");
            WlanSetupUtil.kill();
            WIFISetupScenario.getInstance(this).startManualSetup(this);
        } else ActivityUtils.addFragmentBackStackToActivity(
                getFragmentManager(), createSetupFragment(), R.id.content_frame);

    }

    /**
     * Keeps only one fix: it overwrites the static WIFISetupScenario.location, and updates are
     * removed at once.
     */
    @Override
    public void onLocationChanged(Location location) {
        WIFISetupScenario.location = location;
        stopLocationUpdates();
    }

    /**
     * The null check keeps this harmless if it runs before checkLocation has built the client.
     */
    private void stopLocationUpdates() {
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }


    /**
     * The handled request codes come from ManualSetupActivity (369), the network list screen (193)
     * and the settings resolution (542).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any return from manual setup pushes the subclass's setup fragment, whatever its
            // result code.
            case ManualSetupActivity.MANUAL_REQUEST_CODE:
                ActivityUtils.addFragmentBackStackToActivity(getFragmentManager(),
                        createSetupFragment(), R.id.content_frame);
                break;
            case WLAN_LIST_ACTIVITY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    startDoneActivity(data);
                    finish();
                }
                break;
            case REQUEST_CHECK_LOCATION_SETTINGS:
                // The client is already connected, so after RESULT_OK updates are started here.
                if(resultCode == Activity.RESULT_OK) {
                    getLocation();
                }
                // A cancelled settings dialog offers manual setup, a retry through checkLocation,
                // or cancel. Other result codes do nothing.
                if(resultCode == Activity.RESULT_CANCELED) {
                    FileLogger.infoWiConnect("The user cancel location access");
                    FileLogger.infoWiConnect("Showing the user a dialog to manual setup");
                    showLocationRequestCanceledDialog(getString(R.string.intro_wifi_turn_on_gps),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkLocation();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Every exit, including the dialogs' cancel buttons and the done path, kills WlanSetupUtil
     * before the activity closes.
     */
    @Override
    public void finish() {
        WlanSetupUtil.kill();
        super.finish();
    }

    /**
     * Non-cancelable, so the user must pick one of three buttons: manual setup, the caller's retry
     * labelled neutralText, or cancel, which finishes. Nothing is shown once the activity is
     * finishing.
     */
    private void showLocationRequestCanceledDialog(String neutralText,
                                                   DialogInterface.OnClickListener listener) {
        if(isFinishing()) return;
        FileLogger.infoWiConnect("Showing location access cancelled alert");
        final AlertDialog.Builder builder = new StyledDialogBuilder(this);
        builder.setTitle(R.string.intro_wifi_you_can_manually);
        builder.setMessage(R.string.request_location_dialog).setCancelable(false)
                .setPositiveButton(R.string.intro_wifi_manually_setup,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                FileLogger.infoWiConnect("Started manual setup");
                                WIFISetupScenario.getInstance(IntroWiFiSetupActivity.this)
                                        .startManualSetup(IntroWiFiSetupActivity.this);
                            }
                        })
                .setNeutralButton(neutralText, listener)
                .setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        FileLogger.infoWiConnect("User cancelled setup");
                        finish();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Second page. Its button asks the host to show the setup step, so it must be hosted by an
     * IntroWiFiSetupActivity or the cast fails.
     */
    public static class PlugInFragment extends Fragment {

        @Nullable @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.fragment_plug_in, container, false);
            final TextView textView = view.findViewById(R.id.plug_in_text);
            textView.setText(Html.fromHtml(getString(R.string.plug_in_setup_step_text)));
            view.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IntroWiFiSetupActivity) getActivity()).showSetupFragment();
                }
            });
            return view;
        }


    }

    /**
     * First page, added in onCreate; its button pushes PlugInFragment.
     */
    public static class MakeSurePageFragment extends Fragment {

        @Nullable @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.make_sure_page, container, false);
            final TextView notPluggedText = view.findViewById(R.id.not_plugged_text);
            SpannableString notPluggedString =
                    new SpannableString(Html.fromHtml(getString(R.string.make_sure_not_plugged)));
            ImageSpan notPluggedImage = new ImageSpan(view.getContext(), R.drawable.check_wifi_icon);
            // The icon replaces character 0 of the formatted text, so the string resource's first
            // character acts as the icon's placeholder.
            notPluggedString.setSpan(notPluggedImage, 0, 1, 0);
            notPluggedText.setText(notPluggedString);
            final TextView textView = view.findViewById(R.id.wifi_pass_textview);
            // The two leading spaces give the icon one character to replace plus a gap before the
            // text. The same ImageSpan object is reused here.
            SpannableString wifiSpannableString =
                    new SpannableString("  " + getString(R.string.have_password_make_sure_text));
            wifiSpannableString.setSpan(notPluggedImage, 0, 1, 0);
            textView.setText(wifiSpannableString);
            view.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ((IntroWiFiSetupActivity) getActivity()).showPlugInFragment();
                }
            });
            return view;
        }

    }
}
