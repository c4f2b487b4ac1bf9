/*
 * Content model: a title, two summary texts each paired with its own bullet list, and currencies.
 */
package ie.calronia.api.models.responses

data class FxMarginCalculatorContentResponse(
        val additionalDetailsTitle: String,
        val additionalDetailsSummary1: String,
        val additionalDetailsBullets1: List<String>,
        val additionalDetailsSummary2: String,
        val additionalDetailsBullets2: List<String>,
        val currencyList: List<Currency>
) {
        /**
         * Each currency joins a lookup key, display text and an icon URL.
         */
        data class Currency(
                val key: String,
                val uiValue: String,
                val iconUrl: String
        )
}
