/*
 * Drives the wifi setup flow of the network list screen over WlanSetupUtil's asynchronous
 * callbacks. takeView starts loading the device ID, and a successful load goes on to load the OS
 * version; later steps read both results from fields. verifyWlan checks the password unless the OS
 * version rules that out, then selectWlan sends the network to the device. The flow ends in an
 * automatic update plus reboot, or in a reboot alone, and then calls onSetupIsDone on the view.
 * Callbacks check for a null view because dropView may run before a reply arrives.
 */
package com.renlario.wifisetup.wlan_list;

import android.content.Context;
import android.os.CountDownTimer;

import com.renlario.juicebox.data.BoxTypeUtil;
import com.renlario.juicebox.util.wlan.WlanModel;
import com.renlario.juicebox.util.wlan.WlanSetupCallback;
import com.renlario.juicebox.util.wlan.WlanSetupUtil;
import com.renlario.wifisetup.WIFICredential;
import com.renlario.wifisetup.WIFISetupScenario;

import javax.inject.Inject;

public class WlanListPresenter implements WlanListContract.Presenter {
    private WlanListContract.View view;
    /**
     * Null until a load succeeds, and set back to null when all retries fail; verifyWlanSuccess
     * reloads it when it is null.
     */
    private String deviceID;
    /**
     * Null while unknown; verifyWlan, selectWlan and autoUpdateJuiceBox read it to choose their
     * path.
     */
    private String jbOSVersion;
    public WlanSetupUtil setupUtil;

    @Inject
    public WlanListPresenter(WlanListContract.View view, WlanSetupUtil setupUtil)
    {
        this.view = view;
        this.setupUtil = setupUtil;
    }

