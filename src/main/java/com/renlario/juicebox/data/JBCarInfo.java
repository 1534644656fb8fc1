/*
 * Describes one car model from the catalogue, with identity, make, model, year, ranges in meters,
 * battery size in Wh, charging rate in W and optional image URLs. Lists are parsed from a JSON
 * object's "models" array through carListFromJSON, each entry through the JSON constructor, and
 * toJSON writes the same layout back. getAddInfoJSON and getUpdateInfoJSON build request bodies on
 * top of a shared getCommonInfoJSON, differing only in which id they require. A static default
 * instance, replaceable through resetDefaultCarModel, is shared process-wide and supplies the last
 * fallback for image URLs. The nested JsonCarModelsKeys holds the key names used by both this
 * class and JBCar.
 */
package com.renlario.juicebox.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JBCarInfo implements Serializable {

    public static final String CAR_MODELS_PROPERTY_KEY = "car_models";
    public static final String DB_CAR_VERSION_JSON_KEY = "version";

    public static final String DEFAULT_CAR_MODEL_PROPERTY_KEY = "default_car_model";
    public static final String DB_CAR_VERSION_SAVED_PROPERTY_KEY = "saved_db_version";
    public static final String DB_CAR_VERSION_ACTUAL_PROPERTY_KEY = "actual_db_version";

    /**
     * Multiply a meter value by this to get miles, e.g. 150000 m gives about 93.2 miles.
     */
    public static final double MILES_IN_PER_METER = 0.0006213711;
    // Default car only to be avoid errors
    private static JBCarInfo mDefault = new JBCarInfo("default", null, null, null, 0, 150 * 1000, 150 * 1000, 150 * 1000, 25 * 1000, 3300 * 2, false, "");

    /**
     * Neither constructor sets this; it comes only from setmCarId, and getUpdateInfoJSON throws
     * until it is set.
     */
    private String mModelId;
    private String mCarId;
    private String mDescription;
    private String mMake;
    private String mModel;
    /**
     * Numeric fields are boxed so unset values read as null; both non-empty constructors always
     * fill range, battery size and charging rate, which the KWh getters unbox.
     */
    private Integer mYear;
    private Integer mRange;
    private Integer mRangeCity;
    private Integer mRangeHighway;
    private Integer mBatterySize;
    private Integer mChargingRate;
    private Boolean mIs3PhaseInputPower;
    private String vinNumber;
    private String defaultCarImageURL;
    private String pluggedCarImageURL;
    private String chargingCarImageURL;



    public JBCarInfo() {
    }

    /**
     * The primitive parameters are boxed into the fields, so every numeric value and the 3-phase
     * flag end up non-null, while car id and all image URLs stay null.
     */
    public JBCarInfo(String modelId, String description, String make, String model, int year, int range, int rangeCity, int rangeHighway, int batterySize, int chargingRate, boolean is3PhaseInputPower, String vin) {
        mModelId = modelId;
        mDescription = description;
        mMake = make;
        mModel = model;
        mYear = year;
        mRange = range;
        mRangeCity = rangeCity;
        mRangeHighway = rangeHighway;
        mBatterySize = batterySize;
        mChargingRate = chargingRate;
        mIs3PhaseInputPower = is3PhaseInputPower;
        vinNumber = vin;
    }

    /**
     * model_id, description, range_m, range_city_m, range_highway_m, battery_size_wh and
     * charging_rate_w are required; a missing or unconvertible one makes getString or getInt throw
     * JSONException. The 3-phase flag is never read here, so it stays null and
     * ismIs3PhaseInputPower reports false.
     */
    public JBCarInfo(JSONObject carJSON) throws JSONException {
        mModelId = carJSON.getString(JsonCarModelsKeys.MODEL_ID);
        mDescription = carJSON.getString(JsonCarModelsKeys.DESCRIPTION);

        if (carJSON.has(JsonCarModelsKeys.MAKE)) {
            mMake = carJSON.getString(JsonCarModelsKeys.MAKE);
        }
        if (carJSON.has(JsonCarModelsKeys.MODEL)) {
            mModel = carJSON.getString(JsonCarModelsKeys.MODEL);
        }
        if (carJSON.has(JsonCarModelsKeys.YEAR)) {
            mYear = carJSON.getInt(JsonCarModelsKeys.YEAR);
        }
        // Both the images object and each of its three entries are optional; missing URLs stay
        // null and are resolved through the fallback chain when read.
        if (carJSON.has(JsonCarModelsKeys.CAR_IMAGES_KEY)) {
            JSONObject images = carJSON.getJSONObject(JsonCarModelsKeys.CAR_IMAGES_KEY);
            if(images.has(JsonCarModelsKeys.DEFAULT_CAR_IMAGES_KEY)) {
                defaultCarImageURL = images.getString(JsonCarModelsKeys.DEFAULT_CAR_IMAGES_KEY);
            }
            if(images.has(JsonCarModelsKeys.PLUGGED_CAR_IMAGES_KEY)) {
                pluggedCarImageURL = images.getString(JsonCarModelsKeys.PLUGGED_CAR_IMAGES_KEY);
            }
            if(images.has(JsonCarModelsKeys.CHARGING_CAR_IMAGES_KEY)) {
                chargingCarImageURL = images.getString(JsonCarModelsKeys.CHARGING_CAR_IMAGES_KEY);
            }
        }
        mRange = carJSON.getInt(JsonCarModelsKeys.RANGE_M);
        mRangeCity = carJSON.getInt(JsonCarModelsKeys.RANGE_CITY_M);
        mRangeHighway = carJSON.getInt(JsonCarModelsKeys.RANGE_HIGHWAY_M);
        mBatterySize = carJSON.getInt(JsonCarModelsKeys.BATTERY_SIZE_WH);
        mChargingRate = carJSON.getInt(JsonCarModelsKeys.CHARGING_RATE_W);

        if (carJSON.has(JsonCarModelsKeys.VIN_NUMBER_JSON_KEY)) {
            vinNumber = carJSON.getString(JsonCarModelsKeys.VIN_NUMBER_JSON_KEY);
        }
    }

    /**
     * Scalar keys are written unconditionally; with org.json a null value drops the key instead of
     * writing null. The images object is always added, even when empty, and car id and the 3-phase
     * flag are not written.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject carJSON = new JSONObject();

        carJSON.put(JsonCarModelsKeys.MODEL_ID, mModelId);
        carJSON.put(JsonCarModelsKeys.DESCRIPTION, mDescription);
        carJSON.put(JsonCarModelsKeys.MAKE, mMake);
        carJSON.put(JsonCarModelsKeys.MODEL, mModel);
        carJSON.put(JsonCarModelsKeys.YEAR, mYear);
        carJSON.put(JsonCarModelsKeys.RANGE_M, mRange);
        carJSON.put(JsonCarModelsKeys.RANGE_CITY_M, mRangeCity);
        carJSON.put(JsonCarModelsKeys.RANGE_HIGHWAY_M, mRangeHighway);
        carJSON.put(JsonCarModelsKeys.BATTERY_SIZE_WH, mBatterySize);
        carJSON.put(JsonCarModelsKeys.CHARGING_RATE_W, mChargingRate);

        JSONObject imagesJSON = new JSONObject();
        if (pluggedCarImageURL != null) {
            imagesJSON.put(JsonCarModelsKeys.PLUGGED_CAR_IMAGES_KEY, pluggedCarImageURL);
        }
        if (defaultCarImageURL != null) {
            imagesJSON.put(JsonCarModelsKeys.DEFAULT_CAR_IMAGES_KEY, defaultCarImageURL);
        }
        if (chargingCarImageURL != null) {
            imagesJSON.put(JsonCarModelsKeys.CHARGING_CAR_IMAGES_KEY, chargingCarImageURL);
        }
        carJSON.put(JsonCarModelsKeys.CAR_IMAGES_KEY, imagesJSON);

        if (vinNumber != null) {
            carJSON.put(JsonCarModelsKeys.VIN_NUMBER_JSON_KEY, vinNumber);
        }
        return carJSON;
    }

    // Get array of car models
    public static ArrayList<JBCarInfo> carListFromJSON(JSONObject json) throws Exception {
        // Throws if "models" is missing; one malformed entry aborts the whole call, an empty array
        // yields an empty list, and entries keep the array order.
        JSONArray carsArray = json.getJSONArray(JsonCarModelsKeys.MODEL_ARRAY);
        ArrayList<JBCarInfo> cars = new ArrayList<>();
        for (int i = 0; i < carsArray.length(); ++i) {
            JSONObject carModelsJSON = carsArray.getJSONObject(i);
            JBCarInfo carModel = new JBCarInfo(carModelsJSON);
            cars.add(carModel);
        }

        return cars;
    }

    /**
     * Goes through the getters, so the description may be synthesized and the VIN is "" when
     * unset; because those two getters never return null, the 3-phase and VIN keys are always
     * present. Range is written under battery_range_m, the key JBCar reads overrides from, not
     * range_m.
     */
    private  JSONObject getCommonInfoJSON() throws JSONException {
        JSONObject json = new JSONObject();

        if (getmBatterySize() != null) {
            json.put(JsonCarModelsKeys.BATTERY_SIZE_WH, getmBatterySize());
        }
        if (getmRange() != null) {
            json.put(JsonCarModelsKeys.BATTERY_RANGE_M, getmRange());
        }
        if (getmChargingRate() != null) {
            json.put(JsonCarModelsKeys.CHARGING_RATE_W, getmChargingRate());
        }
        if (getmDescription() != null) {
            json.put(JsonCarModelsKeys.DESCRIPTION, getmDescription());
        }
        if (ismIs3PhaseInputPower() != null) {
            json.put(JsonCarModelsKeys.IS_3PHASE_INPUT_POWER, ismIs3PhaseInputPower());
        }
        if (getVinNumber() != null) {
            json.put(JsonCarModelsKeys.VIN_NUMBER_JSON_KEY, getVinNumber());
        }

        return json;
    }

    // Get JSON for adding a car
    public JSONObject getAddInfoJSON() throws Exception {
        JSONObject json = getCommonInfoJSON();

        // The check runs after the common fields are built, so a missing model id discards that
        // work and throws.
        if (getmModelId() == null) {
            throw new Exception("No model id");
        }
        json.put(JsonCarModelsKeys.MODEL_ID, getmModelId());

        return json;
    }

    // Get JSON for updating a car
    public JSONObject getUpdateInfoJSON() throws Exception {
        JSONObject json = getCommonInfoJSON();

        // Updates require a car id but treat the model id as optional.
        if (getmCarId() == null) {
            throw new Exception("No car id");
        }
        json.put(JsonCarModelsKeys.CAR_ID, getmCarId());

        if (getmModelId() != null) {
            json.put(JsonCarModelsKeys.MODEL_ID, getmModelId());
        }

        return json;
    }

    public String getmCarId() {
        return mCarId;
    }

    public void setmCarId(String mCarId) {
        this.mCarId = mCarId;
    }

    public String getmModelId() {
        return mModelId;
    }

    public void setmModelId(String mModelId) {
        this.mModelId = mModelId;
    }

    public String getmDescription() {
        // When the stored description is null or empty and year, make and model are all known, it
        // is built from them, e.g. year 2019, make "A", model "B" gives "2019 A B"; otherwise the
        // raw value, possibly null or empty, is returned.
        if (mDescription == null || mDescription.length() == 0) {
            if (getmYear() != null && getmMake() != null && getmModel() != null) {
                return getmYear() + " " + getmMake() + " " + getmModel();
            }
        }
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmMake() {
        return mMake;
    }

    public void setmMake(String mMake) {
        this.mMake = mMake;
    }

    public String getmModel() {
        return mModel;
    }

    public void setmModel(String mModel) {
        this.mModel = mModel;
    }

    public Integer getmYear() {
        return mYear;
    }

    public void setmYear(int mYear) {
        this.mYear = mYear;
    }

    public Integer getmRange() {
        return mRange;
    }

    public void setmRange(int mRange) {
        this.mRange = mRange;
    }

    public Integer getmRangeCity() {
        return mRangeCity;
    }

    public void setmRangeCity(int mRangeCity) {
        this.mRangeCity = mRangeCity;
    }

    public Integer getmRangeHighway() {
        return mRangeHighway;
    }

    public void setmRangeHighway(int mRangeHighway) {
        this.mRangeHighway = mRangeHighway;
    }

    public Integer getmBatterySize() {
        return mBatterySize;
    }


    public Double getBatterySizeKWh() {
        // Unboxes mBatterySize, so it throws if the size was never set; 24000 Wh gives 24.0.
        return ((double)mBatterySize)/1000.0;
    }


    public void setmBatterySize(int mBatterySize) {
        this.mBatterySize = mBatterySize;
    }

    public Integer getmChargingRate() {
        return mChargingRate;
    }

    public Double getChargingRateKWh() {
        // Divides the watt value by 1000, e.g. 6600 gives 6.6; unboxing throws if it was never
        // set.
        return ((double)mChargingRate)/1000.0;
    }

    public void setmChargingRate(int mChargingRate) {
        this.mChargingRate = mChargingRate;
    }

    public Boolean ismIs3PhaseInputPower() {
        // Null is reported as false, so callers always get a non-null value.
        if (mIs3PhaseInputPower != null) {
            return mIs3PhaseInputPower;
        }
        return false;
    }

    public void setmIs3PhaseInputPower(boolean mIs3PhaseInputPower) {
        this.mIs3PhaseInputPower = mIs3PhaseInputPower;
    }

    public void setVinNumber(String vinNumber) {
        this.vinNumber = vinNumber;
    }

    public String getVinNumber() {
        if (vinNumber != null) {
            return vinNumber;
        } else {
            // Absent VIN reads as the empty string, so callers never see null.
            return "";
        }
    }

    ///////////////////////////////////////
    // Default car model
    ///////////////////////////////////////
    public static void resetDefaultCarModel(JBCarInfo mDefault) {
        // Replacing the shared instance changes the image fallback of every JBCarInfo, including
        // ones already created.
        JBCarInfo.mDefault = mDefault;
    }

    public static JBCarInfo getmDefault() {
        return mDefault;
    }


    ////////////////////////////////////////
    // Images Getters!
    ////////////////////////////////////////

    public String getPluggedCarImageURL()  {
        // Falls back from the plugged URL to this model's default URL and then to the shared
        // default's default URL. The built-in default is made with the full constructor, which
        // sets no image URLs, so the result can be null unless a default with images has been
        // installed.
        if(pluggedCarImageURL != null) {
            return pluggedCarImageURL;
        } else {
            return getDefaultCarImageURL();
        }
    }

    private String getDefaultCarImageURL() {
        if(defaultCarImageURL != null) {
            return defaultCarImageURL;
        } else {
            // Reads the field directly rather than calling this method on mDefault, so the chain
            // stops after one step and cannot recurse.
            return mDefault.defaultCarImageURL;
        }
    }

    /**
     * Uses the same fallback chain as the plugged image.
     */
    public String getChargingCarImageURL()  {
        if(chargingCarImageURL != null) {
            return chargingCarImageURL;
        } else {
            return getDefaultCarImageURL();
        }
    }

    //////////////////////
    // JSON keys
    //////////////////////

    public class JsonCarModelsKeys {

        public static final String CARS_JSON_KEY = "cars";
        public static final String MODEL_INFO = "model_info";
        public static final String CAR_ID = "car_id";
        public static final String MODEL_ID = "model_id";
        public static final String DESCRIPTION = "description";
        public static final String MODEL = "model";
        /**
         * Range key for per-car overrides and add or update requests; catalogue entries use
         * range_m instead.
         */
        public static final String BATTERY_RANGE_M = "battery_range_m";
        public static final String BATTERY_SIZE_WH = "battery_size_wh";
        public static final String CHARGING_RATE_W = "charging_rate_w";
        public static final String IS_3PHASE_INPUT_POWER = "is_3phase_input_power";
        public static final String VIN_NUMBER_JSON_KEY = "vin";


        /**
         * Array key that carListFromJSON reads from the catalogue object.
         */
        public static final String MODEL_ARRAY = "models";
        public static final String MAKE = "make";
        public static final String YEAR = "year";
        public static final String CAR_IMAGES_KEY = "images";
        public static final String PLUGGED_CAR_IMAGES_KEY = "plugged";
        public static final String DEFAULT_CAR_IMAGES_KEY = "default";
        public static final String CHARGING_CAR_IMAGES_KEY = "charging";
        public static final String RANGE_M = "range_m";
        public static final String RANGE_CITY_M = "range_city_m";
        public static final String RANGE_HIGHWAY_M = "range_highway_m";

    }
}
