/*
 * Gson reads the token reply of the sign-in exchange into this class.
 */
package com.renlario.juicebox.transports.tesla_api_service.models

import com.google.gson.annotations.SerializedName

/**
 * The strings are null when their keys are missing, and expiresIn, a primitive long, is then 0.
 */
class AuthenticationViaTeslaResponseBody(@SerializedName("access_token") val accessToken: String?,
                                         @SerializedName("refresh_token") val refreshToken: String?,
                                         @SerializedName("expires_in") val expiresIn: Long,
                                         @SerializedName("token_type") val tokenType: String?)
