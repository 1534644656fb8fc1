/*
 * Turns epoch-second timestamps into localized relative phrases from the app's string resources,
 * and shifts dates by reparsing their UTC wall-clock text. The one-argument formatRelativeTime
 * measures against the current clock.
 */
package com.renlario.juicebox.util;

import com.renlario.juicebox.BaseJuiceBoxApp;
import com.renlario.juicebox.data.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils
{
    public static String formatRelativeTime(long seconds)
    {
        return formatRelativeTime(seconds, System.currentTimeMillis() / 1000);
    }

    public static String formatRelativeTime(long seconds, long offsetSeconds)
    {
        long delta = offsetSeconds - seconds;
        // Bounds are checked in ascending order, so each branch covers the range up to its own
        // bound. A timestamp later than the reference gives a negative delta and reads as "just
        // now".
        if (delta < 15)
        {
            return BaseJuiceBoxApp.getInstance().getString(R.string.time_just_now);
        }
        else if (delta < 60)
        {
            return BaseJuiceBoxApp.getInstance().getString(R.string.time_less_min_ago);
        }
        else if (delta < 90)
        {
            return BaseJuiceBoxApp.getInstance().getString(R.string.time_about_min_ago);
        }
        else if (delta < 60 * 60)
        {
            // Minutes round to nearest: 100 s gives 2, and 3599 s gives 60.
            int minutes = (int) Math.round(delta / 60.0);
            return String.format(Locale.getDefault(), BaseJuiceBoxApp.getInstance().getString(
                    R.string.time_minutes_ago), minutes);
        }
        else
        {
            int hours = (int) (delta / (60 * 60));
            if (hours < 2)
            {
                // Leftover minutes are truncated, so 5430 s gives 1 hour and 30 minutes.
                int minutes = (int) ((delta % (60 * 60)) / 60);
                return String.format(Locale.getDefault(), BaseJuiceBoxApp.getInstance().getString(
                        R.string.time_hour_and_minutes_format), hours, minutes);
            }
            else if (hours < 24)
            {
                return String.format(Locale.getDefault(), BaseJuiceBoxApp.getInstance().getString(
                        R.string.time_hours_ago), hours);
            }
            else
            {
                // Days count whole 24-hour blocks, so 47 hours is still "yesterday" and 48 hours
                // reads as 2 days.
                int days = hours / 24;
                if (days < 2)
                {
                    return BaseJuiceBoxApp.getInstance().getString(R.string.time_yesterday);
                }
                else
                {
                    return String.format(Locale.getDefault(), BaseJuiceBoxApp.getInstance().getString(
                            R.string.time_days_ago), days);
                }
            }
        }
    }

    public static Long convertTimeToUTC(Long millis) {
        Date date = new Date(millis);
        return convertTimeToUTC(date);
    }

    public static Long convertTimeToUTC(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formatedDateUTC = formatter.format(date);
        // The Date(String) constructor reads the UTC text in the default time zone, so the result
        // shifts by that zone's offset. In UTC+2, local noon formats as 10:00 and comes back two
        // hours earlier, in seconds.
        Date dateUTC = new Date(formatedDateUTC);
        Long seconds = dateUTC.getTime()/1000;
        return seconds;
    }
}
