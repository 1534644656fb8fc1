/*
 * Fragment for the access-verifying screen: newInstance stores the network name, and onCreateView
 * inflates R.layout.fragment_verifying_access and writes that name into its wlan_name text view.
 */
package com.renlario.wifisetup.wlan_list;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlario.wifisetup.R;

/**
 * Verify access
 */
public class VerifyAccessFragment extends Fragment {

    public static String FRAGMENT_TAG = "Verify_Access_Fragment_FRAGMENT_TAG";

    /**
     * Set only by newInstance and kept in a field, not in fragment arguments, so it lives only as
     * long as this instance.
     */
    private String wlanName;

    public static VerifyAccessFragment newInstance(String wlanName) {
        VerifyAccessFragment verifyAccessFragment = new VerifyAccessFragment();
        verifyAccessFragment.wlanName = wlanName;
        return verifyAccessFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment system adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_verifying_access,
                container, false);
        TextView wlanNameTextView = view.findViewById(R.id.wlan_name);
        wlanNameTextView.setText(wlanName);
        return view;
    }
}
