/*
 * Drives the screen shown while a Wi-Fi connection is made and a network list is fetched, then
 * hands off to a subclass. onResume starts a scan through the WIFISetupScenario singleton with
 * this fragment as listener, and onPause cancels it. onConnected starts setup on a WlanSetupUtil
 * and asks it for the networks string. Success stores that string and posts onFinish to the UI
 * thread, which calls the abstract openWlanList and pops the back stack. Any failure shows one
 * dialog offering retry (a fresh scan), manual setup, or cancel (finishes the activity).
 */
package com.renlario.wifisetup;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlario.juicebox.util.FileLogger;
import com.renlario.juicebox.util.wlan.WiFiConnectionListener;
import com.renlario.juicebox.util.wlan.WiFiState;
import com.renlario.juicebox.util.wlan.WlanSetupCallback;
import com.renlario.juicebox.util.wlan.WlanSetupUtil;
import com.renlario.juicebox.wifiSetup.WlanSetupInjector;
import com.renlario.ui.StyledDialogBuilder;

public abstract class SetupPageFragment extends Fragment implements WiFiConnectionListener {
    private ImageView wifiLogo;
    private TextView header, description, status;
    private Context mContext;
    private AlertDialog alertDialog;
    AnimationDrawable animation;
    /**
     * Starts as CONNECTING and is set by each UI state method and by onFinish, so it records the
     * last phase reached even when the views were not updated.
     */
    private WiFiState currentState = WiFiState.CONNECTING;
    private WlanSetupUtil setupUtil;
    private String wlansString;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.connected_screen, container, false);
        wifiLogo = view.findViewById(R.id.wifi_logo_animator);
        // Loaded once per created view; the same drawable is started in the connecting state and
        // stopped in onFinish.
        animation = (AnimationDrawable) getResources().getDrawable(R.drawable.connecting_animation);
        header = view.findViewById(R.id.state_header);
        description = view.findViewById(R.id.description);
        description.setText(Html.fromHtml(getString(R.string.connected_screen_id_description_text)));
        status = view.findViewById(R.id.status_label);
        updateUIinConnectingState();
        return view;
    }

    // update UI to display state "Connecting..."
    public void updateUIinConnectingState() {
        currentState = WiFiState.CONNECTING;
        // The state is recorded first, but views are touched only when the fragment is attached
        // and onCreateView has set them, because this public method may run before the view exists
        // or after detach.
        if (isAdded() && header != null && status != null && description != null && wifiLogo != null) {
            header.setText(R.string.connection_to_jb_message);
            header.setVisibility(View.VISIBLE);
            status.setText(getString(R.string.connection_to_jb_message) + "...");
            status.setVisibility(View.VISIBLE);
            description.setVisibility(View.INVISIBLE);
            wifiLogo.setImageDrawable(animation);
            animation.start();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground starts a fresh scan, paired with the cancel in onPause.
        startWiFiScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        WIFISetupScenario.getInstance(getActivity()).cancel();
    }

    private void onFinish() {
        currentState = WiFiState.CONNECTED;
        // When the fragment is hidden or paused the state still becomes CONNECTED, but the list is
        // not opened and the back stack is left alone.
        if (isVisible() && isResumed()) {
            animation.stop();
            wifiLogo.setImageDrawable(getResources().getDrawable(R.drawable.wifi_result_logo));
            openWlanList();
            // Runs after openWlanList, so the subclass has already been asked to show the list
            // before this screen is popped.
            getActivity().getFragmentManager().popBackStack();
        }
    }

    protected abstract void openWlanList();

    @Override
    public void onConnected() {
        // Listener callbacks can arrive after the fragment is detached; without an activity there
        // is no context for the setup util, so the event is dropped.
        if (getActivity() == null) {
            return;
        }
        setupUtil = WlanSetupInjector.provideWlanSetupUtil(getActivity());
        startWlanSetup();
        Log.d("WlanChooser", "connected");
    }

    private void startWlanSetup() {
        setupUtil.startSetup();
        updateUIinSetupState();
        setupUtil.getWlansString(new WlanSetupCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to String, so the util must deliver the list as a String; it
                // is stored before onFinish is posted, so getWlansString already returns it when
                // openWlanList runs.
                wlansString = (String) result;
                // Posting through a view moves onFinish onto the UI thread, since this callback
                // may come from another thread.
                header.post(new Runnable() {
                    @Override
                    public void run() {
                        onFinish();
                    }
                });
            }

            @Override
            public void onFail(String reason) {
                // Failures go straight to onFailedToConnect, which does its own posting to the UI
                // thread.
                onFailedToConnect(reason);
            }
        });
    }

    private void updateUIinSetupState() {
        // Unlike updateUIinConnectingState this has no checks, so it relies on onCreateView having
        // set the views before onConnected fires.
        currentState = WiFiState.SEARCHING_WIFI;
        status.setText(R.string.setup_wlan_searching_message);
        header.setVisibility(View.INVISIBLE);
        description.setVisibility(View.VISIBLE);
    }

    public String getWlansString() {
        return wlansString;
    }

    @Override
    public void onFailedToConnect(final String reason) {
        // A failure reported while the activity is gone or finishing shows nothing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Only one failure dialog at a time: a report that comes while one is visible is ignored.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        header.post(new Runnable() {
            @Override
            public void run() {
                // Checked again here, since a failure posted just before may have shown its dialog.
                if (alertDialog != null && alertDialog.isShowing()) {
                    return;
                }
                AlertDialog.Builder dialogBuilder = new StyledDialogBuilder(getActivity());
                FileLogger.infoWiConnect(String.format("Failed to connect (%s).  Showing alert to User.", reason));
                dialogBuilder.setTitle(reason);
                // Not cancelable, so the dialog closes only through one of its three buttons.
                dialogBuilder.setMessage(R.string.cant_find_wlan_alert_message)
                             .setCancelable(false)
                             .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                     FileLogger.infoWiConnect("User choose to retry");
                                     // The UI is reset to connecting before the rescan; the
                                     // original reason is passed along so it can be shown again if
                                     // no context is left.
                                     updateUIinConnectingState();
                                     retryToConnect(reason);
                                 }
                             })
                             .setNeutralButton(R.string.intro_wifi_manually_setup, new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int id) {
                                     FileLogger.infoWiConnect("User choose to manually setup");
                                     // open manual mode
                                     if(isAdded() && getActivity() != null) {
                                         // The current setup util is killed first;
                                         // startManualSetup in WIFISetupScenario also cancels the
                                         // running scenario before opening ManualSetupActivity.
                                         WlanSetupUtil.kill();
                                         WIFISetupScenario.getInstance(getActivity()).startManualSetup(getActivity());
                                     }
                                 }
                             })
                             .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int id) {
                                     FileLogger.infoWiConnect("User choose to cancel");
                                     dialog.cancel();
                                     // Setup is killed before the activity is finished, and the
                                     // finish happens only while the fragment is still attached.
                                     WlanSetupUtil.kill();
                                     if(isAdded() && getActivity() != null) {
                                         getActivity().finish();
                                     }
                                 }
                             });
                alertDialog = dialogBuilder.create();
                alertDialog.show();
            }
        });
    }

    private void retryToConnect(String reason) {
        // mContext comes from onAttach; the activity is used as the fallback.
        if (mContext == null) {
            mContext = getActivity();
        }
        if (mContext == null) {
            FileLogger.logWiConnect("Context = null. Fragment detached from activity");
            onFailedToConnect(reason);// no context, report the failure again
        } else {
            WIFISetupScenario.getInstance(getActivity()).reStartWiFiScan(this);
        }
    }

    @Override
    public void onRetrying() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // manual setup, opened when resolving a Wi-Fi error, has returned
        if (requestCode == ManualSetupActivity.MANUAL_REQUEST_CODE) {
            // Once manual setup returns, the scenario is told to observe again with this fragment
            // as its listener.
            WIFISetupScenario.getInstance(getActivity()).startObserver(this);
        }
    }

    public void startWiFiScan() {
        // Shows the connecting state first, then starts the scan with this fragment receiving the
        // callbacks.
        updateUIinConnectingState();
        WIFISetupScenario.getInstance(getActivity()).startWiFiScan(this);
    }
}
