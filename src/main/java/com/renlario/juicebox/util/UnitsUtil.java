/*
 * Describes one of two fixed unit systems, metric and imperial. Each one bundles a distance label
 * and conversion factor, date and time patterns, and temperature and CO2 labels. getUnit picks the
 * instance from a saved SharedPreferences override, or else from the locale's country, and records
 * the Context that getUnitRangeNameWithNumber later uses. Both instances are built during class
 * initialization from BaseJuiceBoxApp resources, so the app instance must exist before UnitsUtil
 * is first touched. Instance methods compare this against the two constants to choose their
 * behaviour.
 */
package com.renlario.juicebox.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlario.juicebox.BaseJuiceBoxApp;
import com.renlario.juicebox.data.R;

import java.text.SimpleDateFormat;

public class UnitsUtil
{
    private static final Double LB_TO_G = 0.453592;
    /**
     * Multiplying meters by this gives miles, so 1609 m comes to about 1.0.
     */
    private static final Double MI_TO_M = 0.0006213711;
    private static final Double M_TO_KM = 0.001;
    private static final Double ERROR_VALUE = 1.0;
    public static final String UNITS_PREFERENCE_KEY = "UNITS_PREFERENCE_KEY";
    public static final String UNITS_PREFERENCE = "UNITS_PREFERENCE";

    /**
     * Set by each getUnit call and shared by both instances; it stays null until then.
     */
    private static Context mContext = null;

    private String unitRangeShortName;
    private String unitRangeName;
    private Double unitRangeConvertValue; // MI_TO_M, M_TO_KM
    private String numberFloatingSeporator;// "." or ","
    private String dateFormatTemplate;
    private String timeFormatTemplate;
    private String temperatureShortName;
    private Double co2ConvertValue;
    private String co2unit = "";

    private UnitsUtil(String unitRangeShortName,
              String unitRangeName,
              Double unitRangeValue,
              String numberFloatingSeporator,
              String dateFormatTemplate,
              String timeFormatTemplate,
              String temperatureShortName,
              String co2Unit,
              Double co2ConvertValue)
    {
        this.unitRangeShortName = unitRangeShortName;
        this.unitRangeName = unitRangeName;
        this.unitRangeConvertValue = unitRangeValue;
        this.numberFloatingSeporator = numberFloatingSeporator;
        this.dateFormatTemplate = dateFormatTemplate;
        this.timeFormatTemplate = timeFormatTemplate;
        this.temperatureShortName = temperatureShortName;
        this.co2unit = co2Unit;
        this.co2ConvertValue = co2ConvertValue;
    }

    private static final UnitsUtil Imperial = new UnitsUtil(
            BaseJuiceBoxApp.getInstance().getResources().getString(R.string.units_miles_short),
            BaseJuiceBoxApp.getInstance().getResources().getString(R.string.unit_miles),
            MI_TO_M,
            ".",
            "MMM dd, yyyy",
            "hh:mm aa",
            "\u00B0F",
            BaseJuiceBoxApp.getInstance().getResources().getString(R.string.units_pounds_short),
            ERROR_VALUE);
    private static final UnitsUtil Metric = new UnitsUtil(
            BaseJuiceBoxApp.getInstance().getResources().getString(R.string.km_short_name),
            BaseJuiceBoxApp.getInstance().getResources().getString(R.string.units_kmeters),
            M_TO_KM,
            ",",
            "dd MMM, yyyy",
            "HH:mm",
            "\u00B0C",
            BaseJuiceBoxApp.getInstance().getResources().getString(R.string.units_kgramm_short),
            LB_TO_G);

    public String getTemperatureShortName() {
        return this.temperatureShortName;
    }

    public Integer convertTemperatureFromCelsius(Integer valueC) {
        if(this == Imperial) {
            // Celsius to Fahrenheit, truncated toward zero by the int cast: 20 gives 68, and -1
            // gives 30 (from 30.2).
            return (int)((valueC)*9.0f/5.0f +32);
        }
        return valueC;
    }

    public Double convertCO2ValueFromLB(Double value) {
        if(this == Imperial) {
            return value;
        }
        // Metric multiplies pounds by 0.453592, so 10 becomes about 4.54. Imperial returns the
        // input unchanged.
        return value*co2ConvertValue;

    }

