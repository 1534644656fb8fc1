/*
 * Forwards a retry from the password edit screen straight to the view's setResult; the presenter
 * holds no other state, and start and dropView do nothing.
 */
package com.renlario.wifisetup.wlan_edit_password;

import javax.inject.Inject;

public class WlanEditPasswordPresenter implements WlanEditPasswordContract.Presenter {

    private WlanEditPasswordContract.View view;

    @Inject
    public WlanEditPasswordPresenter(WlanEditPasswordContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void takeView(WlanEditPasswordContract.View view) {
        this.view = view;
    }

    @Override
    public void dropView() {

    }

    /**
     * Calls whichever view was set last, either by the constructor or by takeView.
     */
    @Override
    public void retryRequest() {
        view.setResult();
    }
}
