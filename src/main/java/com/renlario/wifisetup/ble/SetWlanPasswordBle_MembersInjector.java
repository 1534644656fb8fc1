/*
 * Injects SetWlanPasswordBle by taking a BleHelper from the provider at injection time and
 * assigning it straight to the instance's bleHelper field.
 */
package com.renlario.wifisetup.ble;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetWlanPasswordBle_MembersInjector
    implements MembersInjector<SetWlanPasswordBle> {
    private final Provider<BleHelper> bleHelperProvider;

    public SetWlanPasswordBle_MembersInjector(Provider<BleHelper> bleHelperProvider) {
        this.bleHelperProvider = bleHelperProvider;
    }

    @Override
    public void injectMembers(SetWlanPasswordBle instance) {
        // The provider is read on each injectMembers call, so separate instances may receive
        // separate helpers.
        injectBleHelper(instance, bleHelperProvider.get());
    }

    public static MembersInjector<SetWlanPasswordBle> create(
        Provider<BleHelper> bleHelperProvider) {
        return new SetWlanPasswordBle_MembersInjector(bleHelperProvider);
    }


    public static void injectBleHelper(SetWlanPasswordBle instance, BleHelper bleHelper) {
        instance.bleHelper = bleHelper;
    }
}
