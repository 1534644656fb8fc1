/*
 * Keeps a nullable reference to the attached view and turns the next click into a navigation call
 * on it.
 */
package com.renlario.xinstaller.wlan.take_look

import javax.inject.Inject

class TakeLookPresenter
@Inject constructor() : TakeLookContract.Presenter {

    private var mView: TakeLookContract.View? = null

    override fun takeView(view: TakeLookContract.View?) {
        mView = view
    }

    override fun dropView() {
        mView = null
    }

    // Does nothing when no view is attached.
    override fun onNextClicked() {
        mView?.openAddChargerInstruction()

    }
}
