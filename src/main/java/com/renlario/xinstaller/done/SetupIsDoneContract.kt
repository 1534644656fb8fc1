/*
 * Defines the done screen's MVP contract, where the View extends the start screen's view contract
 * and adds a way to hide the connecting message.
 */
package com.renlario.xinstaller.done

import com.renlario.xinstaller.BasePresenter
import com.renlario.xinstaller.start.StartContract

interface SetupIsDoneContract {

    interface View : StartContract.View {

        fun hideConnectingMessage()

    }

    interface Presenter : BasePresenter<View> {

        fun onStartNewConfigurationClicked(isBluetoothExists: Boolean)

    }
}