    public String getNumberFloatingSeporator()
    {
        return this.numberFloatingSeporator;
    }

    public String getDateFormatTemplate()
    {
        return this.dateFormatTemplate;
    }

    public SimpleDateFormat getDateFormat()
    {
        return new SimpleDateFormat(this.dateFormatTemplate);
    }

    public String getTimeFormatTemplate()
    {
        return this.timeFormatTemplate;
    }

    public SimpleDateFormat getTimeFormat()
    {
        return new SimpleDateFormat(this.timeFormatTemplate);
    }

    public SimpleDateFormat getDateTimeFormat()
    {
        return new SimpleDateFormat(this.dateFormatTemplate + " " + this.timeFormatTemplate);
    }

    public SimpleDateFormat getDateTimeSecondsFormat()
    {
        // The time part always uses the metric 24-hour pattern, so imperial yields "MMM dd, yyyy
        // HH:mm:ss" instead of its 12-hour form.
        return new SimpleDateFormat(this.dateFormatTemplate + " " + Metric.timeFormatTemplate + ":ss");
    }

    public String getCo2unit()
    {
        return this.co2unit;
    }

    public String getUnitRangeShortName()
    {
        return this.unitRangeShortName;
    }

    public String getUnitRangeName()
    {
        return unitRangeName;
    }

    public String getUnitRangePerKwShorName()
    {
        return this.unitRangeShortName + BaseJuiceBoxApp.getInstance().getString(R.string.kW);
    }

    public Double getUnitRangeConvertValue()
    {
        return this.unitRangeConvertValue;
    }

    public Double rangePerKwFromMetersPerKw(Double metersPerKw)
    {
        return metersPerKw * this.unitRangeConvertValue;
    }

    public Integer rangeFromMeters(Integer meters)
    {
        // Adding 0.5 before the int cast rounds half up for non-negative input: 1609 m gives 1
        // mile, or 2 km, since 1.609 + 0.5 = 2.109.
        return (int) (meters.doubleValue() * this.unitRangeConvertValue + 0.5);
    }

    public Integer rangeFromMeters(Double meters)
    {
        return (int) (meters * this.unitRangeConvertValue + 0.5);
    }

    public boolean isMetric() {
        return this == Metric;
    }

    public static UnitsUtil getUnit(Context context)
    {
        mContext = context;
        // A saved override wins. Otherwise the country codes US, LR, MM and GB map to imperial and
        // every other code maps to metric.
        Boolean preference = getIsMetricUnits(context);
        if(preference != null) {
            return preference ? Metric : Imperial;
        }
        String isoCode = context.getResources().getConfiguration().locale.getCountry();
        return "US".equals(isoCode) || "LR".equals(isoCode) || "MM".equals(isoCode) || "GB".equals(isoCode) ? Imperial : Metric;
    }

    public String getUnitRangeNameWithNumber(double val) {
        // Before any getUnit call there is no Context, so the miles label is returned even for the
        // metric instance.
        if (mContext == null) {
            return BaseJuiceBoxApp.getInstance().getString(R.string.unit_miles);
        }
        if (this == Metric) {
            // The plural form is chosen from the value truncated to int, so 1.9 picks the form for
            // 1.
            return mContext.getResources().getQuantityString(R.plurals.metric_length_unit, (int) val);
        } else {
            return mContext.getResources().getQuantityString(R.plurals.imperial_length_unit, (int) val);
        }
    }

    private static Boolean getIsMetricUnits(Context context) {
        // Returns null when no override is saved, which lets getUnit fall back to the locale. The
        // true default is never reached, because the key is known to exist at this point.
        if(!getPreference(context).contains(UNITS_PREFERENCE_KEY)) {
            return null;
        }
        return getPreference(context).getBoolean(UNITS_PREFERENCE_KEY, true);
    }

    public static void overrideMetrics(Boolean isMetric, Context context) {
        SharedPreferences.Editor preference = getPreference(context).edit();
        // The Boolean is unboxed here, so passing null throws NullPointerException. apply updates
        // the in-memory preferences at once, so later getUnit calls see the change.
        preference.putBoolean(UNITS_PREFERENCE_KEY, isMetric);
        preference.apply();
    }

    private static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences(UNITS_PREFERENCE,Context.MODE_PRIVATE);
    }
}
