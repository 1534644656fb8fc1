package com.renlario.juicebox.transports.evlook_news_api_service.models.res

import com.google.gson.annotations.SerializedName

/**
 * One article with its content.
 */
data class EvlookNewsDetailsResponse(
    @SerializedName("articleid")
    val articleId: Int,
    @SerializedName("title")
    val title: String?,
    @SerializedName("content")
    val content: String?
)
