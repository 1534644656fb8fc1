package com.renlario.juicebox.transports.vpic_api_service;

import com.google.gson.annotations.SerializedName;

/**
 * One decoded VIN field, such as Variable "Make" with Value "TESLA".
 */
public class VpicResponseItem {

    @SerializedName(value = "Variable")
    String variable;

    @SerializedName(value = "Value")
    String value;

    public String getVariable() {
        return variable;
    }

    public String getValue() {
        return value;
    }
}
