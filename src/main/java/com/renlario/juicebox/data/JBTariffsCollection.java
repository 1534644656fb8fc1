/*
 * Groups one utility with its tariffs, parsed from a JSON response whose "items" array holds one
 * entry per utility. Each entry supplies the utility either as a nested "utility" object or as its
 * own top-level keys. It supplies its tariffs under a "tariffs" array, which
 * parseJBTariffsCollection hands to JBTariff.
 */
package com.renlario.juicebox.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JBTariffsCollection implements Serializable {

    private static final String TARIFFS_COLLECTION_LIST_JSON_KEY = "items";
    public static final String UTILITY_KEY = "utility";

    private JBUtility utility;
    private List<JBTariff> tariffs;


    /**
     * An item that fails to parse, such as one without a "tariffs" array or without utility keys,
     * is logged and left out; only a missing "items" array makes the whole call throw.
     */
    public static List<JBTariffsCollection> parseTariffsCollectionListFromJSON(JSONObject json) throws JSONException {

        List<JBTariffsCollection> retVal = new ArrayList<>();
        JSONArray jsonTariffsCollectionList = json.getJSONArray(TARIFFS_COLLECTION_LIST_JSON_KEY);
        for (int i = 0; i < jsonTariffsCollectionList.length(); i++) {
            try {
                JSONObject utilityJSON = jsonTariffsCollectionList.getJSONObject(i);
                JBTariffsCollection utility = JBTariffsCollection.parseJBTariffsCollection(utilityJSON);
                retVal.add(utility);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return retVal;

    }

    public static JBTariffsCollection parseJBTariffsCollection(JSONObject json) throws JSONException {

        JBTariffsCollection retVal = new JBTariffsCollection();

        // Without a "utility" key the item itself is read as the utility, so utility_id and
        // utility_name are then expected beside "tariffs" in the same object.
        JSONObject utilityJSON = json.has(UTILITY_KEY) ? json.getJSONObject(UTILITY_KEY) : json ;
        JBUtility utility = new JBUtility(utilityJSON);
        retVal.utility = utility;
        List<JBTariff> tariffs = JBTariff.parseTariffsListFromJSON(json);
        retVal.tariffs = tariffs;

        return retVal;

    }


    public JBUtility getUtility() {
        return utility;
    }

    public void setUtility(JBUtility utility) {
        this.utility = utility;
    }

    public List<JBTariff> getTariffs() {
        return tariffs;
    }

    public void setTariffs(List<JBTariff> tariffs) {
        this.tariffs = tariffs;
    }



}
