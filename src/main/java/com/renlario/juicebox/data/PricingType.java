/*
 * Lists two pricing kinds, each tied to the lower-case name that getAttributeName returns.
 */
package com.renlario.juicebox.data;

public enum PricingType {
    DAM("dam"),
    RTM("rtm");

    String attributeName;

    PricingType(String name) {
        this.attributeName = name;
    }

    public String getAttributeName() {
        return this.attributeName;
    }

}
