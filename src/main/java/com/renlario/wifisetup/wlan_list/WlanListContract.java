/*
 * Declares the pair of interfaces for the wifi network list screen. The presenter scans networks,
 * verifies and selects one, loads the device ID, then updates or reboots the device, and it
 * reports each step back through the view's methods.
 */
package com.renlario.wifisetup.wlan_list;

import android.content.Context;

import com.renlario.juicebox.BasePresenter;
import com.renlario.juicebox.BaseView;
import com.renlario.juicebox.util.wlan.WlanModel;

/**
 * Screen with the list of wi-fi connections
 */
public class WlanListContract {

    public interface View extends BaseView<Presenter>{
        void refreshLayout(boolean isRefresh);
        void selectWlan(String wlanPassword);
        void onFailSelectWlan(String message, int errorCode, String wlanPassword);
        void setVerifyState();
        void onFailVerifyWlan(boolean isPasswordSaved, String wlanName, String wlanPassword);
        /**
         * Opened instead of verification when the device's OS version does not allow a password
         * check, as WlanListPresenter.verifyWlan does.
         */
        void startWlanEditPasswordActivity(boolean isPasswordSaved, String wlanName, String wlanPassword);

        void onSetupIsDone(String deviceID);
        void loadDeviceID(String deviceID);
        void initWlansList(String listWlan);

        void cantLoadWlans();

        void initUI();
    }
    public interface Presenter extends BasePresenter<View> {
        void rescanNetworks();
        void verifyWlan(WlanModel selectedWlan, boolean isPasswordSaved, String wlanName, String wlanPassword, Context context);

        void verifyWlanSuccess(boolean isPasswordSaved, String wlanName, String wlanPassword, Context context);

        /**
         * In WlanListPresenter, counter is the number of retries left, so a failing load started
         * at 3 is tried up to four times in all.
         */
        void loadDeviceID(String wlanPassword, int counter);

        void selectWlan(WlanModel selectedWlan,  String wlanPassword, int counter);

        void autoUpdateJuiceBox();
        void reboot(int counter);
        boolean allowsPasswordCheck(String jbOSVersion);
    }
}
