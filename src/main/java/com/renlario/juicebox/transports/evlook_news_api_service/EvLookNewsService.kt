/*
 * Fetches paged news lists and single article details from a news API through Retrofit, and
 * reports each outcome to the caller's APICallback. The constructor builds the client once from
 * the injected base URL. Each public method then wraps KEY and its arguments in a request object
 * and enqueues the call asynchronously. A response counts as success only when it is successful
 * and the needed part of the body is non-null. Any other response reports the response's status
 * message, and a transport error reports the throwable's message.
 */
package com.renlario.juicebox.transports.evlook_news_api_service

import com.renlario.juicebox.transports.APICallback
import com.renlario.juicebox.transports.evlook_news_api_service.models.req.EvLookNewsDetailsRequest
import com.renlario.juicebox.transports.evlook_news_api_service.models.req.EvLookNewsListRequest
import com.renlario.juicebox.transports.evlook_news_api_service.models.res.EvLookNewsListResponse
import com.renlario.juicebox.transports.evlook_news_api_service.models.res.EvlookNewsDetailsResponse
import com.renlario.juicebox.util.UtcDateAdapter
import com.google.gson.GsonBuilder
import java.util.Date
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class EvLookNewsService @Inject constructor(baseUrl: String) {

    /**
     * Sent as the key in every request this service builds.
     */
    private val KEY = "YOUR_EVLOOK_API_KEY"

    private val evLookNewsApi: EvLookNewsApi

    init {

        // Retrofit.Builder.baseUrl throws if the URL cannot be parsed or its path does not end in
        // '/', so a bad injected value fails construction here. JSON dates go through
        // UtcDateAdapter.
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .registerTypeAdapter(Date::class.java, UtcDateAdapter())
                        .create()
                )
            )
            .build()
        evLookNewsApi = retrofit.create(EvLookNewsApi::class.java)
    }

    fun getNews(pageIndex: Int, pageSize: Int, apiCallback: APICallback<List<EvLookNewsListResponse.Data.Article>>) {
        evLookNewsApi.getNews(EvLookNewsListRequest(KEY, pageIndex, pageSize))
            .enqueue(object : Callback<EvLookNewsListResponse> {
                override fun onResponse(call: Call<EvLookNewsListResponse>, response: Response<EvLookNewsListResponse>) {
                    // A successful reply whose data or articleList is null still goes to onFail,
                    // with the status message rather than an error from the body.
                    if (response.isSuccessful && response.body()?.data?.articleList != null) {
                        // The check above has already made this chain non-null on this path.
                        apiCallback.onSuccess(response.body()?.data?.articleList)
                    } else {
                        apiCallback.onFail(response.message())
                    }
                }

                override fun onFailure(call: Call<EvLookNewsListResponse>, t: Throwable) {
                    // t.message can be null, so callers must accept onFail(null).
                    apiCallback.onFail(t.message)
                }
            })
    }

    /**
     * Unlike getNews, any non-null body counts as success, and its fields are not inspected.
     */
    fun getNewsDetails(articleId: Int, apiCallback: APICallback<EvlookNewsDetailsResponse>) {
        evLookNewsApi.getNewsDetails(EvLookNewsDetailsRequest(KEY, articleId))
            .enqueue(object : Callback<EvlookNewsDetailsResponse>{
                override fun onResponse(
                    call: Call<EvlookNewsDetailsResponse>,
                    response: Response<EvlookNewsDetailsResponse>
                ) {
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        apiCallback.onSuccess(body)
                    } else {
                        apiCallback.onFail(response.message())
                    }
                }

                override fun onFailure(call: Call<EvlookNewsDetailsResponse>, t: Throwable) {
                    apiCallback.onFail(t.message)
                }

            })
    }
}
