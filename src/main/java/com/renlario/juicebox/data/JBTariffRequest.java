/*
 * Pairs a utility with a tariff and serializes both as nested "utility" and "tariff" objects in
 * one JSON body.
 */
package com.renlario.juicebox.data;

import org.json.JSONException;
import org.json.JSONObject;

public class JBTariffRequest {

    private JBUtility utility;
    private JBTariff tariff;

    public JBTariffRequest(JBUtility utility, JBTariff tariff) {
        this.utility = utility;
        this.tariff = tariff;
    }

    public JBUtility getUtility() {
        return utility;
    }

    public void setUtility(JBUtility utility) {
        this.utility = utility;
    }

    public JBTariff getTariff() {
        return tariff;
    }

    public void setTariff(JBTariff tariff) {
        this.tariff = tariff;
    }



    /**
     * Both fields must be non-null here, because toJSON is called on each of them before putOpt
     * gets a chance to skip a null value.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("utility", utility.toJSON());
        json.putOpt("tariff", tariff.toJSON());
        return json;
    }




}
