/*
 * Retrofit turns this interface into the HTTP call that trades a sign-in code for an access token.
 * The reply is read into AuthInfoResponseDto.
 */
package com.renlario.juicebox.transports.weixin_api_service;

import com.renlario.juicebox.transports.weixin_api_service.models.res.AuthInfoResponseDto;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The path has no leading slash, so Retrofit resolves it against the base URL of the instance that
 * creates it, and each argument becomes a query parameter.
 */
public interface WeixinApi {
    /**
     * Exchanges a sign-in code for the user's access token.
     */
    @GET("sns/oauth2/access_token")
    Call<AuthInfoResponseDto> getAuthInfo(@Query("appid") String appId,
                                          @Query("secret") String appSecret,
                                          @Query("code") String code,
                                          @Query("grant_type") String grantType);
}
