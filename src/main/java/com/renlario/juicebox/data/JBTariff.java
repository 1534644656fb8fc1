/*
 * Models one tariff as six string fields and converts it to and from org.json objects. The JSON
 * constructor requires an id and a name and reads the other four keys as optional. A tariff
 * rebuilt from JSON therefore holds empty strings, not nulls, for any optional key that is absent.
 * toJSON writes the same keys back and skips null fields, and parseTariffsListFromJSON builds a
 * list from the "tariffs" array.
 */
package com.renlario.juicebox.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JBTariff implements Serializable {

    private static final String TARIFF_ID_JSON_KEY = "tariff_id";
    private static final String TARIFF_NAME_JSON_KEY = "tariff_name";
    private static final String TARIFF_CURRENCY_ISO_CODE_JSON_KEY = "currency_iso_code";
    private static final String TARIFFS_LIST_JSON_KEY = "tariffs";
    private static final String UTILITY_EXTERNAL_ID_JSON_KEY = "external_id";
    private static final String UTILITY_PROVIDER_ID_JSON_KEY = "provider_id";
    private static final String UTILITY_UOM_JSON_KEY        = "uom";

    private String tariffId;
    private String tariffName;
    private String currencyISOCode;
    private String uom;
    private String externalID;
    private String providerID;

    /**
     * Leaves uom, externalID and providerID null until their setters are called, so toJSON omits
     * those three keys for a tariff built this way.
     */
    public JBTariff(String tariffId, String tariffName, String currencyISOCode) {
        this.tariffId = tariffId;
        this.tariffName = tariffName;
        this.currencyISOCode = currencyISOCode;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getExternalID() {
        return externalID;
    }

    public void setExternalID(String externalID) {
        this.externalID = externalID;
    }

    public String getProviderID() {
        return providerID;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }

    public String getTariffId() {
        return tariffId;
    }

    public String getTariffName() {
        return tariffName;
    }

    public String getCurrencyISOCode() {
        return currencyISOCode;
    }


    /**
     * getString throws JSONException when tariff_id or tariff_name is absent, which rejects the
     * whole tariff, while optString gives an empty string for each optional key that is missing.
     */
    public JBTariff(JSONObject json) throws JSONException {
        tariffId = json.getString(TARIFF_ID_JSON_KEY);
        tariffName = json.getString(TARIFF_NAME_JSON_KEY);
        currencyISOCode = json.optString(TARIFF_CURRENCY_ISO_CODE_JSON_KEY);
        uom = json.optString(UTILITY_UOM_JSON_KEY);
        externalID = json.optString(UTILITY_EXTERNAL_ID_JSON_KEY);
        providerID = json.optString(UTILITY_PROVIDER_ID_JSON_KEY);
    }

    public JSONObject toJSON()  throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt(TARIFF_ID_JSON_KEY, tariffId)
            .putOpt(TARIFF_NAME_JSON_KEY, tariffName)
            .putOpt(TARIFF_CURRENCY_ISO_CODE_JSON_KEY, currencyISOCode)
            .putOpt(UTILITY_UOM_JSON_KEY, uom)
            .putOpt(UTILITY_EXTERNAL_ID_JSON_KEY, externalID)
            .putOpt(UTILITY_PROVIDER_ID_JSON_KEY, providerID);
        return json;
    }

    /**
     * Throws only when the "tariffs" array itself is missing; an element that is not an object or
     * lacks a required key is logged and skipped, so the list can be shorter than the array, or
     * empty.
     */
    public static ArrayList<JBTariff> parseTariffsListFromJSON(JSONObject json) throws JSONException {
        ArrayList<JBTariff> tariffs = new ArrayList<>();
        JSONArray jsonTariffs = json.getJSONArray(TARIFFS_LIST_JSON_KEY);
        for (int i = 0; i < jsonTariffs.length(); i++) {
            try {
                JSONObject tariffJSON = jsonTariffs.getJSONObject(i);
                JBTariff tariff = new JBTariff(tariffJSON);
                tariffs.add(tariff);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tariffs;
    }











}
