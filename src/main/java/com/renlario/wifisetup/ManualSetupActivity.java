/*
 * Shows manual Wi-Fi instructions and a button that opens the system Wi-Fi settings. It is started
 * for result with MANUAL_REQUEST_CODE. It closes itself with RESULT_OK as soon as WlanSetupUtil
 * reports a connection, checking both on every resume and on return from settings. Leaving by Back
 * sets no result, which Android reports as RESULT_CANCELED.
 */
package com.renlario.wifisetup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlario.juicebox.util.FileLogger;
import com.renlario.juicebox.util.wlan.WlanSetupUtil;
import com.renlario.wifisetup.databinding.ManualSetupActivityBinding;

public class ManualSetupActivity extends BaseWiFiSetupActivity {

    /**
     * Request code the caller matches in onActivityResult; 614 is used only for the settings
     * screen started from here.
     */
    public static final int MANUAL_REQUEST_CODE = 369;
    public static final int SETTINGS_REQUEST_CODE = 614;
    ManualSetupActivityBinding binding;

    public static void start(@NonNull Activity activity) {
        Intent intent = new Intent(activity, ManualSetupActivity.class);
        activity.startActivityForResult(intent, MANUAL_REQUEST_CODE);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ManualSetupActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initUI();
        FileLogger.infoWiConnect("Open manual setup instruction");
    }

    @Override protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from settings by any route still closes the screen
        // once the phone is connected.
        if(WlanSetupUtil.getInstance(this).isConnected()) finish(true);
    }

    private void initUI() {
        setInstructionText();
        binding.settings.setOnClickListener(v -> openWiFiSettings());
    }

    private void setInstructionText() {
        binding.setupInstruction1.setText(Html.fromHtml(getString(R.string.manual_setup_instruction_1_part)));
        binding.setupInstruction2.setText(Html.fromHtml(getString(R.string.manual_setup_instruction_2_part)));
        binding.setupInstruction3.setText(Html.fromHtml(getString(R.string.manual_setup_instruction_3_part)));
    }

    /**
     * Private overload that maps the flag to RESULT_OK or RESULT_CANCELED before closing.
     */
    private void finish(boolean isSetupSuccessful) {
        setResult(isSetupSuccessful ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    private void openWiFiSettings() {
        FileLogger.infoWiConnect("Open WiFi settings");
        final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A return from Wi-Fi settings counts as success once the phone is on the hotspot. The
            // result code is ignored; otherwise the instructions stay.
            case SETTINGS_REQUEST_CODE:
                FileLogger.infoWiConnect("User selected WiFi");
                if (WlanSetupUtil.getInstance(this).isConnected()) finish(true);
                break;
        }
    }

}
