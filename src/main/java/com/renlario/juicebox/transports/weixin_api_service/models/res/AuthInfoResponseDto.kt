/*
 * Gson maps a Weixin auth JSON reply onto this data class: each snake_case key fills the matching
 * camelCase property, and the expiry is held as a Long.
 */
package com.renlario.juicebox.transports.weixin_api_service.models.res

import com.google.gson.annotations.SerializedName

data class AuthInfoResponseDto(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("expires_in")
    val expiresIn: Long,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("openid")
    val openId: String,
    @SerializedName("scope")
    val scope: String,
    @SerializedName("unionid")
    val unionId: String
)
