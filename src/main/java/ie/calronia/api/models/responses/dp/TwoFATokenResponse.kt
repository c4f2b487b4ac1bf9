/*
 * Gson-mapped response giving a user's id, type and unique id, with JSON keys matching property
 * names.
 */
package ie.calronia.api.models.responses.dp

import com.google.gson.annotations.SerializedName

data class TwoFATokenResponse(

        @SerializedName("userId")
        val userId: String,
        @SerializedName("userType")
        val userType: String,
        @SerializedName("uniqueId")
        val uniqueId: String
)
