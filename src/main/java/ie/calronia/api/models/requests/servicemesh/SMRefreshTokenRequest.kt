/*
 * Request body carrying one access token, serialized by Gson under access_token.
 */
package ie.calronia.api.models.requests.servicemesh

import com.google.gson.annotations.SerializedName

data class SMRefreshTokenRequest(
        @SerializedName("access_token")
        val accessToken: String
)
