package ie.calronia.api.models.responses.finacle

import com.google.gson.annotations.SerializedName

/**
 * OAuth 2.0 token reply mapped from snake_case keys; expiresIn is the token lifetime in seconds.
 */
data class OAuthTokenResponse(
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("expires_in")
    val expiresIn: Long
)
