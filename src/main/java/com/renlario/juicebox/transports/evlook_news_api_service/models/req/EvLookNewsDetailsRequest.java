/*
 * Holds an API key and an article id, which Gson serializes under the JSON names key and
 * articleid; both are set only through the constructor.
 */
package com.renlario.juicebox.transports.evlook_news_api_service.models.req;

import com.google.gson.annotations.SerializedName;

public class EvLookNewsDetailsRequest {
    public EvLookNewsDetailsRequest(String key, int articleId) {
        this.key = key;
        this.articleId = articleId;
    }

    @SerializedName(value = "key")
    private String key;

    @SerializedName(value = "articleid")
    private int articleId;
}
