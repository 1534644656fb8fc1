/*
 * Pairs the take-look view and presenter: the presenter handles the next click by asking the view
 * to open the charger instructions.
 */
package com.renlario.xinstaller.wlan.take_look

import com.renlario.xinstaller.BasePresenter
import com.renlario.xinstaller.BaseView

interface TakeLookContract {

    interface View : BaseView {
        fun openAddChargerInstruction()
    }

    interface Presenter : BasePresenter<TakeLookContract.View> {
        fun onNextClicked()
    }
}
