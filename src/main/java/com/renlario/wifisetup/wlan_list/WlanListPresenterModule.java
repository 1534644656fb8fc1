/*
 * Dagger module for the network list screen: holds the view and setup util given at construction
 * and supplies both, plus a presenter made from them.
 */
package com.renlario.wifisetup.wlan_list;

import com.renlario.juicebox.util.wlan.WlanSetupUtil;

import dagger.Module;
import dagger.Provides;

@Module
public class WlanListPresenterModule {
    private WlanListContract.View view;
    private WlanSetupUtil setupUtil;

    public WlanListPresenterModule(WlanListContract.View view, WlanSetupUtil setupUtil) {
        this.view = view;
        this.setupUtil = setupUtil;
    }

    @Provides
    WlanListContract.View provideView()
    {
        return view;
    }
    @Provides
    WlanSetupUtil provideWlanSetupUtil()
    {
        return setupUtil;
    }

    @Provides
    WlanListContract.Presenter providePresenter()
    {
        // Built with new, so the @Inject setListeners method is not run on this presenter.
        return new WlanListPresenter(view,setupUtil);
    }
}
