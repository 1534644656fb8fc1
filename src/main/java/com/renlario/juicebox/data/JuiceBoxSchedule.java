/*
 * Holds a charger's time-of-use charging schedule, one window for weekdays and one for weekends,
 * and converts it to and from two server JSON formats. The constructor picks the format by whether
 * the JSON has a "type" key, then reads both windows, derives tou_enabled and falls back to
 * default windows when neither has a real time range. toJSON writes the same format back using the
 * stored serverVersion. isShowTouDelayMessage takes a JuiceBox, picks the weekday or weekend
 * window from the unit's clock and reports whether the current time lies outside it.
 */
package com.renlario.juicebox.data;

import com.renlario.juicebox.transports.ServerVersion;
import com.renlario.juicebox.util.JsonUtils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class JuiceBoxSchedule {
    /**
     * One daily window, held as minutes after midnight; a field missing from the JSON is stored as
     * NO_VALUE.
     */
    public static class Schedule {
        public int start; // minutes after midnight
        public int end; // minutes after midnight
        public int car_ready_by;
        public boolean disabled;

        public Schedule() {
            start = 0;
            end = 0;
            car_ready_by = 0;
            disabled = false;
        }

        public Schedule(final Schedule src) {
            start = src.start;
            end = src.end;
            car_ready_by = src.car_ready_by;
            disabled = src.disabled;
        }

        public Schedule(final JSONObject json, final ServerVersion serverVersion) {
            // The Perl server's values are scaled by 60 on the way in, so a Perl start of 7
            // becomes 420 minutes; NO_VALUE is kept as -1 and not scaled.
            final int multiplier = serverVersion == ServerVersion.PERL_SERVER_MARCH_2015 ? 60 : 1;
            start = json.optInt("start", NO_VALUE);
            if(start != NO_VALUE)
                start *= multiplier;
            // The end time is read from whichever of "stop" or "end" JsonUtils.oneOf selects for
            // this JSON.
            end = json.optInt(JsonUtils.oneOf(json, "stop", "end"), NO_VALUE);
            if(end != NO_VALUE)
                end *= multiplier;
            car_ready_by = json.optInt("car_ready_by", NO_VALUE);
            if(car_ready_by != NO_VALUE)
                car_ready_by *= multiplier;
            // optBoolean gives false when the key is absent, so the Azure format, which has no
            // "disabled" key, always reads false here.
            disabled = json.optBoolean("disabled");
        }

        /**
         * Only start and end are replaced; car_ready_by and disabled keep their values.
         */
        public void setDefault(final boolean isWeekend){
            start = isWeekend ? DEFAULT_TOU_WE_START : DEFAULT_TOU_WD_START;
            end = isWeekend ? DEFAULT_TOU_WE_END : DEFAULT_TOU_WD_END;
        }

        public JSONObject toJSON(final ServerVersion serverVersion) throws JSONException {
            final int multiplier = serverVersion == ServerVersion.PERL_SERVER_MARCH_2015 ? 60 : 1;
            final JSONObject json = new JSONObject();
            // Integer division undoes the read scaling for the Perl server, so 420 minutes is
            // written as 7 and 425 is also written as 7.
            json.put("start", start / multiplier);
            json.put("end", end / multiplier);
            // car_ready_by is sent only to servers other than the Perl one, which takes disabled
            // instead of a type.
            if (serverVersion != ServerVersion.PERL_SERVER_MARCH_2015)
                json.put("car_ready_by", car_ready_by / multiplier);
            else
                json.put("disabled", disabled);
            return json;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final Schedule schedule = (Schedule) o;

            // Only start, end and car_ready_by are compared; disabled is not, and hashCode uses
            // the same three fields so the two stay consistent.
            if (car_ready_by != schedule.car_ready_by) return false;
            if (end != schedule.end) return false;
            return start == schedule.start;

        }

        @Override
        public int hashCode() {
            int result = start;
            result = 31 * result + end;
            result = 31 * result + car_ready_by;
            return result;
        }
    }
    /**
     * 1440 minutes is a full day. The defaults work out to weekend 1260 to 840 (21:00 to 14:00)
     * and weekday 1380 to 420 (23:00 to 07:00), so both end before they start and isInWindow
     * treats them as running across midnight.
     */
    public static int DISABLED_TOU_START = 0; // minutes
    public static int DISABLED_TOU_END = (60 * 24); //minutes
    public static int DEFAULT_TOU_WE_START = 75600/60; //minutes
    public static int DEFAULT_TOU_WD_START = 82800/60; //minutes
    public static int DEFAULT_TOU_WE_END = 50400/60; //minutes
    public static int DEFAULT_TOU_WD_END = 25200/60; //minutes
    /**
     * Marks a time missing from the JSON; it is not a multiple of 1440, so it never triggers the
     * default fallback.
     */
    public static int NO_VALUE = -1;
    /**
     * Decides both the JSON layout toJSON writes and the 60x scaling applied by Schedule.
     */
    public ServerVersion serverVersion;
    public boolean tou_enabled;
    public long timestamp;
    public Schedule weekday;
    public Schedule weekend;

    /**
     * Copy constructor.
     */
    public JuiceBoxSchedule(final JuiceBoxSchedule src) {
        serverVersion = src.serverVersion;
        tou_enabled = src.tou_enabled;
        timestamp = src.timestamp;
        // New Schedule objects are made so that editing the copy's windows does not change the
        // source.
        weekday = new Schedule(src.weekday);
        weekend = new Schedule(src.weekend);
    }

    /**
     * Constructs the schedule from the server JSON.
     */
    public JuiceBoxSchedule(final JSONObject json) {
        // A "type" key means the Azure format; any JSON without it is read as the Perl format.
        serverVersion = json.has("type") ? ServerVersion.AZURE_SERVER_MARCH_2015 : ServerVersion.PERL_SERVER_MARCH_2015;
        weekday = new Schedule(json.optJSONObject("weekday"), serverVersion);
        weekend = new Schedule(json.optJSONObject("weekend"), serverVersion);

        if (serverVersion == ServerVersion.PERL_SERVER_MARCH_2015)
            tou_enabled = ! (weekday.disabled && weekend.disabled);
        else {
            // A missing "type" defaults to "custom", so it counts as enabled; any other value such
            // as "disabled" turns it off.
            tou_enabled = json.optString("type", "custom").equals("custom");
            timestamp = json.optLong("info_timestamp");
        }

        // no real time windows set: fall back to the default schedules
        if (weekday.start % DISABLED_TOU_END == 0 && weekday.end % DISABLED_TOU_END == 0
                && weekend.start % DISABLED_TOU_END == 0 && weekend.end % DISABLED_TOU_END == 0){
            weekday.setDefault(false);
            weekend.setDefault(true);
        }
    }

    /**
     * Converts the schedule to the server JSON.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            final Schedule weekday_out = weekday;
            final Schedule weekend_out = weekend;
            // The _out names point at the same objects as weekday and weekend, so this assignment
            // changes this schedule's own disabled flags.
            weekday_out.disabled = weekend_out.disabled = !tou_enabled;

            if (serverVersion != ServerVersion.PERL_SERVER_MARCH_2015)
                json.put("type", tou_enabled ? "custom" : "disabled");

            json.put("weekday", weekday_out.toJSON(serverVersion));
            json.put("weekend", weekend_out.toJSON(serverVersion));
        } catch (JSONException e) {
            // On a JSONException the object built so far is returned, which may lack one or both
            // windows.
            e.printStackTrace();
        }
        return json;
    }

    public static JuiceBoxSchedule fromJSON(final JSONObject json) {
        // A null input gives null instead of a schedule.
        return json == null ? null : new JuiceBoxSchedule(json);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final JuiceBoxSchedule schedule = (JuiceBoxSchedule) o;

        // Unlike Schedule.equals, this comparison also takes in the timestamp and server version.
        if (timestamp != schedule.timestamp) return false;
        if (tou_enabled != schedule.tou_enabled) return false;
        if (serverVersion != schedule.serverVersion) return false;
        if (!weekday.equals(schedule.weekday)) return false;
        return weekend.equals(schedule.weekend);

    }

    @Override
    public int hashCode() {
        int result = (tou_enabled ? 1 : 0);
        result = 31 * result + weekday.hashCode();
        result = 31 * result + weekend.hashCode();
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + serverVersion.hashCode();
        return result;
    }

    /**
     * Returns true only when time-of-use is on and the unit's time of day falls outside today's
     * window, chosen as weekend or weekday from the same unit_time; with it off the answer is
     * always false.
     */
    public boolean isShowTouDelayMessage(final JuiceBox juiceBox) {
        if (tou_enabled) {
            if (isDayWeekend(juiceBox.getState().unit_time)) {
                if (isInWindow(getUnitTime(juiceBox.getState().unit_time), weekend))
                    return false;
            } else {
                if (isInWindow(getUnitTime(juiceBox.getState().unit_time), weekday))
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * A window whose end is earlier than its start, as the defaults are, runs across midnight.
     */
    private boolean isInWindow(final Date time, final Schedule window) {
        // after and before are strict, so a time exactly on the start or end minute counts as
        // outside a window that does not cross midnight.
        final boolean afterStart = time.after(convertToDate(window.start));
        final boolean beforeEnd = time.before(convertToDate(window.end));
        return window.end < window.start ? afterStart || beforeEnd : afterStart && beforeEnd;
    }

    /**
     * Saturday and Sunday count as weekend, evaluated in the device's default time zone; the
     * timestamp is in seconds, as the unit time is.
     */
    public boolean isDayWeekend(final long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp * 1000);
        int days = calendar.get(Calendar.DAY_OF_WEEK);
        return days == Calendar.SATURDAY || days == Calendar.SUNDAY ;
    }

    public Date getUnitTime(final long timestamp) {
        // Keeps only the time of day and drops the seconds: a timestamp ending 84630 seconds into
        // its day gives hours 23 and minutes 30, then 84,600,000 ms.
        final long hours = (timestamp/3600)%24;
        final long minutes = (timestamp/60) % 60;
        final long milliseconds = (hours * 60 + minutes) * 60 * 1000;
        return new Date(milliseconds);
    }

    public Date convertToDate(final int minutes) {
        // 420 minutes becomes 25,200,000 ms; like getUnitTime this is an offset from the epoch, so
        // the two compare only times of day.
        return new Date(minutes * 60 * 1000);
    }
}
