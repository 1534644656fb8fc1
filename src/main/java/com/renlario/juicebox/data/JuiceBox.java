/*
 * Declares what the app can do with one box: read its identity and connection state, register
 * listeners, and read cached or request fresh state, info and schedule. It also covers cars,
 * history and plots, tariffs, notifications, pairing, sharing, PIN and ownership steps, and
 * program sign-up. Most requests return an AsyncResult and report through an AsyncResult.Callback.
 * A few blocking variants declare throws Exception instead.
 */
package com.renlario.juicebox.data;

import com.renlario.juicebox.data.notifications.NotificationSettingsModel;
import com.renlario.juicebox.transports.JBTransport;
import com.renlario.juicebox.util.AsyncResult;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public interface JuiceBox {

    /**
     * Connection states reported by getConnectionState and Listener.onConnectionStateChanged;
     * NOTOKEN and NOTRANSPORT are kept apart from the general ERROR state.
     */
    enum EConnectionState {
        CONNECTING,
        CONNECTED,
        ERROR,
        NOTOKEN,
        NOTRANSPORT,
    }

    boolean isEmulator();

    String getId();

    String getToken();

    BoxType getType();
    String getName();

    // current transport used for connecting
    JBTransport getTransport();

    EConnectionState getConnectionState();

    Exception getError();

    // listener interface
    interface Listener {
        void onConnectionStateChanged(JuiceBox jb, EConnectionState state);
        void onError(JuiceBox jb, Exception e);

        void onStateUpdated(JuiceBox jb, JuiceBoxState state);
        void onInfoUpdated(JuiceBox jb, JuiceBoxInfo info);
        void onScheduleUpdated(JuiceBox jb, JuiceBoxSchedule schedule);
        void onBoxPaired(JuiceBox jb);

        void onBoxRemoved(JuiceBox jb);

        /**
         * Unlike the other callbacks, this one receives the concrete JuiceBoxImpl plus an int
         * activity code, the same kind of code that checkActivityProgress takes.
         */
        void onActivitiesChanged(JuiceBoxImpl currentBox, int currentActivityCode);
    }

    void addListener(Listener l);
    boolean removeListener(Listener l);

    // refresh info
    AsyncResult<JuiceBoxState> requestStateAsync();
    /**
     * Unlike requestStateAsync, these take a callback; getInfoCached and getScheduleCached read
     * the same types without making a request.
     */
    AsyncResult<JuiceBoxInfo> requestInfoAsync(AsyncResult.Callback<JuiceBoxInfo> cb);
    AsyncResult<JuiceBoxSchedule> requestScheduleAsync(AsyncResult.Callback<JuiceBoxSchedule> cb);
    /**
     * These setters return nothing; setInfo and both setOverride forms have async counterparts
     * below that report a Boolean, while setEnergyToAdd has none.
     */
    void setEnergyToAdd(float val);
    void setInfo(JuiceBoxInfo info);

    void setOverride(boolean override);

    void setOverride(JuiceBoxOverride override);

    // control info
    AsyncResult<Boolean> setOverrideAsync(boolean override, AsyncResult.Callback<Boolean> cb);
    AsyncResult<Boolean> setOverrideAsync(JuiceBoxOverride override, AsyncResult.Callback<Boolean> cb);
    AsyncResult<Boolean> setInfoAsync(JuiceBoxInfo info, AsyncResult.Callback<Boolean> cb);
    AsyncResult<Boolean> setScheduleAsync(JuiceBoxSchedule s, AsyncResult.Callback<Boolean> cb);

    /**
     * These three yield a String, and setGarage also returns an AsyncResult even though its name
     * has no Async suffix.
     */
    AsyncResult<String> pairDeviceAsync(String token, AsyncResult.Callback<String> cb);
    AsyncResult<String> addUnitAsync(String unit_id, AsyncResult.Callback<String> cb);
    AsyncResult<String> shareUnitAsync(String unit_id, AsyncResult.Callback<String> cb);
    AsyncResult<Boolean> setGarage(String garage_id, AsyncResult.Callback<Boolean> cb);



    boolean checkActivityProgress(int code);

    /**
     * Car changes come in blocking forms that declare throws Exception and async forms that report
     * through a callback; removeCar returns nothing, while addCar and updateCar return a Boolean.
     */
    Boolean addCar(JBCarInfo carInfo) throws Exception;

    AsyncResult<Boolean> addCarAsync(JBCarInfo carInfo, AsyncResult.Callback<Boolean> cb);

    AsyncResult<Boolean> removeCarAsync(String carUID, AsyncResult.Callback<Boolean> cb);

    void removeCar(String carUID) throws Exception;

    Boolean updateCar(JBCarInfo carInfo) throws Exception;

    AsyncResult<Boolean> updateCarAsync(JBCarInfo carInfo, AsyncResult.Callback<Boolean> cb);

    /**
     * History and plots are addressed by a URL string, except the pricing plot, chosen by
     * PricingType, the energy-and-price plot, chosen by an appendix string, and the CO2 plot,
     * chosen by start and end times given as Long.
     */
    AsyncResult<JBHistoryCell.JBCellList> requestCellList(String url, AsyncResult.Callback<JBHistoryCell.JBCellList> cb);

    AsyncResult<JBPlotPointContainer> requestPlotPointList(String url, AsyncResult.Callback<JBPlotPointContainer> cb);

    AsyncResult<JBPlotPointContainer> requestPricingPlotPointList(PricingType pT, AsyncResult.Callback<JBPlotPointContainer> cb);

    String getRewardsURL(String iso639LanguageCode, String iso3166CountryCode);

    AsyncResult<JBPlotPointContainer> requestEnergyAndPricePlot(String appendix, AsyncResult.Callback<JBPlotPointContainer> requestCallback);

    AsyncResult<JBPlotPointContainer> requestTOPricingPlotPointList(String url, AsyncResult.Callback<JBPlotPointContainer> requestCallback);

    AsyncResult<JBPlotPointContainer> requestCO2ByTimeInterval(Long startTime, Long endTime, AsyncResult.Callback<JBPlotPointContainer> requestCallback);

    void setDefaultCar();

    void selectCar(JBCar car);

    AsyncResult<Boolean> selectCarAsync(JBCar car, AsyncResult.Callback<Boolean> cb);

    JuiceBoxState getState();

    JuiceBoxInfo getInfoCached();

    NotificationSettingsModel getNotificationCached();

    JuiceBoxSchedule getScheduleCached();

    float getSavedEnergyToAdd();

    JBActivityTracker getActivitiesTracker();

    JBActivityMonitor getActivitiesMonitor();

    int getActivitiesProgress();

    boolean isRestrictionExists();

    /**
     * getUtilitiesListAsync yields JBTariffsCollection groups, each pairing a utility with its
     * tariffs, and setTariffAsync takes one JBUtility and one JBTariff from them.
     */
    AsyncResult<Boolean> getTariffOptimizationInfoAsync(final AsyncResult.Callback<Boolean> cb);

    AsyncResult<Boolean> setTariffAsync(JBUtility utility, JBTariff tariff, final AsyncResult.Callback<Boolean> cb);

    AsyncResult<List<JBTariffsCollection>> getUtilitiesListAsync(AsyncResult.Callback<List<JBTariffsCollection>> cb);

    boolean isTariffOptimizationEnabled();

    AsyncResult<Boolean> setTariffOptimizationInfoAsync(boolean enabled, AsyncResult.Callback<Boolean> cb);

    AsyncResult<NotificationSettingsModel> getNotificationAsync(AsyncResult.Callback<NotificationSettingsModel> callback);

    AsyncResult<Boolean> setNotificationAsync(NotificationSettingsModel model, AsyncResult.Callback<Boolean> cb);

    AsyncResult<Boolean> setChargingLimitAsync(int val, AsyncResult.Callback<Boolean> cb);

    AsyncResult<String> requestSharePin(AsyncResult.Callback<String> cb);

    AsyncResult<Boolean> deleteAccountDevice(AsyncResult.Callback<Boolean> cb);

    AsyncResult<Boolean> addAccountDevice(AsyncResult.Callback<Boolean> cb);

    /**
     * The PIN-change and ownership-reset steps both take a PinChangeState and report a Boolean
     * through the callback.
     */
    AsyncResult<Boolean> doChangePinStepAsync(PinChangeState pin_change, AsyncResult.Callback<Boolean>  cb);

    AsyncResult<Boolean> doResetOwnershipStepAsync(PinChangeState command, AsyncResult.Callback<Boolean> cb);

    boolean isPhaseSelectionAllowed();

    void setChargingLimit(int val);

    /**
     * Blocking sign-up calls declare throws Exception; uploadSignUpImageSync reports upload
     * progress through a ProgressRequestBody.Listener.
     */
    FileUploadUrl getUtilityBillURLSync() throws Exception;

    JSONObject uploadSignUpImageSync(File file, String fileName, ProgressRequestBody.Listener listener) throws  Exception;

    AsyncResult<JSONObject> removeRewardsSignUpInfoAsync(AsyncResult.Callback<JSONObject> cb);

    AsyncResult<JSONObject> setProgramSignUpInfoAsync(SignUpInfo info, LinkedList<FileUploadUrl> imageUrlList, AsyncResult.Callback<JSONObject> requestCallback);

    AsyncResult<JSONObject> getProgramSignUpInfoAsync(AsyncResult.Callback<JSONObject> cb);
}
