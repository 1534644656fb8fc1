package com.renlario.juicebox.data;

/**
 * No-op implementation of every JuiceBox.Listener callback, so a subclass overrides only the
 * events it needs and ignores the rest.
 */
public class JuiceBoxListenerStub implements JuiceBox.Listener {
    @Override
    public void onConnectionStateChanged(JuiceBox juiceBox, JuiceBox.EConnectionState state) {
        // override to handle event
    }

    @Override
    public void onError( JuiceBox juiceBox, Exception error) {
        // override to handle event
    }

    @Override
    public void onStateUpdated(JuiceBox juiceBox, JuiceBoxState state) {
        // override to handle event
    }

    @Override
    public void onScheduleUpdated(JuiceBox juiceBox, JuiceBoxSchedule schedule) {
        // override to handle event
    }

    @Override
    public void onInfoUpdated(JuiceBox juiceBox, JuiceBoxInfo info) {
        // override to handle event
    }

    @Override
    public void onActivitiesChanged(JuiceBoxImpl juiceBox, int state) {
        // override to handle event
    }

    @Override
    public void onBoxRemoved(JuiceBox juiceBox) {
        // override to handle event
    }

    @Override
    public void onBoxPaired(JuiceBox juiceBox) {
        // override to handle event
    }
}
