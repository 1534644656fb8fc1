/*
 * Exchanges an authorization code for auth info through Retrofit, and reports the result to an
 * APICallback. Each WeixinService builds its own client in init from the companion's mutable
 * BASE_URL. Changing BASE_URL therefore affects only instances created afterwards. getAuthInfo
 * always sends GRANT_TYPE with the caller's arguments. A successful response with a non-null body
 * goes to onSuccess, and anything else goes to onFail with the response's status message or the
 * throwable's message.
 */
package com.renlario.juicebox.transports.weixin_api_service

import com.renlario.juicebox.transports.APICallback
import com.renlario.juicebox.transports.weixin_api_service.models.res.AuthInfoResponseDto
import com.renlario.juicebox.util.UtcDateAdapter
import com.google.gson.GsonBuilder
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class WeixinService {

    private val weixinApi: WeixinApi

    companion object {
        /**
         * A setting: read when a service is constructed.
         */
        var BASE_URL = "https://api.weixin.qq.com/"
        const val GRANT_TYPE = "authorization_code"
    }

    init {
        // The same trailing '/' rule applies to BASE_URL, and a bad value makes construction
        // throw.
        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .registerTypeAdapter(Date::class.java, UtcDateAdapter())
                        .create()
                )
            )
            .build()
        weixinApi = retrofit.create(WeixinApi::class.java)
    }

    fun getAuthInfo(appId: String, appSecret: String, code: String, apiCallback: APICallback<AuthInfoResponseDto>) {
        weixinApi.getAuthInfo(appId, appSecret, code, GRANT_TYPE)
            .enqueue(object : Callback<AuthInfoResponseDto> {
                override fun onResponse(call: Call<AuthInfoResponseDto>, response: Response<AuthInfoResponseDto>) {
                    val body = response.body()
                    // Any non-null body counts as success, and its fields are not checked here.
                    if (response.isSuccessful && body != null) {
                        apiCallback.onSuccess(body)
                    } else {
                        apiCallback.onFail(response.message())
                    }
                }

                override fun onFailure(call: Call<AuthInfoResponseDto>, t: Throwable) {
                    // t.message may be null, and it is passed on as is.
                    apiCallback.onFail(t.message)
                }

            })
    }
}
