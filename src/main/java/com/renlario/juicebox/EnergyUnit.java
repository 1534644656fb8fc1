/*
 * Energy units whose display names come from the application's string resources, each able to
 * format amounts as plain numbers with half-even rounding and no digit grouping. The constants
 * read resources when the enum first loads, so BaseJuiceBoxApp must already be constructed by
 * then.
 */
package com.renlario.juicebox;

import com.elranor.juicebox.uilib.R;

import java.math.RoundingMode;
import java.text.NumberFormat;

public enum EnergyUnit {
    MILES(BaseJuiceBoxApp.getInstance().getResources().getString(R.string.unit_miles), 0),
    KWH(BaseJuiceBoxApp.getInstance().getResources().getString(R.string.capacity_metric), 0),
    PCT(BaseJuiceBoxApp.getInstance().getResources().getString(R.string.energy_unit_percent), 0);

    private final String name;
    private final int fractionDigits;
    /**
     * Shared cache indexed by fraction digit count, so only counts 0 and 1 are kept, and any
     * larger count builds a new formatter on each call.
     */
    private static NumberFormat formatter [] = new NumberFormat[]{ null, null };

    private EnergyUnit( String name, int fractionDigits){
        this.name = name;
        this.fractionDigits = fractionDigits;
    }

    public String displayName(){
        return name;
    }

    public String format(double amount){
        return getFormatter( fractionDigits ).format( amount );
    }

    private static NumberFormat getFormatter (int fractionDigits) {
        NumberFormat ret;

        if( fractionDigits < formatter.length && formatter[ fractionDigits ] != null ){
            ret = formatter[ fractionDigits ];
        }else{
            ret = NumberFormat.getNumberInstance();
            // With zero fraction digits, 12.5 formats as "12" and 13.5 as "14", and 1234 stays
            // "1234" because grouping is off.
            ret.setRoundingMode( RoundingMode.HALF_EVEN);
            ret.setMaximumFractionDigits( fractionDigits );
            ret.setMinimumFractionDigits( 0 );
            ret.setGroupingUsed( false );

            if( fractionDigits < formatter.length ){
                formatter[ fractionDigits ] = ret;
            }
        }

        return ret;
    }

    public String format(double amount, int fractionDigits){
        NumberFormat formatter = getFormatter( fractionDigits );

        return formatter.format( amount );
    }

    public String format(double amount, int maxFrac, int minFrac){
        NumberFormat formatter = getFormatter( maxFrac );
        // This changes a formatter that may be cached and shared, so the minimum is set back to 0
        // after formatting.
        formatter.setMinimumFractionDigits( minFrac );

        String ret = formatter.format( amount );

        formatter.setMinimumFractionDigits( 0 );

        return ret;
    }

}
