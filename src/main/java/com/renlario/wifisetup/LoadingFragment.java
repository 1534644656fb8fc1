/*
 * Shows a loading screen whose message may be set before or after the view exists.
 * setLoadingMessage stores the text, and onCreateView applies any stored text to the newly
 * inflated binding.
 */
package com.renlario.wifisetup;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elranor.juicebox.uilib.databinding.FragmentLoadingBinding;

@SuppressWarnings("WeakerAccess")
public class LoadingFragment extends Fragment {

    private FragmentLoadingBinding binding;
    private String loadingMessage;

    @NonNull public static LoadingFragment getNewInstance() {
        return new LoadingFragment();
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentLoadingBinding.inflate(inflater);
        if (loadingMessage != null) binding.loadingMessage.setText(loadingMessage);
        return binding.getRoot();
    }

    public void setLoadingMessage(@NonNull String loadingMessage) {
        this.loadingMessage = loadingMessage;
        // Before onCreateView the binding is null, so the text is only stored and shown later.
        if(binding != null && binding.loadingMessage != null) {
            binding.loadingMessage.setText(loadingMessage);
        }
    }

}
