package com.renlario.juicebox.transports.tesla_api_service.models

import com.google.gson.annotations.SerializedName

class AuthenticationViaTeslaRequestBody(@SerializedName("grant_type") val grantType: String,
                                        @SerializedName("client_id") val clientId: String,
                                        @SerializedName("code") val code: String,
                                        @SerializedName("code_verifier") val codeVerifier: String,
                                        @SerializedName("redirect_uri") val redirectURi: String = DEFAULT_REDIRECT_URI)
{
     /**
      * Takes the client id from the configuredClientId setting.
      */
     constructor(grantType: String, code: String, codeVerifier: String, redirectURi: String) :
             this(grantType, configuredClientId, code, codeVerifier, redirectURi)

     companion object {
         const val DEFAULT_REDIRECT_URI = "https://auth.tesla.com/void/callback"
         /**
          * The app's client id at the sign-in service; the host app sets it.
          */
         var configuredClientId: String = ""
     }
}
