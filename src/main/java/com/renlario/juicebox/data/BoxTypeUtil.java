/*
 * Derives a BoxType from a box ID string. IDs starting with the emulator prefix are emulators;
 * otherwise the 23rd and 24th digits of an all-digit ID pick the type. Unknown codes and IDs that
 * fail the pattern fall back to JUICE_BOX.
 */
package com.renlario.juicebox.data;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoxTypeUtil {

    /**
     * Matches only all-digit IDs of at least 24 digits; group 1 is the 23rd and 24th digits, and
     * any number of further digits may follow.
     */
    public static final Pattern juiceBoxIDPattern = Pattern.compile("\\d{22}(\\d{2})\\d*");
    public static final String EMULATOR_PREFIX = "3737";
    public static final String JUICE_BOX_PRO_40_ID = "01";
    public static final String JUICE_BOX_PRO_40_ID1 = "04";
    public static final String JUICE_BOX_PRO_75_ID = "08";
    public static final String JUICE_BOX_CLASSIC_ID = "99";
    public static final String JUICE_BOX_PRO_40_US_ID = "24";
    public static final String JUICE_BOX_PRO_32_EU_ID = "26";
    public static final String JUICE_BOX_PRO_32_CA_ID = "27";
    public static final String AERO_VIRONMENT_ID = "12";
    public static final String CLIPPER_CREEK_ID = "02";
    public static final String JUICE_BOX_GREEN_ID = "10";
    public static final String JUICE_PLUG_ID = "06";
    public static final String JUICE_METER_ID = "11";
    public static final String TESLA_BOX_ID = "18";
    public static final String JUICEBOARD_EO_ID = "35";

    /**
     * Returns the two-digit code, or null when the ID has fewer than 24 digits or contains a
     * non-digit; for example, 22 zeros followed by "18" gives "18".
     */
    public static String getTypeStringFromID(String boxID) {
        Matcher idMatcher = juiceBoxIDPattern.matcher(boxID);
        if(idMatcher.matches()) {

            return idMatcher.group(1);
        }
        else {
            return null;
        }
    }

    public static BoxType getTypeFromID(String boxID) {
        // The emulator check runs before the code is read, so an ID with this prefix is an
        // emulator whatever its code.
        if (boxID.startsWith(EMULATOR_PREFIX)) {
            return BoxType.EMULATOR;
        }
        
        String boxTypeString = getTypeStringFromID(boxID);
        if (boxTypeString != null) {

            switch (boxTypeString) {
                case AERO_VIRONMENT_ID:
                    return BoxType.AERO_VIRONMENT;
                case CLIPPER_CREEK_ID:
                    return BoxType.CLIPPER_CREEK;
                case JUICE_PLUG_ID:
                    return BoxType.JUICE_PLUG;
                // Seven codes share JUICE_BOX.
                case JUICE_BOX_CLASSIC_ID:
                case JUICE_BOX_PRO_40_ID:
                case JUICE_BOX_PRO_40_ID1:
                case JUICE_BOX_PRO_40_US_ID:
                case JUICE_BOX_PRO_32_CA_ID:
                case JUICE_BOX_PRO_75_ID:
                case JUICE_BOX_GREEN_ID:
                    return BoxType.JUICE_BOX;
                case JUICE_BOX_PRO_32_EU_ID:
                    return BoxType.JUICE_BOX_EU;
                case JUICE_METER_ID:
                    return BoxType.JUICE_METER;
                case TESLA_BOX_ID:
                    return BoxType.TESLA_BOX;
            }
        }

        // Default type
        return BoxType.JUICE_BOX;
    }

    /**
     * JUICEBOARD_EO_ID has no case in the switch, so such IDs reach JUICE_BOX through the default.
     * The first check rules out emulator-prefixed IDs: 22 digits followed by "35" gives true, but
     * the same ID starting with the emulator prefix gives false.
     */
    public static boolean isJuiceboardEO(final String boxId) {
        if (getTypeFromID(boxId) != BoxType.JUICE_BOX) return false;
        return JUICEBOARD_EO_ID.equals(getTypeStringFromID(boxId));
    }
}
