/*
 * Shows the take-look layout and forwards its button click to the injected presenter, which calls
 * back openAddChargerInstruction. The presenter holds this view only between onStart and onStop.
 */
package com.renlario.xinstaller.wlan.take_look

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renlario.xinstaller.BaseDaggerFragmentView
import com.renlario.xinstaller.databinding.FragmentTakeLookBinding
import com.renlario.xinstaller.wlan.manual_setup.ManualSetupInstallerActivity
import javax.inject.Inject

class TakeLookFragment
@Inject constructor() : BaseDaggerFragmentView(), TakeLookContract.View {
    private lateinit var binding: FragmentTakeLookBinding

    @Inject
    lateinit var mPresenter: TakeLookContract.Presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTakeLookBinding.inflate(inflater)

        binding.addAnother.setOnClickListener {
            mPresenter.onNextClicked()
        }

        return binding.getRoot()
    }


    // Attaching here and detaching in onStop means a click made while stopped reaches a presenter
    // with no view and does nothing.
    override fun onStart() {
        super.onStart()
        mPresenter.takeView(this)
    }

    override fun onStop() {
        super.onStop()
        mPresenter.dropView()
    }

    // activity is null once the fragment is detached, and then neither the launch nor the finish
    // happens; finishing removes this screen from the back stack.
    override fun openAddChargerInstruction() {
        activity?.startActivity(Intent(activity, ManualSetupInstallerActivity::class.java))
        activity?.finish()
    }

}
