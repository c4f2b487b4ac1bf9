/*
 * Gson-mapped lookup entry that pairs a codeType and cmCode with their codeDescription text.
 */
package ie.calronia.api.models.responses.finacle

import com.google.gson.annotations.SerializedName

data class FinLookupCode(
    @SerializedName("codeType")
    val codeType: String,
    @SerializedName("cmCode")
    val cmCode: String,
    @SerializedName("codeDescription")
    val codeDescription: String
)
