/*
 * Pairs a view and a presenter for the password edit screen: retryRequest on the presenter asks
 * the view to setResult.
 */
package com.renlario.wifisetup.wlan_edit_password;

import com.renlario.juicebox.BasePresenter;
import com.renlario.juicebox.BaseView;

public class WlanEditPasswordContract {
    public interface View extends BaseView<Presenter>{
        void setResult();
    }
    public interface Presenter extends BasePresenter<View> {
        void retryRequest();
    }

}
