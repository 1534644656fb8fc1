/*
 * Models one charging-history session parsed from a server JSON object, plus a list type that
 * groups sessions with a continuity token. parseCallArrayFromJSON walks the "sessions" array and
 * builds each entry through the JSON constructor. It skips entries that fail to parse, then
 * attaches the token if one is present. Timestamps arrive as seconds and are kept as Date objects
 * in milliseconds. The string getters turn stored seconds, energy and cost into display text,
 * showing "~" where an optional value is absent.
 */
package com.renlario.juicebox.data;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JBHistoryCell {

    public static final String POINTS_JSON_KEY = "juice_points";
    public static final String JUICE_TIME_JSON_KEY = "juice_time";
    private static final String DURATION_JSON_KEY = "duration";
    private static final String CELL_ARRAY_JSON_KEY = "sessions";
    private static final String CELL_ID_JSON_KEY = "id";
    private static final String START_DATE_JSON_KEY = "time_start";
    private static final String STOP_DATE_JSON_KEY = "time_end";
    private static final String ENERGY_JSON_KEY = "wh_energy";
    private static final String TO_PRICE_JSON_KEY = "electricity_cost";
    private static final String TO_CURRENCY_JSON_KEY = "currency_iso_code";
    public static final String JP_CREATION_TIME_JSON_KEY = "jp_creation_time";
    public static final String CARBON_SAVINGS_JSON_KEY = "carbon_savings";
    public static final String CARBON_IMPACT_JSON_KEY = "carbon_impact";
    public static final String CONTINUITY_TOKEN_JSON_KEY = "continuity_token";
    public static final String REASON_JSON_KEY = "reason";

    private String mCellId;
    /**
     * Length in seconds; the string getters convert it with TimeUnit.SECONDS.
     */
    private Long mDuration;
    private Date mStartDate;
    private Date mStopDate;
    /**
     * Raw wh_energy value; getEnergyString divides it by 1000 for display.
     */
    private Integer mEnergy;
    /**
     * The optional fields below stay null when their key is missing from the JSON, except
     * electricityCost, which is primitive and so stays 0.
     */
    private Double mJuicePoints;
    private Long mJuiceTime;
    private Date mJPCreationTime;
    private double electricityCost;
    private String currencyCode;
    private Double carbonSavings;
    private Double carbonImpact;
    private String mReasonMessage;

    /**
     * Requires the keys id, duration, time_start, time_end and wh_energy, and throws JSONException
     * if any of them is missing or has the wrong type. Every other key is read only when present.
     */
    public JBHistoryCell(JSONObject jsonObject) throws JSONException {
        mCellId = jsonObject.getString(CELL_ID_JSON_KEY);
        mDuration = jsonObject.getLong(DURATION_JSON_KEY) ;
        // The server sends Unix seconds, while Date expects milliseconds, so 60 becomes 60000.
        mStartDate = new Date(jsonObject.getLong(START_DATE_JSON_KEY) * 1000);
        mStopDate = new Date(jsonObject.getLong(STOP_DATE_JSON_KEY) * 1000);
        mEnergy = jsonObject.getInt(ENERGY_JSON_KEY);
        if (jsonObject.has(POINTS_JSON_KEY)) {
            mJuicePoints = jsonObject.getDouble(POINTS_JSON_KEY);
        }
        if (jsonObject.has(JUICE_TIME_JSON_KEY)) {
            mJuiceTime = jsonObject.getLong(JUICE_TIME_JSON_KEY);
        }
        if (jsonObject.has(REASON_JSON_KEY)) {
            mReasonMessage = jsonObject.getString(REASON_JSON_KEY);
        }

        if (jsonObject.has(JP_CREATION_TIME_JSON_KEY)) {
            mJPCreationTime = new Date(jsonObject.getLong(JP_CREATION_TIME_JSON_KEY) * 1000);
        }
        if (jsonObject.has(CARBON_SAVINGS_JSON_KEY)) {
            carbonSavings = jsonObject.getDouble(CARBON_SAVINGS_JSON_KEY);
        }
        if (jsonObject.has(CARBON_IMPACT_JSON_KEY)) {
            carbonImpact = jsonObject.getDouble(CARBON_IMPACT_JSON_KEY);
        }

        if (jsonObject.has(TO_CURRENCY_JSON_KEY)) {
            currencyCode = jsonObject.getString(TO_CURRENCY_JSON_KEY);
        }
        if (jsonObject.has(TO_PRICE_JSON_KEY)) {
            electricityCost = jsonObject.getDouble(TO_PRICE_JSON_KEY);
        }


    }

    /**
     * Leaves points, juice time, reason, carbon figures and currency null and the cost at 0, so
     * their getters return the "~" or empty fallbacks.
     */
    public JBHistoryCell(String cellId, Long duration, Date startDate, Date stopDate, Integer energy) {
        mCellId = cellId;
        mDuration = duration;
        mStartDate = startDate;
        mStopDate = stopDate;
        mEnergy = energy;
    }

    /**
     * An element that fails to parse is printed and dropped, so the list can be shorter than the
     * array. A missing "sessions" key still throws.
     */
    public static JBCellList parseCallArrayFromJSON(JSONObject jsonObject) throws JSONException {
        JBCellList result = new JBCellList();
        JSONArray array = jsonObject.getJSONArray(CELL_ARRAY_JSON_KEY);
        JSONObject cellJSON;
        for (int i=0; i<array.length(); i++) {
            try {
                cellJSON = array.getJSONObject(i);
                result.add(new JBHistoryCell(cellJSON));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The token is left null when the response has none.
        if (jsonObject.has(CONTINUITY_TOKEN_JSON_KEY)) {
            result.setContinuityToken(jsonObject.getString(CONTINUITY_TOKEN_JSON_KEY));
        }
        return result;
    }

    /**
     * Whole hours come first and the leftover seconds become minutes, with seconds dropped. For
     * example, 5430 gives 1 hour and 1830 seconds, so the result is "01:30".
     */
    public String getDurationString() {
        long hours = TimeUnit.SECONDS.toHours(mDuration);
        long minutes = TimeUnit.SECONDS.toMinutes(mDuration - TimeUnit.HOURS.toSeconds(hours));
        return String.format("%02d:%02d", hours, minutes);
    }

    public String getEnergyString() {
        // Dividing by 1000 and formatting with at most two decimals turns 7500 into "7.5" and
        // 12340 into "12.34".
        Double kwhEnergy = (mEnergy.doubleValue()/1000);
        DecimalFormat formatter = new DecimalFormat("###.##");
        return formatter.format(kwhEnergy);
    }

    /**
     * Shows "~" when no currency code is known. Otherwise it prints the cost to at most two
     * decimals followed by the symbol, so 3.5 in USD gives "3.5 $".
     */
    public String getCostString() {
        if (getCost()==null || getCurrencyCode().isEmpty()){
            return "~";
        }
        DecimalFormat formatter = new DecimalFormat("###.##");
        return String.format("%s %s", formatter.format(getCost()), getCurrencyCode());
    }

    public Double getmJuicePoints() {
        return mJuicePoints;
    }

    public void setmJuicePoints(Double mJuicePoints) {
        this.mJuicePoints = mJuicePoints;
    }

    public String getCellId() {
        return mCellId;
    }

    public Long getDuration() {
        return mDuration;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public Date getStopDate() {
        return mStopDate;
    }

    public Integer getEnergy() {
        return mEnergy;
    }

    public Double getCost() {
        return electricityCost;
    }

    /**
     * USD and GBP map to their symbols and any other code is returned unchanged. A null code
     * yields "", which getCostString treats as missing.
     */
    public String getCurrencyCode() {
        if (currencyCode == null) return "";
        switch (currencyCode) {
            case "USD":
                return "$";
            case "GBP":
                return "£";
            default:
                return currencyCode;
        }
    }

    /**
     * Prints the full Double text, such as "1.25", or "~" when the key was absent.
     */
    public String getCarbonSavings() {
        if (carbonSavings != null)
            return Double.toString(carbonSavings);
        return "~";
    }

    public String getCarbonImpact() {
        if (carbonImpact != null)
            return Double.toString(carbonImpact);
        return "~";
    }

    public String getJuicePointString() {
        if (mJuicePoints != null) {
            // intValue truncates toward zero, so 12.9 points display as "12".
            return Integer.toString(mJuicePoints.intValue());
        } else {
            return "~";
        }
    }

    /**
     * Uses the same hour and minute split as getDurationString, with two leading spaces. A missing
     * juice time shows "  00:00" instead of "~".
     */
    public String getJuiceTimeString() {
        if (mJuiceTime == null) return "  00:00";
        long hours = TimeUnit.SECONDS.toHours(mJuiceTime);
        long minutes = TimeUnit.SECONDS.toMinutes(mJuiceTime - TimeUnit.HOURS.toSeconds(hours));
        return String.format("  %02d:%02d", hours, minutes);
    }

    public Date getmJPCreationTime() {
        return mJPCreationTime;
    }

    /**
     * Holds one page of parsed sessions. The continuity token travels with the list so the caller
     * can ask for the next page.
     */
    public static class JBCellList extends ArrayList<JBHistoryCell> {

        private String continuityToken;

        public JBCellList() {
            super();
        }

        public String getContinuityToken() {
            return continuityToken;
        }

        public void setContinuityToken(String continuityToken) {
            this.continuityToken = continuityToken;
        }

    }
}
