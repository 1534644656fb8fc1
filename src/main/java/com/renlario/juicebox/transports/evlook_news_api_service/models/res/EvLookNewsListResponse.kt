package com.renlario.juicebox.transports.evlook_news_api_service.models.res

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * One page of the article list. Wire names are lowercase, as in the requests.
 */
data class EvLookNewsListResponse(
    @SerializedName("data")
    val data: Data?
) {
    data class Data(
        @SerializedName("articlelist")
        val articleList: List<Article>?
    ) {
        data class Article(
            @SerializedName("articleid")
            val articleId: Int,
            @SerializedName("title")
            val title: String?,
            @SerializedName("pubdate")
            val publishDate: Date?
        )
    }
}
