/*
 * Response holding one header title, read by Gson from the capitalised HeaderTitle key.
 */
package ie.calronia.api.models.responses.app2app

import com.google.gson.annotations.SerializedName

data class ScaAuthenticateResponse(
        @SerializedName("HeaderTitle")
        val headerTitle: String
)
