/*
 * Carries an access token, a refresh token and an intent as a request body that Gson serialises.
 */
package ie.calronia.api.models.requests

import com.google.gson.annotations.SerializedName

/**
 * JSON keys differ from property names, such as n-refresh-token; intent defaults to a non-null
 * value, the tokens to null.
 */
data class WelraVoAccessTokenRequest(
    @field: SerializedName("access-token")
    val accessToken: String? = null,
    @field: SerializedName("n-refresh-token")
    val refreshToken: String? = null,
    @field: SerializedName("intent")
    val intent:  String? = ""
    )
