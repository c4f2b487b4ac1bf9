/*
 * Fetches the FX margin calculator's CMS content and its rate markup from the two APIs held by
 * FxMarginCalculatorService.INSTANCE. Each suspend call passes the API result through the
 * inherited handleResultOrThrow, so callers receive a non-null response type instead of checking
 * for null.
 */
package ie.calronia.ptsbandroid.features.fxmargincalculator.data.repos

import app.api.services.FxMarginCalculatorService
import app.network.result.ApiResultHandler
import ie.calronia.api.models.requests.FxMarginCalculatorRatesRequest
import ie.calronia.api.models.responses.FxMarginCalculatorContentResponse
import ie.calronia.api.models.responses.FxMarginCalculatorRatesResponse

class FxMarginCalculatorRepository : ApiResultHandler() {
    suspend fun getContentFromCms(): FxMarginCalculatorContentResponse = handleResultOrThrow(FxMarginCalculatorService.INSTANCE.contentApi.getCalculatorContent("15559"))

    suspend fun getFxRatesMarkup(request: FxMarginCalculatorRatesRequest): FxMarginCalculatorRatesResponse = handleResultOrThrow(FxMarginCalculatorService.INSTANCE.ratesApi.getCalculatorRates(request))
}
