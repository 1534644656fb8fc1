package com.renlario.xinstaller.wlan.wlan_edit_password;

import com.renlario.wifisetup.wlan_edit_password.WlanEditPasswordPresenterModule;

import dagger.Component;

/**
 * Injects the edit-password screen with the presenter bound to it by its module.
 */
@Component(modules = {WlanEditPasswordPresenterModule.class})
public interface WlanEditPasswordComponent {

    void inject(WlanEditPasswordActivity wlanEditPasswordActivity);
}
