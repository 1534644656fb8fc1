/*
 * Implements the JuiceBox transport over HTTP: each operation builds a JSON request, sends it with
 * a command name through ServerAPI.execute, and turns the JSON reply into a data object, a raw
 * JSONObject or a fixed true. Requests go to one of two endpoints. Pairing, sharing, PIN reset,
 * ownership reset and utility/tariff lookups go to urlPin with no token. All other calls go to
 * urlSecure with whatever token setToken last stored, so the token returned by pairDevice,
 * shareDevice or addUnit is normally stored before secure calls. Multi-step flows keep their
 * progress in a caller-owned PinChangeState passed back in on each call.
 */
package com.renlario.juicebox.transports;

import android.util.Log;

import com.renlario.juicebox.data.FileUploadUrl;
import com.renlario.juicebox.data.JBCarInfo;
import com.renlario.juicebox.data.JBException;
import com.renlario.juicebox.data.JBHistoryCell;
import com.renlario.juicebox.data.JBPlotPoint;
import com.renlario.juicebox.data.JBPlotPointContainer;
import com.renlario.juicebox.data.JBTariff;
import com.renlario.juicebox.data.JBTariffRequest;
import com.renlario.juicebox.data.JBTariffsCollection;
import com.renlario.juicebox.data.JBUtility;
import com.renlario.juicebox.data.JuiceBoxInfo;
import com.renlario.juicebox.data.JuiceBoxOverride;
import com.renlario.juicebox.data.JuiceBoxSchedule;
import com.renlario.juicebox.data.JuiceBoxState;
import com.renlario.juicebox.data.PinChangeState;
import com.renlario.juicebox.data.PricingType;
import com.renlario.juicebox.data.ProgressRequestBody;
import com.renlario.juicebox.data.SignUpInfo;
import com.renlario.juicebox.data.notifications.NotificationSettingsModel;
import com.renlario.juicebox.util.FileLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JBHttpWorker implements JBTransport.JuiceBoxWorker
{
	/**
	 * Holds the same command string as GET_STATE_COMMAND; getState uses this one.
	 */
	public static final String COMMAND_GET_STATE = "get_state";

	public static final String RESET_OWNERSHIP_COMMAND = "reset_ownership";
	public static final String GET_INFO_COMMAND = "get_info";
	public static final String GET_STATE_COMMAND = "get_state";
	public static final String GET_HISTORY_COMMAND = "get_history";
	public static final String GET_PLOT_COMMAND = "get_plot";

	public static final String DEVICE_NAME_KEY = "device_name";
	public static final String TOKEN_JSON_KEY = "token";
	public static final String JUICE_BOX_ID_JSON_KEY = "ID";
	public static final String PIN_JSON_KEY = "pin";
	public static final String CHECK_DEVICE_COMMAND = "check_device";
	public static final String ADD_UNIT_COMMAND = "add_unit";
	public static final String ADD_ACCOUNT_UNIT_COMMAND = "add_account_unit";
	public static final String GET_UTILITYBILL_URL_COMMAND = "get_utilitybill_url";
	public static final String SHARE_DEVICE_COMMAND = "share_device";
	public static final String GET_SHARE_PIN_COMMAND = "get_share_pin";
	public static final String GET_NOTIFICATIONS_COMMAND = "get_notifications";
	public static final String SET_NOTIFICATIONS_COMMAND = "set_notifications";
	public static final String GET_CAR_MODELS_COMMAND = "get_car_models";
	public static final String GET_UTILITIES_COMMAND = "get_utilities";
    public static final String GET_TARIFFS_COMMAND = "get_tariffs";
	public static final String GET_PROGRAM_SIGNUP_INFO_COMMAND = "get_program_signup_info";
	public static final String SET_PROGRAM_SIGNUP_INFO_COMMAND = "set_program_signup_info";
    private static final String GET_LOCATIONS_TARIFFS_COMMAND = "get_location_tariffs";
    public static final String SET_TARIFF_OPTIMIZATION_INFO = "set_tariff_optimization_info";
    private static final String SET_TARIFF_COMMAND = "set_tariff";
    public static final String GET_TARIFF_OPTIMIZATION_INFO = "get_tariff_optimization_info";
    public static final String GET_ACCOUNT_UNITS_COMMAND = "get_account_units";

	public static final String USERINFO_REQUEST_KEY = "userinfo";
	public static final String IMAGES_REQUEST_KEY = "images";

    /**
     * deviceID goes with every ServerAPI.execute call; boxID is sent under the "ID" key in the
     * pairing, sharing and reset requests.
     */
    private final String deviceID, boxID;
	private final String deviceName;

    private final String urlPin;
    private final String urlSecure;

    /**
     * Null until setToken is called; only executeSecure reads it, so pin-endpoint calls are
     * unaffected by its value.
     */
    private String token;

    public JBHttpWorker(String boxID, String deviceID, String deviceName,
                        String urlPin,
                        String urlSecure)
    {
	    this.boxID = boxID;
		this.deviceID = deviceID;
		this.deviceName = deviceName;
        this.urlPin = urlPin;
        this.urlSecure = urlSecure;
    }

	@Override
	public void destroy()
	{
	}

	/**
	 * Every secure call funnels through here, so a subclass overriding this method changes how all
	 * token-bearing commands are sent.
	 */
	protected JSONObject executeSecure(JSONObject request, String command) throws JBException
	{
		return ServerAPI.execute(urlSecure, request, command, deviceID, token);
	}

	/**
	 * Passes a null token so these commands can run before any token exists.
	 */
	private JSONObject executePin(JSONObject request, String command) throws JBException
	{
		return ServerAPI.execute(urlPin, request, command, deviceID, null);
	}

	// Copy of the JSON with the given key masked, for logging
	private static String redacted(JSONObject json, String key)
	{
		// Round-trips through toString to get a separate copy, so masking never alters the request
		// that is about to be sent; for example {"pin":"1234","ID":"x"} logs as
		// {"pin":"***","ID":"x"}, and JSON without the key is logged unchanged.
		try
		{
			JSONObject copy = new JSONObject(json.toString());
			if (copy.has(key))
				copy.put(key, "***");
			return copy.toString();
		}
		catch (JSONException e)
		{
			// Logging must not make the operation fail, so a parse problem yields an empty log
			// text instead of an exception.
			return "";
		}
	}

	@Override
	public void setToken(String token)
	{
		this.token = token;
	}

	/**
	 * Uses optString with a null default, so a reply without a token returns null here, whereas
	 * shareDevice and addUnit throw JSONException in that case.
	 */
	@Override
	public String pairDevice(String pin) throws Exception
	{
		JSONObject request = new JSONObject();
		request.put(PIN_JSON_KEY, pin);
		request.put(JUICE_BOX_ID_JSON_KEY, boxID);
		request.put(DEVICE_NAME_KEY, deviceName);
		JSONObject responseJSON = executePin(request, "pair_device");

		return responseJSON.optString(TOKEN_JSON_KEY, null);
	}

	@Override
	public String shareDevice(String pin) throws Exception
	{
		JSONObject request = new JSONObject();
		request.put(PIN_JSON_KEY, pin);
		request.put(JUICE_BOX_ID_JSON_KEY, boxID);
		request.put(DEVICE_NAME_KEY, deviceName);
		// The request is logged with the PIN masked and the reply with the token masked, so
		// neither secret lands in the file log.
		FileLogger.infoWiConnectReq("share_device: " + redacted(request, PIN_JSON_KEY), true);
		JSONObject responseJSON = executePin(request, SHARE_DEVICE_COMMAND);
		FileLogger.infoWiConnectRes("share_device: " + redacted(responseJSON, TOKEN_JSON_KEY));

		return responseJSON.getString(TOKEN_JSON_KEY);
	}

	@Override
	public String getSharePin() throws Exception
	{
		JSONObject responseJSON = executeSecure(new JSONObject(), GET_SHARE_PIN_COMMAND);
		return responseJSON.getString(PIN_JSON_KEY);
	}

	@Override
	public String addUnit(String boxId) throws Exception
	{
		JSONObject request = new JSONObject();
		request.put(JUICE_BOX_ID_JSON_KEY, boxId);
		request.put(DEVICE_NAME_KEY, deviceName);
		// This request carries only the box ID and device name, so it is logged without masking.
		FileLogger.infoWiConnectReq(ADD_UNIT_COMMAND + "  " + request.toString(), true);
		JSONObject responseJSON = executePin(request, ADD_UNIT_COMMAND);
		FileLogger.infoWiConnectRes(redacted(responseJSON, TOKEN_JSON_KEY));

		return responseJSON.getString(TOKEN_JSON_KEY);
	}

	@Override
	public Boolean addDevice() throws Exception {
		JSONObject request = new JSONObject();
		FileLogger.infoWiConnectReq(ADD_ACCOUNT_UNIT_COMMAND, true);
		JSONObject responseJSON = executeSecure(request, ADD_ACCOUNT_UNIT_COMMAND);
		FileLogger.infoWiConnectRes((responseJSON!=null)?responseJSON.toString():"null res");

		return true;
	}

	@Override
	public Boolean deleteDevice() throws Exception {
		JSONObject request = new JSONObject();
		executeSecure(request, "delete_account_unit");
		return true;
	}

	@Override
	public JSONObject sendBillImage(File file, String url, ProgressRequestBody.Listener progressListener) throws Exception {
		JSONObject response = ServerAPI.executeMultipart(url, file, progressListener);
		Log.d("UPLOAD_METHOD_CALL", response.toString(2));
		return response;
	}

	@Override
	public JSONObject getUtilityBillURL(String imageId) throws Exception {
		JSONObject request = new JSONObject();
		request.put(JUICE_BOX_ID_JSON_KEY, imageId);
		return executeSecure(request, GET_UTILITYBILL_URL_COMMAND);
	}

	@Override
	public NotificationSettingsModel getNotification() throws Exception{
		return new NotificationSettingsModel(executeSecure(new JSONObject(), GET_NOTIFICATIONS_COMMAND));
	}

	@Override
	public JSONObject setNotification(NotificationSettingsModel settingsModel) throws Exception {
		return executeSecure(settingsModel.toJSON(), SET_NOTIFICATIONS_COMMAND);
	}

	@Override
	public boolean doChangePinStep(PinChangeState state) throws Exception
	{
		JSONObject request = new JSONObject();
		if (state.session != null)
			request.put("session", state.session);
		request.put("pin", state.pin);
		request.put("step", state.sequence_index);
		request.put(JUICE_BOX_ID_JSON_KEY, boxID);

		JSONObject response = executePin(request, "reset_pin");

		state.sequence_index = response.optInt("next_step", -1);
		state.done = state.sequence_index < 0;
		state.session = response.optString("session", state.session);
		state.user_message = response.optString("user_message");

		return true;
	}

	@Override
	public boolean doResetOwnershipStep(PinChangeState state) throws Exception
	{
		JSONObject request = new JSONObject();

		if (state.session != null)
			request.put("session", state.session);
		request.put("step", state.sequence_index);
		request.put(JUICE_BOX_ID_JSON_KEY, boxID);

		JSONObject response = executePin(request, RESET_OWNERSHIP_COMMAND);

		state.sequence_index = response.optInt("next_step", -1);
		state.done = state.sequence_index < 0;
		state.session = response.optString("session", state.session);
		state.user_message = response.optString("user_message");

		return true;
	}

	@Override
	public JuiceBoxInfo getBoxInfo() throws Exception
	{
		JSONObject jsonObject = executeSecure(new JSONObject(), GET_INFO_COMMAND);

		return JuiceBoxInfo.fromJSON(jsonObject);
	}

	@Override
	public JSONObject getProgramSignUpInfo() throws Exception {
		return executeSecure(new JSONObject(), GET_PROGRAM_SIGNUP_INFO_COMMAND);
	}

	@Override
	public JSONObject setProgramSignUpInfo(SignUpInfo signUpInfo, LinkedList<FileUploadUrl> imgRequests) throws Exception {
		JSONObject requestJson = new JSONObject();

		JSONObject userinfoJson = signUpInfo.toJSON();

		JSONArray imagesJson = new JSONArray();

		for (int i = 0; i < imgRequests.size(); i++) {
			FileUploadUrl uploadRequestInfo = imgRequests.get(i);
			String downloadUrl = uploadRequestInfo.getDownloadUrl();

			imagesJson.put(i, downloadUrl);
		}

		userinfoJson.put(IMAGES_REQUEST_KEY, imagesJson);

		requestJson.put(USERINFO_REQUEST_KEY, userinfoJson);

		return executeSecure(requestJson, SET_PROGRAM_SIGNUP_INFO_COMMAND);
	}

	@Override
	public boolean setBoxInfo(JuiceBoxInfo info) throws Exception
	{
		executeSecure(info.toJSON(true), "set_info");

		return true;
	}

	@Override
	public boolean setChargingLimit(int amperage) throws Exception
	{
		executeSecure(new JSONObject().put("amperage", amperage), "set_limit");

		return true;
	}

	@Override
	public boolean setOverride(boolean override) throws Exception
	{
		executeSecure(new JSONObject().put("override", override), "set_override");

		return true;
	}

	@Override
	public boolean setOverride(JuiceBoxOverride override) throws Exception {
		JSONObject request = new JSONObject();
		if(override.target_time!=null)
			request.put("override_time" , override.target_time.intValue());
		if(override.energy_at_plugin!=null)
			request.put("energy_at_plugin" , override.energy_at_plugin.intValue());
		if(override.energy_to_add != null)
			request.put("energy_to_add" , override.energy_to_add.intValue());

		executeSecure(request, "set_override");
		return true;
	}

	@Override
	public JuiceBoxState getState() throws Exception
	{
		try
		{
			final JSONObject jsonObject = executeSecure(new JSONObject(), COMMAND_GET_STATE);
			final JuiceBoxState state = JuiceBoxState.fromJSON(jsonObject);

			return state;
		}
		catch (JBException jbe)
		{
			if (jbe.getErrorCode() != JBException.ERROR_CANNOT_CONNECT)
				throw jbe;
		}

		// Error 1200: retry once
		final JSONObject jsonObject = executeSecure(new JSONObject(), COMMAND_GET_STATE);
		final JuiceBoxState state = JuiceBoxState.fromJSON(jsonObject);

		return state;
	}

	@Override
	public boolean setSchedule(JuiceBoxSchedule schedule) throws Exception
	{
		executeSecure(schedule.toJSON(), "set_schedule");

		return true;
	}

	@Override
	public JuiceBoxSchedule getSchedule() throws Exception
	{
		final JSONObject jsonObject = executeSecure(new JSONObject(), "get_schedule");
		final JuiceBoxSchedule schedule = JuiceBoxSchedule.fromJSON(jsonObject);

		return schedule;
	}

	@Override
	public void addCar(JBCarInfo carInfo) throws Exception {
		JSONObject request = new JSONObject();
		request.put("info", carInfo.getAddInfoJSON());
		executeSecure(request, "add_car");
	}

	@Override
	public void updateCar(JBCarInfo carInfo) throws Exception {
		JSONObject request = new JSONObject();
		request.put("info", carInfo.getUpdateInfoJSON());
		executeSecure(request, "update_car");
	}

	@Override
	public Boolean removeCar(String carId) throws Exception {
		JBCarInfo carInfo = new JBCarInfo();
		carInfo.setmCarId(carId);
		JSONObject request = new JSONObject();
		request.put("info", carInfo.getUpdateInfoJSON());
		executeSecure(request, "delete_car");
		return true;
	}

	@Override
	public Boolean selectCar(String carId) throws Exception {
		JSONObject infoJSON = new JSONObject();
		infoJSON.put("car_id", carId);
		JSONObject request = new JSONObject();
		request.put("info", infoJSON);
		executeSecure(request, "select_car");
		return true;
	}

	@Override
	public Boolean setDefaultCar() throws Exception {
		JSONObject infoJSON = new JSONObject();
		JSONObject request = new JSONObject();
		request.put("info", infoJSON);
		executeSecure(request, "select_car");
		return true;
	}

	@Override
	public Boolean setGarage(String garageId) throws Exception {
		JSONObject request = new JSONObject();
		request.put("garage_id", garageId);
		executeSecure(request, "set_garage");
		return true;
	}

	@Override
	public JBHistoryCell.JBCellList getCellList(String continuityToken) throws Exception
	{
		JSONObject request = new JSONObject();
		if (continuityToken != null)
			request.put("continuity_token", continuityToken);

		JSONObject jsonObject = executeSecure(request, GET_HISTORY_COMMAND);
		return JBHistoryCell.parseCallArrayFromJSON(jsonObject);
	}

	@Override
	public JBPlotPointContainer getPlots(String sessionID) throws Exception
	{
		JSONObject request = new JSONObject();
		if (sessionID != null)
			request.put("session_id", sessionID);
		request.put("attribute", "power");
		request.put("intervals", 500);

		JSONObject jsonObject = executeSecure(request, GET_PLOT_COMMAND);
		return JBPlotPoint.parsePlotPointContainer(jsonObject);
	}

	@Override
	public JBPlotPointContainer getCO2Plots(Long startDate, Long endDate) throws JBException, Exception {
		JSONObject request = new JSONObject();
		request.put("time_start", startDate);
		request.put("time_end", endDate);
		request.put("attribute", "co2");
		request.put("intervals", 500);

		JSONObject jsonObject = executeSecure(request, GET_PLOT_COMMAND);
		return JBPlotPoint.parsePlotPointContainer(jsonObject);
	}

	@Override
	public JBPlotPointContainer getTOPricing(String sessionID) throws JBException, Exception {
		JSONObject request = new JSONObject();
		request.put("attribute", "tariff_cost");
		request.put("intervals", 500);
		if (sessionID != null)
			request.put("session_id", sessionID);
		JSONObject jsonObject = executeSecure(request, GET_PLOT_COMMAND);
		return JBPlotPoint.parsePlotPointContainer(jsonObject);
	}

	@Override
	public JBPlotPointContainer getPricingPlots(PricingType type) throws JBException, Exception {
		JSONObject request = new JSONObject();
		request.put("attribute", type.getAttributeName());
		JSONObject jsonObject = executeSecure(request, GET_PLOT_COMMAND);
		return JBPlotPoint.parsePlotPointContainer(jsonObject);
	}

	@Override
	public ArrayList<JBUtility> getUtilititesList(String countryCode, String zipCode) throws Exception {
		JSONObject request = new JSONObject();
		request.put("country_code", countryCode);
		request.put("zip_code", zipCode);
		return JBUtility.parseUtilitiesListFromJSON(executePin(request, GET_UTILITIES_COMMAND));
	}

    @Override
    public ArrayList<JBTariff> getTariffsList(String providerId) throws Exception {
        JSONObject request = new JSONObject();
        request.put("utility_id", providerId);
        return JBTariff.parseTariffsListFromJSON(executePin(request, GET_TARIFFS_COMMAND));
    }

    @Override
    public List<JBTariffsCollection> getLocationsTariffs() throws Exception {
        JSONObject request = new JSONObject();
        request.put("service_name", "Residential");
        return JBTariffsCollection.parseTariffsCollectionListFromJSON(executeSecure(request, GET_LOCATIONS_TARIFFS_COMMAND));
    }

    @Override
    public Boolean setTariffOptimizationInfo(boolean isActivated) throws Exception {
        JSONObject requestJson = new JSONObject();
        requestJson.put("is_activated", isActivated);
        executeSecure(requestJson, SET_TARIFF_OPTIMIZATION_INFO);
        return true;
    }

    @Override
    public Boolean setTariff(JBTariffRequest tariffRequest) throws Exception {
        JSONObject requestJson = new JSONObject();
        requestJson.put("utility_tariff", tariffRequest.toJSON());
        executeSecure(requestJson, SET_TARIFF_COMMAND);
        return true;
    }

    @Override
    public Boolean getTariffOptimizationInfo() throws Exception {
        JSONObject jsonObject = executeSecure(new JSONObject(), GET_TARIFF_OPTIMIZATION_INFO);
        return jsonObject.optBoolean("is_activated");
    }

	@Override
	public JSONObject removeRewardsSignUpInfo(String mChardId) throws Exception {
		JSONObject requestJson = new JSONObject();
		requestJson.put(JUICE_BOX_ID_JSON_KEY, mChardId);
		return executeSecure(requestJson, "delete_program_signup_info");
	}
}
