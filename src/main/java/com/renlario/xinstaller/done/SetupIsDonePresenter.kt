/*
 * Polls the transport's local box list until the expected device ID appears, then tells the view
 * to hide its connecting message. Attaching a view starts polling and detaching stops it.
 * isConnected outlives views, so a reattached view is updated at once instead of polling again.
 */
package com.renlario.xinstaller.done

import com.renlario.juicebox.data.JuiceBoxSearchEntry
import com.renlario.juicebox.transports.JBHttpTransport

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class SetupIsDonePresenter @Inject
constructor(val deviceID: String?,
            val transport: JBHttpTransport) : SetupIsDoneContract.Presenter {
    private var mView: SetupIsDoneContract.View? = null

    private var disposable: Disposable? = null
    private var isConnected: Boolean = false

    override fun takeView(view: SetupIsDoneContract.View?) {
        mView = view
        if (isConnected) {
            view?.hideConnectingMessage()
            return
        }

        // Emits immediately and then every 5 seconds, and each tick fetches the current box list
        // once.
        disposable = Observable
                .interval(0, 5, TimeUnit.SECONDS)
                .flatMap {
                    Observable.fromCallable { transport.localBoxes.toList() }
                        .onErrorReturn { emptyList<JuiceBoxSearchEntry>() }
                }
                .flatMapIterable { it }
                .filter { deviceID == it.id }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    isConnected = true
                    mView?.hideConnectingMessage()
                    // The first match ends polling, so later matches are never handled.
                    disposable?.dispose()
                }, {
                    //ignored
                })
    }

    override fun dropView() {
        mView = null
        disposable?.dispose()
    }

    override fun onStartNewConfigurationClicked(isBluetoothExists: Boolean) {
        if (isBluetoothExists) {
            mView?.startConfigurationViaBluetooth()
        } else {
            mView?.startConfigurationViaWiFi()
        }
    }
}
