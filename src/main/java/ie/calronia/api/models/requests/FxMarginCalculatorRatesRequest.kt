/*
 * Carries an amount, a currency pair and a charge type as a request body that Gson serialises.
 */
package ie.calronia.api.models.requests

import com.google.gson.annotations.SerializedName

/**
 * The currency properties end in Key in Kotlin but serialise as fromCurrency and toCurrency; every
 * property defaults to null.
 */
data class FxMarginCalculatorRatesRequest (
    @field:SerializedName("fromAmount")
    val fromAmount: Number? = null,
    @field:SerializedName("fromCurrency")
    val fromCurrencyKey: String? = null,
    @field:SerializedName("toCurrency")
    val toCurrencyKey: String? = null,
    @field:SerializedName("chargeType")
    val chargeType: String? = null
)
