/*
 * Declares two Retrofit POST endpoints, one for a news list and one for a single article's
 * content, each sending its request model as the body. Paths are relative to the base URL of the
 * Retrofit instance, and each method returns an unexecuted Call.
 */
package com.renlario.juicebox.transports.evlook_news_api_service;

import com.renlario.juicebox.transports.evlook_news_api_service.models.req.EvLookNewsDetailsRequest;
import com.renlario.juicebox.transports.evlook_news_api_service.models.req.EvLookNewsListRequest;
import com.renlario.juicebox.transports.evlook_news_api_service.models.res.EvLookNewsListResponse;
import com.renlario.juicebox.transports.evlook_news_api_service.models.res.EvlookNewsDetailsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EvLookNewsApi {

    @POST("GetArticleListData")
    Call<EvLookNewsListResponse> getNews(@Body EvLookNewsListRequest evLookNewsRequest);

    @POST("GetAcricleContentData")
    Call<EvlookNewsDetailsResponse> getNewsDetails(@Body EvLookNewsDetailsRequest evLookNewsDetailsRequest);
}
