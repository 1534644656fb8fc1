/*
 * Gson model whose only field maps the JSON Results array to a list of VpicResponseItem; the field
 * stays null if the response has no Results key.
 */
package com.renlario.juicebox.transports.vpic_api_service;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VpicResponse {

    @SerializedName(value = "Results")
    List<VpicResponseItem> list = null;

    public List<VpicResponseItem> getList() {
        return list;
    }

    public void setList(ArrayList<VpicResponseItem> list) {
        this.list = list;
    }
}
