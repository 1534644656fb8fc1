/*
 * Kinds of box that BoxTypeUtil derives from a box ID.
 */
package com.renlario.juicebox.data;

public enum BoxType {
    JUICE_BOX,
    JUICE_BOX_EU,
    JUICE_PLUG,
    CLIPPER_CREEK,
    AERO_VIRONMENT,
    JUICE_METER,
    EMULATOR,
    TESLA_BOX,
}
