/*
 * Formatting helpers built on shared static NumberFormat instances that the static initializer
 * configures when the class loads, so every field is ready before any method runs. getDate and
 * formatDuration turn epoch seconds and durations into text. format picks a two-decimal or a
 * whole-number formatter by magnitude and appends a unit suffix.
 */
package com.renlario.juicebox.util;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FormatUtils
{
    /**
     * Index i holds a formatter with exactly i fraction digits (0, 1 or 2), filled in by the
     * static initializer.
     */
    public static NumberFormat[] mNumberFormatter = {null, null, null};
    public static NumberFormat mSavingsFormatter;
    public static NumberFormat mBigSavingsFormatter;
    public static NumberFormat mSmallNumberFormatter;
    public static NumberFormat mCurrentNumberFormatter;
    public static NumberFormat mBigNumberFormatter;
    public static NumberFormat mPercentFormatter;

    private static final int SECONDS_IN_AN_HOUR = 60 * 60;
    private static final int SECONDS_IN_A_MINUTE = 60;
    private static final int SECONDS_IN_A_DAY = SECONDS_IN_AN_HOUR * 60;

    public static String getDate(long seconds, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        return formatter.format(calendar.getTime());
    }

    public static CharSequence formatDuration(int durationInSeconds, boolean colonFormat)
    {
        int totalSeconds = durationInSeconds;

        // Whole hours are taken off first, then minutes, leaving seconds: 3725 gives 1 hour, 125
        // left, then 2 minutes and 5 seconds, so "1:02:05" in colon form.
        int hours = totalSeconds / SECONDS_IN_AN_HOUR;
        if (hours > 0)
        {
            totalSeconds -= (hours * SECONDS_IN_AN_HOUR);
        }

        int minutes = totalSeconds / SECONDS_IN_A_MINUTE;
        if (minutes > 0)
        {
            totalSeconds -= (minutes * SECONDS_IN_A_MINUTE);
        }

        if (colonFormat)
        {
            return String.format("%d:%02d:%02d", hours, minutes, totalSeconds);
        }
        else
        {
            // Hours show only when nonzero, minutes when hours or minutes are nonzero, and seconds
            // only under an hour: 3725 gives "1 h 2 m " with a trailing space, 65 gives "1 m 5 s",
            // and 0 gives "0 s".
            StringBuilder sb = new StringBuilder();
            if (hours > 0)
            {
                sb.append(hours).append(" h ");
            }
            if (hours > 0 || minutes > 0)
            {
                sb.append(minutes).append(" m ");
            }
            if (hours == 0)
            {
                sb.append(totalSeconds).append(" s");
            }
            return sb;
        }
    }

    public static String format(double value, String units)
    {
        NumberFormat formatter;
        // Values below 100 keep two decimals, so 12.5 becomes "12.50"; larger ones become grouped
        // whole numbers, such as "1,234" for 1234.4 in a US default locale. Units are appended
        // with no space.
        if (value < 100)
        {
            formatter = mSmallNumberFormatter;
        }
        else
        {
            formatter = mBigNumberFormatter;
        }
        return formatter.format(value) + units;
    }

    static {
        //noinspection deprecation
        Locale loc = new Locale("en", Locale.US.getCountry());
        // Only the big-savings currency formatter is pinned to US English with no cents; every
        // other formatter follows the default locale.
        mSavingsFormatter = NumberFormat.getNumberInstance();
        mSavingsFormatter.setMinimumFractionDigits(2);
        mSavingsFormatter.setMaximumFractionDigits(2);

        mBigSavingsFormatter = NumberFormat.getCurrencyInstance(loc);
        mBigSavingsFormatter.setMaximumFractionDigits(0);

        mSmallNumberFormatter = NumberFormat.getNumberInstance();
        mSmallNumberFormatter.setMinimumFractionDigits(2);
        mSmallNumberFormatter.setMaximumFractionDigits(2);

        mCurrentNumberFormatter = NumberFormat.getNumberInstance();
        mCurrentNumberFormatter.setMinimumFractionDigits(1);
        mCurrentNumberFormatter.setMaximumFractionDigits(1);

        mBigNumberFormatter = NumberFormat.getNumberInstance();
        mBigNumberFormatter.setMaximumFractionDigits(0);
        mBigNumberFormatter.setGroupingUsed(true);

        for (int i = 0; i < mNumberFormatter.length; ++i)
        {
            NumberFormat fmt = NumberFormat.getNumberInstance();
            fmt.setMinimumFractionDigits(i);
            fmt.setMaximumFractionDigits(i);
            mNumberFormatter[i] = fmt;
        }

        // Percent formatting shares the zero-decimal instance, so reconfiguring one changes the
        // other.
        mPercentFormatter = mNumberFormatter[0];

    }


}
