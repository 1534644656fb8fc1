/*
 * Represents one time/value sample of a chart and builds a JBPlotPointContainer from the server's
 * "points" array, along with its optional slap string and time-zone id. The container is created
 * with the first and last sample times as its bounds, and the samples are then added in array
 * order. The index, weight and previous-point methods read the point's container field, so it must
 * be set before they are called. They rely on the container's minimum time, its interval and its
 * ordering by time.
 */
package com.renlario.juicebox.data;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JBPlotPoint implements Comparable<Long> {

    public static final String PLOT_ARRAY_JSON_KEY = "points";
    private static final String TIME_JSON_KEY = "t";
    private static final String VALUE_JSON_KEY = "v";
    public static final String SLAP_JSON_KEY = "slap";
    public static final String TIME_ZONE_ID_KEY = "timeZoneId";

    private Long time;
    private Double value;
    /**
     * Becomes false when the JSON had no "v", so toJSON can omit the value again.
     */
    private Boolean isValueExists = true;

    private JBPlotPointContainer container;

    public JBPlotPoint(Long time, Double value) {
        this.time = time;
        this.value = value;
    }

    /**
     * Copies the container reference, so the copy refers to the same container as the source.
     */
    public JBPlotPoint(JBPlotPoint plotPoint) {
        time = plotPoint.time;
        value = plotPoint.value;
        container = plotPoint.container;
        isValueExists = plotPoint.isValueExists;
    }

    public JBPlotPoint(JSONObject jsonObject) throws JSONException {
        time = jsonObject.getLong(TIME_JSON_KEY);
        if (jsonObject.has(VALUE_JSON_KEY)) {
            value = jsonObject.getDouble(VALUE_JSON_KEY);
        } else {
            value = null;
            isValueExists = false;
        }
    }

    /**
     * Writes "t" always and writes "v" only when the value was present, which keeps the original
     * shape when a point is round-tripped.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject result = new JSONObject();
        result.put(TIME_JSON_KEY, time);
        if (isValueExists)
            result.put(VALUE_JSON_KEY, value);
        return result;
    }

    /**
     * The first and last entries are parsed outside the try, so a bad first or last entry, or an
     * empty array, throws. Malformed entries in between are printed and skipped. The first sample
     * is reused, which is why the loop starts at 1.
     */
    public static JBPlotPointContainer parsePlotPointContainer(JSONObject jsonPlotsResponseObject) throws JSONException {
        JSONArray array = jsonPlotsResponseObject.getJSONArray(PLOT_ARRAY_JSON_KEY);

        JBPlotPoint tmpFirst = new JBPlotPoint(array.getJSONObject(0));
        JBPlotPoint tmpLast = new JBPlotPoint(array.getJSONObject(array.length() - 1));
        JBPlotPointContainer container = new JBPlotPointContainer(tmpFirst.getTime(), tmpLast.getTime());
        container.add(tmpFirst);
        JSONObject plotPointJSON;
        for (int i = 1; i < array.length(); i++) {
            try {
                plotPointJSON = array.getJSONObject(i);
                container.add(new JBPlotPoint(plotPointJSON));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonPlotsResponseObject.has(SLAP_JSON_KEY)) {
            container.setSlap(jsonPlotsResponseObject.getString(SLAP_JSON_KEY));
        }
        if (jsonPlotsResponseObject.has(TIME_ZONE_ID_KEY)) {
            container.setTimeZoneID(jsonPlotsResponseObject.getString(TIME_ZONE_ID_KEY));
        }
        return container;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public Integer getChartIndex() {
        // Scales the point's offset from the start onto the container's index range. With 101
        // points, a minimum time of 1000, an interval of 500 and a time of 1250, the result is 100
        // × 0.5 = 50.
        return (int) ((container.size() - 1)* ((double) (getTime() - container.getMinTime()) / (double) container.getSessionTimeInterval()));
    }

    public Boolean getValueExists() {
        return isValueExists;
    }

    public void setValueExists(Boolean valueExists) {
        isValueExists = valueExists;
    }

    public JBPlotPointContainer getContainer() {
        return container;
    }

    public void setContainer(JBPlotPointContainer container) {
        this.container = container;
    }

    public Date getTimeInDate() {
        return new Date((long) (this.time) * 1000);
    }

    public Integer getCountIndex() {
        // Binary search needs the container sorted by ascending time. The result is negative when
        // no point with this time is found.
        return Collections.binarySearch(container, this, new Comparator<JBPlotPoint>() {
            @Override
            public int compare(JBPlotPoint plotPoint, JBPlotPoint plotPoint2) {
                return (int) (plotPoint.getTime() - plotPoint2.getTime());
            }
        });
    }

    public String getTimeInDateString() {
        // Formats in GMT with a 12-hour clock and uppercases the result, so a time of 49500
        // seconds gives "01:45 PM".
        SimpleDateFormat formater = new SimpleDateFormat("hh:mm a");
        formater.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formater.format(getTimeInDate()).toUpperCase();
    }

    public Float getXWeightCoeficient() {
        // Gives the fraction of the interval elapsed, for example 250 / 500 = 0.5.
        return ((float) getTimeFromStart() / (float) container.getSessionTimeInterval());
    }

    private Long getTimeFromStart() {
        return (time - container.getMinTime());
    }

    public JBPlotPoint previous() {
        // Returns null for the first point, and also when the search fails and returns a negative
        // index.
        if (getCountIndex() <= 0) return null;
        return container.get(getCountIndex() - 1);
    }

    @Override
    public int compareTo(Long otherTime) {
        return time.compareTo(otherTime);
    }
}
