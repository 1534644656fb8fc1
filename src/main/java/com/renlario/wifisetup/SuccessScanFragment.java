package com.renlario.wifisetup;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlario.wifisetup.databinding.FragmentWifiCheckDeviceSuccessBinding;

/**
 * Screen shown after a successful device scan
 */
public class SuccessScanFragment extends Fragment {
    /**
     * Bound in onCreateView; initUI relies on it being set first.
     */
    private FragmentWifiCheckDeviceSuccessBinding binding;

    /**
     * Both are set through newInstance; the id travels in the arguments, so a fragment the system
     * recreates still shows it.
     */
    private String deviceID;
    private OnNextClickListener listener;
    private static final String DEVICE_ID_KEY = "device_id";

    public static SuccessScanFragment newInstance(String deviceID, OnNextClickListener listener) {
        SuccessScanFragment instance = new SuccessScanFragment();
        instance.listener = listener;
        Bundle arguments = new Bundle();
        arguments.putString(DEVICE_ID_KEY, deviceID);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            deviceID = getArguments().getString(DEVICE_ID_KEY);
        }
        this.binding = FragmentWifiCheckDeviceSuccessBinding.inflate(inflater);
        initUI(binding.getRoot());
        return this.binding.getRoot();
    }

    protected void initUI(View view) {
        binding.deviceIdField.setText(this.deviceID);
        // Next is forwarded to onNextClicked, so the null check applies there too.
        binding.nextButton.setOnClickListener((v) -> {
            onNextClicked();
        });
    }

    public void onNextClicked() {
        // A recreated fragment has lost its listener; a host activity that listens takes its place.
        if (listener == null && getActivity() instanceof OnNextClickListener) {
            listener = (OnNextClickListener) getActivity();
        }
        // With no listener the click is ignored.
        if (listener != null)
            listener.onNextClicked();
    }


    public interface OnNextClickListener {

        void onNextClicked();
    }
}
