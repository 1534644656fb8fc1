/*
 * Parses a charger status JSON into fields the app displays and reasons about. The constructor
 * picks the Perl or Azure layout by whether "tou_active" is present, reads the shared fields, then
 * fills version-specific ones with unit conversions, builds current and lifetime Savings from the
 * "charging" and "lifetime" objects, and supplies a last-seen message when none is given. The
 * query and getter methods read these fields afterwards: isOnHold, sessionEnergy and the text
 * getters turn them into states and display strings, with "---" or a not-available label where a
 * value is absent.
 */
package com.renlario.juicebox.data;

import android.content.Context;

import com.renlario.juicebox.BaseJuiceBoxApp;
import com.renlario.juicebox.R;
import com.renlario.juicebox.transports.ServerVersion;
import com.renlario.juicebox.util.FormatUtils;
import com.renlario.juicebox.util.JsonUtils;
import com.renlario.juicebox.util.TimeUtils;
import com.renlario.juicebox.util.UnitsUtil;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class JuiceBoxState {
    public ServerVersion serverVersion;
    public String id;
    public EState state;

    public double charge_current;
    public long unit_ping_time;
    /**
     * Key under which the UTC clock of the response is read into utc_time.
     */
    public static final String UTC_TIME_JSON_KEY = "utc_time";
    public String currentCarId;

    /**
     * Shown for the charge current while the state is DISCONNECT.
     */
    protected static final String DISCONNECT_VALUE = "---";

    /**
     * Each flag is a distinct power of two, so several can be combined into one int; for example 5
     * is TOU together with MONEY.
     */
    public static class Trigger {
        public final static int TOU = 1;
        public final static int GREEN = 2;
        public final static int MONEY = 4;
        public final static int OVERRIDE = 8;
    }

    /**
     * Each constant pairs the server's state string with a display label taken from the
     * application resources when the enum is first used, so the application instance must already
     * be available then.
     */
    public enum EState {
        CHARGING("charging", BaseJuiceBoxApp.getInstance().getString(R.string.state_charging)),
        STANDBY("standby", BaseJuiceBoxApp.getInstance().getString(R.string.state_stanby)),
        PLUGGED("plugged", BaseJuiceBoxApp.getInstance().getString(R.string.state_plugged)),
        ERROR("error", BaseJuiceBoxApp.getInstance().getString(R.string.state_error)),
        DISCONNECT("disconnect", BaseJuiceBoxApp.getInstance().getString(R.string.state_disconnected));

        final String jsonName;
        final String displayAs;

        EState(String jsonName, String displayAs) {
            this.jsonName = jsonName;
            this.displayAs = displayAs;
        }

        /**
         * Matches by exact string; any unknown name, including an empty one, throws
         * IllegalArgumentException, which the constructor lets propagate.
         */
        public static EState fromJsonName(String name) {
            for (EState state : EState.values()) {
                if (state.jsonName.equals(name))
                    return state;
            }
            throw new IllegalArgumentException("Unable to map \"" + name + "\" to EState enum value");
        }

        public String displayName() {
            return displayAs;
        }
    }

    public static class Savings {
        public static class CO2 {
            public CO2(JSONObject json) throws Exception {
                nonstop = json.optDouble("nonstop");
                actual = json.optDouble("actual");
            }

            public CO2(double nonstop, double actual) {
                this.nonstop = nonstop;
                this.actual = actual;
            }

            public double nonstop; //lb
            public double actual; //lb

            public double savings_lbs() {
                return nonstop - actual;
            }

            public double savings_pct() {
                // A nonstop of 10 and actual of 7 give 30; a nonstop of 0 or less gives 0 instead
                // of dividing by zero.
                return nonstop > 0 ? 100.0 * (savings_lbs() / nonstop) : 0;
            }
        }


        public double energy; //kwh
        public double savings; //$
        public CO2 co2;

        /**
         * Perl values are taken as they are. Azure values are converted, for example wh_energy
         * 2500 to 2.5 kWh and savings 250 to 2.50, and only the Azure format reads co2, which
         * otherwise stays null. Missing numbers become NaN.
         */
        public Savings(ServerVersion serverVersion, JSONObject json) throws Exception {
            if (serverVersion == ServerVersion.PERL_SERVER_MARCH_2015) {
                energy = json.optDouble("energy");
                savings = json.optDouble("savings");
            } else {
                energy = json.optDouble("wh_energy") / 1000; //kwh
                savings = json.optDouble("savings") / 100; //$
                JSONObject jsobj = json.optJSONObject("co2");
                if (jsobj != null)
                    co2 = new CO2(jsobj);
            }
        }

        public CO2 demoCO2(double savings_over_nonstop_pct) {
            // With energy 10 and a fraction of 0.5, nonstop is 11.27 and actual is 4.45.
            double nonstop = 1.127 * energy;
            double actual = 0.89 * energy * savings_over_nonstop_pct; //in range [0..1]
            return new CO2(nonstop, actual);
        }
    }

    public double energy_at_plugin; //kwh
    public double energy_to_add; //kwh

    /**
     * Picks which figure sessionEnergy returns.
     */
    public enum SessionValue { STARTED, ADDED, TOTAL }

    public int session_flags;

    public Savings lifetime;

    public Savings current;
    public double charge_power;

    public int seconds_charging;
    public long target_time_current;
    public long target_time_default;

    public boolean override;
    public boolean show_override;

    public long unit_time;
    public long utc_time;
    public int update_interval;

    public long this_timestamp;
    public long info_timestamp;

    public int triggers_all;
    public int triggers_blocking;

    public int plug_unplug_time;
    public String message;

    public int charge_limit;
    public int charge_voltage;
    // optional values
    public Integer temperature;
    public Integer frequency;
    public Integer charging_time_left;

    /**
     * A missing "charging" or "lifetime" object aborts parsing with a JBException before any field
     * is set.
     */
    public JuiceBoxState(final JSONObject json) throws Exception {
        serverVersion = json.has("tou_active") ? ServerVersion.PERL_SERVER_MARCH_2015 : ServerVersion.AZURE_SERVER_MARCH_2015;
        JSONObject charging = json.optJSONObject("charging");
        if (charging == null)
            throw new JBException(JBException.ERROR_INVALID_RESPONSE, "Invalid server response: missing charging state", null);
        JSONObject lifetime = json.optJSONObject("lifetime");
        if (lifetime == null)
            throw new JBException(JBException.ERROR_INVALID_RESPONSE, "Invalid server response: missing lifetime info", null);

        id = json.optString("ID");
        state = EState.fromJsonName(json.optString("state"));
        // Adding 0.5 before the cast rounds to the nearest whole volt, so 239.6 becomes 240.
        charge_voltage = (int)(charging.optDouble("voltage") + 0.5);
        unit_ping_time = json.optLong("time_last_ping");
        if (json.has("car_id"))
            currentCarId = json.optString("car_id");
        else
            currentCarId = "";

        if (this.serverVersion == ServerVersion.PERL_SERVER_MARCH_2015) {
            override = JsonUtils.safeGetBool(json, "override", false);
            show_override = JsonUtils.safeGetBool(json, "tou_active", false);

            charge_limit = (int)(charging.optDouble("limit") + 0.5);
            charge_current = charging.optDouble("current");
            charge_power = charging.optDouble("power");

            // The Perl branch takes the session energies from locally stored Compatibility state,
            // not from the response, and divides by 1000, so 3500 becomes 3.5.
            Compatibility.Node local = Compatibility.INSTANCE.state();
            energy_at_plugin = (double)local.json.optInt(Compatibility.ENERGY_AT_PLUGIN) / 1000;
            energy_to_add = (double)local.json.optInt("energy_to_add") / 1000;

            long next_update = json.optLong("next_update");
            long timestamp = json.optLong("timestamp");
            // The interval is the gap between the server's next update and this one, in the same
            // units as those two values.
            this.update_interval = (int) (next_update - timestamp);
            this.this_timestamp = timestamp;
        } else {
            // getLong throws a JSONException when "override_time" is absent, unlike the opt calls
            // around it, so that key is required for the Azure format.
            override = json.getLong("override_time") > 0;
            show_override = JsonUtils.safeGetBool(json, "show_override", false);

            charge_limit = (int)(charging.optDouble("amps_limit") + 0.5);
            charge_current = charging.optDouble("amps_current");
            // watt_power is converted to kilowatts, so 7200 becomes 7.2.
            charge_power = (double)charging.optDouble("watt_power") / 1000;
            session_flags = charging.optInt("flags");
            energy_at_plugin = (double)charging.optInt("wh_energy_at_plugin") / 1000;
            energy_to_add = (double)charging.optInt("wh_energy_to_add") / 1000;

            seconds_charging = charging.optInt("seconds_charging");

            target_time_current = json.optLong("target_time");
            target_time_default = json.optLong("default_target_time");

            unit_time = json.optLong("unit_time");
            utc_time = json.optLong(UTC_TIME_JSON_KEY);

            update_interval = json.optInt("update_interval");
            // -1 marks a missing value and is turned into null so callers can tell it apart.
            charging_time_left = json.optInt("charging_time_left", -1);
            if(charging_time_left==-1){
                charging_time_left = null;
            }
            info_timestamp = json.optLong("info_timestamp");
            // The Azure branch stamps the response with the phone's own clock in seconds; the Perl
            // branch uses the server's timestamp.
            this_timestamp = (long)(System.currentTimeMillis()/ 1000);

            triggers_all = json.optInt("triggers_all");
            triggers_blocking = json.optInt("triggers_blocking");
            plug_unplug_time = json.optInt("plug_unplug_time");

            message = json.optString("message");
            // A message mentioning "plugged" is dropped, which lets defaultMessage fill in
            // instead.
            if (message != null && message.contains("plugged")) message = null;

            // handle the optional values
            // A missing key leaves temperature or frequency null, shown as not available.
            temperature = json.has("temperature") ? json.optInt("temperature") : null;
            frequency = json.has("frequency") ? json.optInt("frequency") : null;
        }

        // Current session savings come from the charging object and lifetime savings from the
        // lifetime object.
        this.current = new Savings(serverVersion, charging);
        this.lifetime = new Savings(serverVersion, lifetime);

        // The Perl branch never sets message, so it always reaches here; defaultMessage may still
        // leave it null.
        if (message == null || message.isEmpty()) {
            message = defaultMessage();
        }
    }

    public static JuiceBoxState fromJSON(JSONObject json) throws Exception {
        return new JuiceBoxState(json);
    }

    public boolean isOnHold() {
        // On hold means the car is connected but not charging while a target time still lies
        // ahead.
        return (state == EState.STANDBY || state == EState.PLUGGED) && isTargetTimeInTheFuture();
    }

    public boolean isPluggedIn() {
        return state == EState.CHARGING || state == EState.PLUGGED;
    }

    public boolean isTargetTimeInTheFuture() {
        // The Perl server has no target time, so a shown but unused override stands in for it.
        return this.serverVersion == ServerVersion.PERL_SERVER_MARCH_2015 ? (show_override && !override) : (target_time_current > unit_time);
    }

    private boolean isDisconected() {
        return state == JuiceBoxState.EState.DISCONNECT;
    }

    private String defaultMessage() {
        String msg = null;

        final int seconds_ago = secondsSinceLastUnitPing();
        // A message is produced only if the last ping is both over 90 seconds and over three
        // update intervals old; with a 60-second interval it needs more than 180. An unknown ping
        // age of -1 fails the first test.
        if (seconds_ago > 90 && seconds_ago > 3 * update_interval) {
            msg = String.format(BaseJuiceBoxApp.getInstance().getString(R.string.box_state_last_seen_format),
                    TimeUtils.formatRelativeTime(unit_ping_time, this_timestamp));
        }
        return msg;
    }

    public int secondsSinceLastUnitPing() {
        // -1 means one of the two times is unknown.
        if (unit_ping_time == 0 || this_timestamp == 0) {
            return -1;
        } else {
            return (int)Math.max(0, this_timestamp - unit_ping_time);    //the latter parameter is in case the systems' clocks are skewed
        }
    }


    public double sessionEnergy(final SessionValue value) {
        // ERROR and DISCONNECT give NaN, as there is no session to report.
        if (state != EState.STANDBY && state != EState.PLUGGED && state != EState.CHARGING) {
            return Double.NaN;
        }

        switch (value) {
            case STARTED:
                return this.energy_at_plugin;
            case ADDED:
                return this.current.energy;
            case TOTAL:
                // TOTAL adds the energy present at plug-in to what this session has added, for
                // example 3.5 + 2.0 = 5.5 kWh.
                return this.energy_at_plugin + this.current.energy;
            default:
                return Double.NaN;
        }
    }

    public CharSequence getStateTextValue() {
        return state.displayName();
    }

    public CharSequence getChargeCurrentTextValue() {
        return isDisconected() ? JuiceBoxState.DISCONNECT_VALUE
                : FormatUtils.mCurrentNumberFormatter.format(charge_current);
    }

    public CharSequence getChargeVoltageTextValue() {
        return Integer.toString(charge_voltage);
    }

    public CharSequence getChargePowerTextValue() {
        return FormatUtils.mSmallNumberFormatter.format(charge_power);
    }

    public CharSequence getCurrentEnergyTextValue() {
        return FormatUtils.mSmallNumberFormatter.format(current.energy);
    }

    public CharSequence getCurrentCo2ActualTextValue() {
        if (current.co2 == null)
            return BaseJuiceBoxApp.getInstance().getString(R.string.not_available);
        return FormatUtils.mSmallNumberFormatter.format(current.co2.actual);
    }

    /**
     * The temperature is not provided by the older server, in which case "not available" is returned.
     */
    public CharSequence getTemperatureTextValue(final Context context) {
        // temperature is null only when the Azure JSON lacked it or the Perl format was parsed.
        if (temperature == null)
            return BaseJuiceBoxApp.getInstance().getString(R.string.not_available);
        else
            return UnitsUtil.getUnit(context.getApplicationContext()).convertTemperatureFromCelsius(temperature).toString();
    }

    /**
     * The frequency is not provided by the older server, in which case "not available" is returned.
     */
    public CharSequence getFrequencyTextValue() {
        if (frequency == null)
            return BaseJuiceBoxApp.getInstance().getString(R.string.not_available);
        else {
            // The value is stored in hundredths: 6000 gives "60.00", and 5 gives ".05" because the
            // pattern has no required integer digit.
            DecimalFormat df = new DecimalFormat( "###.00" );
            return df.format(((float)frequency)/100);
        }
    }

    public long getUnitTimeOffset() {
        // Positive when the unit's clock is ahead of UTC; both fields are 0 for the Perl format,
        // giving 0.
        return this.unit_time - this.utc_time;
    }
}
