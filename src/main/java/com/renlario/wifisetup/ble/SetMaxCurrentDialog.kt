/*
 * Shows a dialog whose seek bar picks a maximum charging current in amps, up to the hard limit in
 * a MaxCurrentAmp read from the fragment arguments. newInstance puts the model into those
 * arguments, onCreateView reads it back and sets up the bar, and onProgressChanged keeps a label
 * showing the chosen value. The confirm button passes the bar's position to the listener and
 * closes the dialog.
 */
package com.renlario.wifisetup.ble

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import com.renlario.wifisetup.R
import com.renlario.wifisetup.databinding.SetMaxCurrentViewBinding

/**
 * The listener is optional; when it is null, the confirm button only dismisses the dialog.
 */
class SetMaxCurrentDialog(private val maxCurrentDialogListener: MaxCurrentDialogListener? = null) :
    DialogFragment(), SeekBar.OnSeekBarChangeListener {

    protected lateinit var binding: SetMaxCurrentViewBinding

    /**
     * Builds a new dialog that shares this instance's listener, so callers must call it on an
     * instance built with the listener they want.
     */
    fun newInstance(maxCurrentAmp: MaxCurrentAmp): SetMaxCurrentDialog {
        val dialog = SetMaxCurrentDialog(maxCurrentDialogListener)
        val bundle = Bundle()
        bundle.putSerializable("MAX_CURRENT_AMP_MODEL", maxCurrentAmp)
        dialog.arguments = bundle
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SetMaxCurrentViewBinding.inflate(inflater)

        val maxCurrentAmp =
            arguments?.getSerializable("MAX_CURRENT_AMP_MODEL") as MaxCurrentAmp
        setupMaxCurrentSeekbar(maxCurrentAmp)

        return binding.root
    }

    override fun getTheme(): Int {
        return R.style.MaxCurrentDialogTheme
    }

    private fun setupMaxCurrentSeekbar(maxCurrentAmp: MaxCurrentAmp) {
        binding.maxCurrentSeekbarLayout.maxCurrentValueField.text =
            "${maxCurrentAmp.hardMaxCurrent} ${getString(R.string.xinst_amp_text)}"
        binding.maxCurrentSeekbarLayout.maxCurrentSeekbar.setOnSeekBarChangeListener(this)
        // SeekBar.min exists only from API 26, so on older devices the bar starts at 0 instead of
        // 6.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.maxCurrentSeekbarLayout.maxCurrentSeekbar.min = 6
        }
        // Max is set before progress so that a current above the default limit of 100 is not
        // clamped. For example, hardMaxCurrent 32 and maxCurrent 16 give a range of 6 to 32
        // starting at 16.
        binding.maxCurrentSeekbarLayout.maxCurrentSeekbar.max =
            maxCurrentAmp.hardMaxCurrent
        // The listener is attached before this call, so setting progress fires onProgressChanged
        // and fills the current-value label straight away.
        binding.maxCurrentSeekbarLayout.maxCurrentSeekbar.progress = maxCurrentAmp.maxCurrent
        binding.getMaxCurrentValueButton.setOnClickListener { onClickGetMaxCurrent() }
    }

    private fun onClickGetMaxCurrent() {
        maxCurrentDialogListener?.onDataReceived(currentAmp)
        dismiss()
    }

    private val currentAmp: Int
        get() = binding.maxCurrentSeekbarLayout.maxCurrentSeekbar.progress

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        binding.maxCurrentSeekbarLayout.currentValueField.text =
            "$progress ${getString(R.string.xinst_amp_text)}"
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }
}
