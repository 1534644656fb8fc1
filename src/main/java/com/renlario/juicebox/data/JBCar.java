/*
 * Models one car the user owns as a thin layer of per-car override values on top of a JBCarInfo
 * catalogue model. Each value getter returns the car's own field when it is non-null and otherwise
 * asks mModelInfo, so a car stores only what differs from its model. The JSON constructor reads a
 * nested model_info object plus optional override keys, and toJSON writes back only the overrides
 * that are set, so absent values stay absent across a round trip. Every fallback getter and toJSON
 * dereference mModelInfo, so it must be set before they are called.
 */
package com.renlario.juicebox.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class JBCar implements Serializable {

    private String mCarId;
    private String mModelId;
    private String mDescription; // override values from jbcarinfo model
    private String mModel; // override values from jbcarinfo model
    private Integer mRange; // override values from jbcarinfo model
    private Integer mBatterySize; // override values from jbcarinfo model
    private Integer mChargingRate; // override values from jbcarinfo model
    /**
     * Backing model for every getter whose override is null; nothing here checks it for null, so
     * the no-argument constructor must be followed by setmModelInfo.
     */
    private JBCarInfo mModelInfo;
    private String vinNumber;
    /**
     * Boxed so that null can mean no override for this car, as with the other override fields.
     */
    private Boolean mIs3PhaseInputPower; // override values from jbcarinfo model


    public JBCar() {
    }

    /**
     * Leaves mIs3PhaseInputPower null, so cars built this way always take that flag from the
     * model; passing null for any other override does the same for that value.
     */
    public JBCar(String id,
                 String modelId,
                 String description,
                 String model,
                 Integer range,
                 Integer batterySize,
                 Integer chargingRate,
                 String vin,
                 JBCarInfo modelInfo) {
            mCarId = id;
            mModelId = modelId;
            mDescription = description;
            mModel = model;
            mRange = range;
            mBatterySize = batterySize;
            mChargingRate = chargingRate;
            mModelInfo = modelInfo;
            vinNumber = vin;
    }


    /**
     * The model_info object and car_id are required, since getJSONObject and getString throw
     * JSONException when they are missing; every other key is optional and leaves its field null.
     * Range is read from battery_range_m, not the model's range_m key.
     */
    public JBCar(JSONObject carJSON) throws JSONException {

        // The nested object must itself satisfy the JBCarInfo JSON constructor, which requires
        // model_id, description, the three range keys, battery size and charging rate.
        mModelInfo = new JBCarInfo(carJSON.getJSONObject(JBCarInfo.JsonCarModelsKeys.MODEL_INFO));

        // Set All car values

        mCarId = carJSON.getString(JBCarInfo.JsonCarModelsKeys.CAR_ID);
        if (carJSON.has(JBCarInfo.JsonCarModelsKeys.MODEL_ID)) {
            mModelId = carJSON.getString(JBCarInfo.JsonCarModelsKeys.MODEL_ID);
        }
        if (carJSON.has(JBCarInfo.JsonCarModelsKeys.DESCRIPTION)) {
            mDescription = carJSON.getString(JBCarInfo.JsonCarModelsKeys.DESCRIPTION);
        }
        if (carJSON.has(JBCarInfo.JsonCarModelsKeys.MODEL)) {
            mModel = carJSON.getString(JBCarInfo.JsonCarModelsKeys.MODEL);
        }
        if (carJSON.has(JBCarInfo.JsonCarModelsKeys.BATTERY_RANGE_M)) {
            mRange = carJSON.getInt(JBCarInfo.JsonCarModelsKeys.BATTERY_RANGE_M);

        }
        if (carJSON.has(JBCarInfo.JsonCarModelsKeys.BATTERY_SIZE_WH)) {
            mBatterySize = carJSON.getInt(JBCarInfo.JsonCarModelsKeys.BATTERY_SIZE_WH);

        }
        if (carJSON.has(JBCarInfo.JsonCarModelsKeys.CHARGING_RATE_W)) {
            mChargingRate = carJSON.getInt(JBCarInfo.JsonCarModelsKeys.CHARGING_RATE_W);

        }
        if (carJSON.has(JBCarInfo.JsonCarModelsKeys.IS_3PHASE_INPUT_POWER)) {
            mIs3PhaseInputPower = carJSON.getBoolean(JBCarInfo.JsonCarModelsKeys.IS_3PHASE_INPUT_POWER);

        }
        if (carJSON.has(JBCarInfo.JsonCarModelsKeys.VIN_NUMBER_JSON_KEY)) {
            vinNumber = carJSON.getString(JBCarInfo.JsonCarModelsKeys.VIN_NUMBER_JSON_KEY);
        }
    }

    /**
     * Builds the shape the JSON constructor reads, so the output parses back into an equivalent
     * car.
     */
    public JSONObject toJSON() throws JSONException {

        JSONObject carJSON = new JSONObject();
        //Add additional info json key

        carJSON.put(JBCarInfo.JsonCarModelsKeys.MODEL_INFO, mModelInfo.toJSON());

        // Add all car values
        carJSON.put(JBCarInfo.JsonCarModelsKeys.CAR_ID, mCarId);
        // Written without a null check; with org.json a null value removes the key, so a car with
        // no model id simply omits it.
        carJSON.put(JBCarInfo.JsonCarModelsKeys.MODEL_ID,mModelId);

        if (mDescription != null) {
            carJSON.put(JBCarInfo.JsonCarModelsKeys.DESCRIPTION,mDescription);
        }
        if (mModel != null) {
            carJSON.put(JBCarInfo.JsonCarModelsKeys.MODEL, mModel);
        }
        if (mRange != null) {
            carJSON.put(JBCarInfo.JsonCarModelsKeys.BATTERY_RANGE_M, mRange);
        }
        if (mBatterySize != null) {
            carJSON.put(JBCarInfo.JsonCarModelsKeys.BATTERY_SIZE_WH, mBatterySize);
        }
        if (mChargingRate != null) {
            carJSON.put(JBCarInfo.JsonCarModelsKeys.CHARGING_RATE_W, mChargingRate);
        }
        if (vinNumber != null) {
            carJSON.put(JBCarInfo.JsonCarModelsKeys.VIN_NUMBER_JSON_KEY, vinNumber);
        }
        if (mIs3PhaseInputPower != null) {
            carJSON.put(JBCarInfo.JsonCarModelsKeys.IS_3PHASE_INPUT_POWER, mIs3PhaseInputPower);
        }

        return carJSON;
    }

    public void setmModelInfo(JBCarInfo modelInfo) {
        mModelInfo = modelInfo;
    }

    public String getmCarId() {
        return mCarId;
    }

    public String getmModelId() {
        return mModelId;
    }

    public String getmDescription() {
        if (mDescription != null) {
            return mDescription;
        }
        // The model's getter may build the text from year, make and model when its own description
        // is empty.
        return mModelInfo.getmDescription();
    }

    public String getmModel() {
        if (mModel != null) {
            return mModel;
        }
        return mModelInfo.getmModel();
    }


    public Integer getmRange() {
        if (mRange != null) {
            return mRange;
        }
        return mModelInfo.getmRange();
    }

    public Integer getmBatterySize() {
        if (mBatterySize != null) {
            return mBatterySize;
        }
        return mModelInfo.getmBatterySize();
    }

    /**
     * Converts the Wh value, e.g. an override of 60000 gives 60.0; without an override the model
     * does the same with its own value.
     */
    public Double getBatterySizeKWh() {
        if (mBatterySize != null) {
            return ((double)mBatterySize)/1000.0;
        }
        return mModelInfo.getBatterySizeKWh();
    }

    public Integer getmChargingRate() {
        if (mChargingRate != null) {
            return mChargingRate;
        }
        return mModelInfo.getmChargingRate();
    }

    public Boolean getmIs3PhaseInputPower() {
        if (mIs3PhaseInputPower != null) {
            return mIs3PhaseInputPower;
        }
        // The model reports false when it has no flag, so this never returns null once mModelInfo
        // is set.
        return mModelInfo.ismIs3PhaseInputPower();
    }

    public String getVinNumber() {
        if (vinNumber != null) {
            return vinNumber;
        }
        // The model returns "" when it has no VIN, so the result is never null.
        return mModelInfo.getVinNumber();
    }

    public void setmIs3PhaseInputPower(Boolean mIs3PhaseInputPower) {
        this.mIs3PhaseInputPower = mIs3PhaseInputPower;
    }

    /////////////////////////////////////////////////////////
    // Model Info getters and methods
    /////////////////////////////////////////////////////////

    public JBCarInfo getmModelInfo() {
        return mModelInfo;
    }

    /**
     * Make, year and the image URLs have no per-car override and always come from the model.
     */
    public String getmMake() {
        return mModelInfo.getmMake();
    }

    /**
     * Divides the watt value by 1000, e.g. an override of 6600 gives 6.6.
     */
    public Double getChargingRateKWh() {
        if (mChargingRate != null) {
            return ((double)mChargingRate)/1000.0;
        }
        return mModelInfo.getChargingRateKWh();
    }

    public Integer getmYear() {
        return mModelInfo.getmYear();
    }

    public String getPluggedCarImageURL() {
        return mModelInfo.getPluggedCarImageURL();
    }

    public String getChargingCarImageURL() {
        return mModelInfo.getChargingCarImageURL();
    }

}
