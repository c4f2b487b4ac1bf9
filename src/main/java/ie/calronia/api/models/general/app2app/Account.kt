/*
 * Gson-mapped account record; each @SerializedName fixes the JSON key, so renaming a property does
 * not change the wire format.
 */
package ie.calronia.api.models.general.app2app

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection, so a missing key can leave null in a non-null String. Balances
 * are Float and are parsed with single-precision rounding.
 */
data class Account(
    @SerializedName("accountId") val accountId: String,
    @SerializedName("nickname") val nickname: String,
    @SerializedName("productType") val productType: String,
    @SerializedName("description") val description: String,
    @SerializedName("customerType") val customerType: String,
    @SerializedName("accountSubType") val accountSubType: String,
    @SerializedName("bic") val bic: String,
    @SerializedName("currency") val currency: String,
    @SerializedName("currentBalance") val currentBalance: Float,
    @SerializedName("availableBalance") val availableBalance: Float,
    @SerializedName("overdraftLimit") val overdraftLimit: Float,
    @SerializedName("schemeName1") val schemeName1: String,
    @SerializedName("schemeName2") val schemeName2: String,
    @SerializedName("identification") val identification: String
)