    @Inject
    public void setListeners()
    {
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void takeView(WlanListContract.View view) {
        this.view = view;
        // Each newly taken view starts a device ID load with three retries.
        loadDeviceID(3);
    }

    @Override
    public void dropView() {
        this.view = null;
    }


    @Override
    public void rescanNetworks() {
        view.refreshLayout(true);
        setupUtil.getWlansString(new WlanSetupCallback() {
            @Override
            public void onSuccess(Object object) {
                // A reply that arrives after the screen is gone has nothing to show.
                if (view == null) return;
                // The setup util reports the network list as one String, which is cast here before
                // it goes to initWlansList.
                String listWlans = (String) object;
                view.refreshLayout(false);
                view.initWlansList(listWlans);
                view.initUI();
            }

            @Override
            public void onFail(String errorMessage) {
                if (view == null) return;
                view.refreshLayout(false);
                view.cantLoadWlans();
            }
        });
    }

    @Override
    public void verifyWlanSuccess(boolean isPasswordSaved, String wlanName, String wlanPassword, Context context) {
        // With no device ID yet, selection waits for a fresh load; loadDeviceID calls
        // view.selectWlan once the load succeeds or gives up.
        if(deviceID == null){
            loadDeviceID(wlanPassword,3);
        }else if (view != null) {
            view.selectWlan(wlanPassword);
        }
        // Credentials are saved whether or not the device ID is known.
        if(isPasswordSaved){
            WIFISetupScenario.getInstance(context).saveCredentialWifi(new WIFICredential(wlanName, wlanPassword));
        }
    }

    @Override
    public void verifyWlan(WlanModel selectedWlan, boolean isPasswordSaved, String wlanName, String wlanPassword, Context context) {
        view.setVerifyState();
        // A null version (not loaded yet, or failed) still goes through verification; only a known
        // version that disallows the check skips it.
        if(jbOSVersion != null && !allowsPasswordCheck(jbOSVersion)){
            view.startWlanEditPasswordActivity(isPasswordSaved, wlanName, wlanPassword);
            return;
        }
        setupUtil.verify(selectedWlan, wlanPassword, new WlanSetupCallback() {
            @Override
            public void onSuccess(Object object) {
                verifyWlanSuccess(isPasswordSaved,wlanName, wlanPassword, context);
            }

            @Override
            public void onFail(String errorMessage) {
                if (view != null) view.onFailVerifyWlan(isPasswordSaved,wlanName, wlanPassword);
            }
        });
    }

    private void loadDeviceID(int counter){
        loadDeviceID(null, counter);
    }

    @Override
    public void loadDeviceID(String wlanPassword, int counter) {
        setupUtil.loadDeviceID(new WlanSetupCallback() {
            @Override
            public void onSuccess(Object result) {
                deviceID = (String) result;
                // Passes on the retries left, not a fresh count: a device ID load that succeeds at
                // counter 1 leaves the OS version only one retry.
                loadOSVersion(counter);
                if(wlanPassword != null && view != null){
                    view.selectWlan(wlanPassword);
                }

            }

            @Override
            public void onFail(String errorMessage) {
                // Counts down to zero: started at 3, the load is tried at 3, 2, 1 and 0, which is
                // four attempts in all.
                if(counter != 0){
                    loadDeviceID(wlanPassword, counter - 1);
                }else{
                    // After the last failure the flow still goes on to selectWlan, with deviceID
                    // left null.
                    deviceID = null;
                    if(wlanPassword != null && view != null){
                        view.selectWlan(wlanPassword);
                    }
                }
            }
        });
    }
    private void loadOSVersion(int counter){
        setupUtil.loadOSVersion(new WlanSetupCallback() {
            @Override
            public void onSuccess(Object version) {
                jbOSVersion = (String) version;
            }

            @Override
            public void onFail(String errorMessage) {

                if(counter != 0){
                    loadOSVersion(counter - 1);
                }else{
                    jbOSVersion = null;
                }
            }
        });
    }


    @Override
    public void selectWlan(WlanModel selectedWlan,  String wlanPassword, int counter){
        setupUtil.selectWlan(selectedWlan, wlanPassword, new WlanSetupCallback() {
            @Override
            public void onSuccess(Object object) {
                setupUtil.setListener(null);

                // Without a usable OS version, or on a device that BoxTypeUtil reports as
                // Juiceboard EO, the update is skipped and the device is only rebooted.
                if(jbOSVersion == null || jbOSVersion.isEmpty() || isEOMini(deviceID)){
                    // Started at 3, reboot makes a single attempt, because a failure with counter
                    // 3 fails the counter < 2 test and ends setup.
                    reboot(3);
                }else{
                    autoUpdateJuiceBox();

                }

            }

            @Override
            public void onFail(String errorMessage) {
                if (view != null) view.onFailSelectWlan(errorMessage,0, wlanPassword);
            }
        });
    }

    private boolean isEOMini(String deviceID){
        return BoxTypeUtil.isJuiceboardEO(deviceID);
    }

    @Override
    public void autoUpdateJuiceBox(){
        // usesJenkins is true only for a known OS version that does not allow a password check; an
        // unknown or empty version keeps it false.
        boolean usesJenkins = false;
        if(jbOSVersion != null && !jbOSVersion.isEmpty()){
            usesJenkins = !allowsPasswordCheck(jbOSVersion);
        }
        boolean finalUsesJenkins = usesJenkins;

        setupUtil.autoUpdateJuiceBox(usesJenkins, new WlanSetupCallback() {
            @Override
            public void onSuccess(Object object){
                // The reboot is started without waiting for its result; the timer below ends setup
                // after one second either way.
                setupUtil.reboot(new WlanSetupCallback() {
                    @Override
                    public void onSuccess(Object object) {

                    }

                    @Override
                    public void onFail(String errorMessage) {

                    }
                });
                CountDownTimer countDownTimerConnectionFail = new CountDownTimer(1000,1000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        if (view != null) view.onSetupIsDone(deviceID);
                    }
                };
                countDownTimerConnectionFail.start();
            }

            @Override
            public void onFail(String errorMessage) {
                // Retries the update once with the opposite flag, and either outcome then reboots
                // starting from counter 0.
                setupUtil.autoUpdateJuiceBox(!finalUsesJenkins, new WlanSetupCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        reboot(0);
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        reboot(0);
                    }
                });
            }
        });
    }

    @Override
    public void reboot(int counter){
        setupUtil.reboot(new WlanSetupCallback() {
            @Override
            public void onSuccess(Object object) {
                if (view != null) view.onSetupIsDone(deviceID);
            }

            @Override
            public void onFail(String errorMessage) {
                // Started at 0, a failing reboot is tried at 0, 1 and 2, which is three attempts,
                // and the view gets onSetupIsDone even when all of them fail.
                if(counter < 2){
                    reboot(counter + 1);
                }else if (view != null) {
                    view.onSetupIsDone(deviceID);
                }
            }
        });
    }

    @Override
    public boolean allowsPasswordCheck(String jbOSVersion) {
        return setupUtil.allowsPasswordCheck(jbOSVersion);
    }
}
