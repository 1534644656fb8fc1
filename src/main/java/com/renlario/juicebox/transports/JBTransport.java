/*
 * Declares the contract of a backend transport: identity, a capability query, discovery of account
 * and local boxes, shared server data such as car models and time zones, and a factory for
 * JuiceBoxWorker objects. A worker is built from an id and a DeviceInfo, and its methods take no
 * box identifier, so each call acts on whatever the worker was created for. Nearly every method
 * declares throws Exception, so callers must be ready for any failure.
 */
package com.renlario.juicebox.transports;

import com.renlario.juicebox.data.DeviceInfo;
import com.renlario.juicebox.data.FileUploadUrl;
import com.renlario.juicebox.data.JBCarInfo;
import com.renlario.juicebox.data.JBException;
import com.renlario.juicebox.data.JBHistoryCell;
import com.renlario.juicebox.data.JBPlotPointContainer;
import com.renlario.juicebox.data.JBServerInfo;
import com.renlario.juicebox.data.JBTariff;
import com.renlario.juicebox.data.JBTariffRequest;
import com.renlario.juicebox.data.JBTariffsCollection;
import com.renlario.juicebox.data.JBUtility;
import com.renlario.juicebox.data.JuiceBoxCheckResult;
import com.renlario.juicebox.data.JuiceBoxInfo;
import com.renlario.juicebox.data.JuiceBoxOverride;
import com.renlario.juicebox.data.JuiceBoxSchedule;
import com.renlario.juicebox.data.JuiceBoxSearchEntry;
import com.renlario.juicebox.data.JuiceBoxState;
import com.renlario.juicebox.data.JuiceBoxTimeZone;
import com.renlario.juicebox.data.PinChangeState;
import com.renlario.juicebox.data.PricingType;
import com.renlario.juicebox.data.ProgressRequestBody;
import com.renlario.juicebox.data.SignUpInfo;
import com.renlario.juicebox.data.notifications.NotificationSettingsModel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface JBTransport {
    /**
     * Feature flags answered true or false by supports; GET_TIME_ZONES is the only one declared.
     */
    public enum Capability {
        GET_TIME_ZONES
    }

    String getID();

    String getName();

    boolean supports(Capability capability);

    /**
     * Takes both the instance-ID token and the instance ID.
     */
    void applyPushToken(String instanceIdToken, String instanceId) throws Exception;

    /**
     * Returns a worker bound to the given id and device; destroy() on the worker is its
     * counterpart.
     */
    JuiceBoxWorker createWorker(String id, DeviceInfo deviceInfo);

    JuiceBoxSearchEntry[] getAccountBoxes(String accountId) throws Exception;

    JuiceBoxSearchEntry[] getLocalBoxes() throws Exception;

    // Returns info about the specified box.
    JuiceBoxCheckResult checkBox(String serialNumber) throws Exception;

    JSONObject getCarModels() throws Exception;

    JBServerInfo getServerInfo() throws Exception;

    /**
     * The same data is offered both as typed objects and as a raw JSONArray.
     */
    JuiceBoxTimeZone[] getTimeZones() throws Exception;

    JSONArray getTimeZonesJSON() throws Exception;

    /**
     * Operations on a single bound device; setToken changes state used by later calls, and
     * destroy() ends the worker's use.
     */
    public interface JuiceBoxWorker {
        void destroy();

        JuiceBoxInfo getBoxInfo() throws Exception;

        boolean setBoxInfo(JuiceBoxInfo info) throws Exception;

        JuiceBoxState getState() throws Exception;

        JuiceBoxSchedule getSchedule() throws Exception;

        /**
         * Two overloads: a plain on/off flag, or a full JuiceBoxOverride object.
         */
        boolean setOverride(boolean enable) throws Exception;

        boolean setOverride(JuiceBoxOverride override) throws Exception;

        boolean setChargingLimit(int offset) throws Exception;

        boolean setSchedule(JuiceBoxSchedule schedule) throws Exception;

        JBHistoryCell.JBCellList getCellList(String utilityId) throws Exception;

        /**
         * JBException is listed next to Exception so callers can see it by name, though the clause
         * still allows any Exception.
         */
        JBPlotPointContainer getPlots(String confMode) throws JBException, Exception;

        JBPlotPointContainer getCO2Plots(Long start, Long end) throws JBException, Exception;

        JBPlotPointContainer getPricingPlots(PricingType pt) throws JBException, Exception;

        JBPlotPointContainer getTOPricing(String utilityId) throws JBException, Exception;

        List<JBTariffsCollection> getLocationsTariffs() throws Exception;

        void setToken(String token);

        String pairDevice(String name) throws Exception;

        String addUnit(String unit_name) throws Exception;

        /**
         * The Boolean wrapper returns used here and below can carry null, unlike a primitive
         * boolean.
         */
        Boolean setTariff(JBTariffRequest tariff) throws Exception;

        Boolean getTariffOptimizationInfo() throws Exception;

        Boolean setTariffOptimizationInfo(boolean isEnable) throws Exception;

        Boolean setGarage(String locationName) throws Exception;

        void addCar(JBCarInfo car) throws Exception;

        void updateCar(JBCarInfo car) throws Exception;

        Boolean removeCar(String carId) throws Exception;

        Boolean selectCar(String carId) throws Exception;

        Boolean setDefaultCar() throws Exception;

        /**
         * Both step methods take a PinChangeState, letting the caller drive a multi-step exchange
         * one call at a time.
         */
        boolean doResetOwnershipStep(PinChangeState state) throws Exception;

        boolean doChangePinStep(PinChangeState state) throws Exception;

        NotificationSettingsModel getNotification() throws Exception;

        String getSharePin() throws Exception;

        JSONObject setNotification(NotificationSettingsModel model) throws Exception;

        Boolean deleteDevice() throws Exception;

        Boolean addDevice() throws Exception;

        JSONObject getUtilityBillURL(String bill_id) throws Exception;

        /**
         * Takes a listener of type ProgressRequestBody.Listener alongside the file and bill id.
         */
        JSONObject sendBillImage(File path, String bill_id, ProgressRequestBody.Listener listener) throws Exception;

        JSONObject getProgramSignUpInfo() throws Exception;

        /**
         * The LinkedList of FileUploadUrl entries is passed together with the SignUpInfo.
         */
        JSONObject setProgramSignUpInfo(SignUpInfo card, LinkedList<FileUploadUrl> uploads) throws Exception;

        JSONObject removeRewardsSignUpInfo(String card_id) throws JSONException, Exception;

        String shareDevice(String email) throws Exception;

        @Deprecated
        ArrayList<JBUtility> getUtilititesList(String type, String note) throws Exception;

        @Deprecated
        ArrayList<JBTariff> getTariffsList(String v) throws Exception;
    }
}
