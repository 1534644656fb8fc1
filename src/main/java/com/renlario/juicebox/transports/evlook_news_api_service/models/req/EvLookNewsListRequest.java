/*
 * Holds an API key, a page index and a page size, which Gson serializes under the lowercase JSON
 * names key, pageindex and pagesize; all three are set only through the constructor.
 */
package com.renlario.juicebox.transports.evlook_news_api_service.models.req;

import com.google.gson.annotations.SerializedName;

public class EvLookNewsListRequest {

    public EvLookNewsListRequest(String key, int pageIndex, int pageSize) {
        this.key = key;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @SerializedName(value = "key")
    private String key;

    @SerializedName(value = "pageindex")
    private int pageIndex;

    @SerializedName(value = "pagesize")
    private int pageSize;
}
