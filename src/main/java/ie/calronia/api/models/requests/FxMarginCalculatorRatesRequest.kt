package ie.calronia.api.models.requests

import g.b.c.y.c

/**
 * All fields default to null, so an instance can be built with no arguments. fromAmount accepts
 * any Number type.
 */
data class FxMarginCalculatorRatesRequest (
    @field:c("fromAmount")
    val fromAmount: Number? = null,
    @field:c("fromCurrency")
    val fromCurrencyKey: String? = null,
    @field:c("toCurrency")
    val toCurrencyKey: String? = null,
    @field:c("chargeType")
    val chargeType: String? = null
)
