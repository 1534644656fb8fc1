/*
 * Hosts the password screen for one network. start launches it for result with REQUEST_CODE and
 * the network name as an extra, and onCreate passes that name to a new SetPasswordFragment placed
 * in the frame.
 */
package com.renlario.wifisetup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elranor.juicebox.uilib.databinding.FragmentActivityBinding;
import com.renlario.juicebox.ActivityUtils;

public class SetPasswordActivity extends BaseWiFiSetupActivity {

    public static final int REQUEST_CODE = 639;
    /**
     * Extra key under which start stores the network name; onCreate reads it back and gets null
     * when it is absent.
     */
    public static final String WLAN_NAME_EXTRA_KEY = "wlan.name";
    public static final String PASSWORD_ID_EXTRA_KEY = "password.result";
    public static final String IS_SAVE_CREDENTIAL_CHECKED_EXTRA_KEY = "isSaveCredentialChecked.result";

    public static void start(@NonNull Activity activity, @Nullable String wlanName) {
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        intent.putExtra(WLAN_NAME_EXTRA_KEY, wlanName);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentActivityBinding binding = FragmentActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        final String wlanName = getIntent().getStringExtra(WLAN_NAME_EXTRA_KEY);
        // Adds the fragment only when the frame is empty, so after recreation the restored
        // fragment is kept and no duplicate is added.
        if(fragment == null) {
            SetPasswordFragment setPasswordFragment = SetPasswordFragment.Companion.newInstance(wlanName);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), setPasswordFragment, R.id.frame_layout);
        }
    }

}
