/*
 * Loads the FX margin calculator's CMS content and rate quotes on the IO dispatcher and publishes
 * each outcome through ResourceLiveData as loading, then success or error. Content loading also
 * rebuilds the currency list, downloading each currency's SVG icon before success is posted. Rate
 * requests wrap the entered amount, the two currencies and the charge type into one request for
 * the repository.
 */
package ie.calronia.ptsbandroid.features.fxmargincalculator.ui.viewmodels

import android.graphics.drawable.PictureDrawable

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.caverock.androidsvg.SVG

import ie.calronia.api.models.requests.FxMarginCalculatorRatesRequest
import ie.calronia.api.models.responses.FxMarginCalculatorContentResponse
import ie.calronia.api.models.responses.FxMarginCalculatorRatesResponse
import ie.calronia.ptsbandroid.features.fxmargincalculator.data.repos.FxMarginCalculatorRepository
import ie.calronia.ptsbandroid.model.NamedItem
import ie.calronia.ptsbandroid.resource.ResourceLiveData

import java.io.IOException
import java.math.BigDecimal
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FxMarginCalculatorViewModel(
    val repository: FxMarginCalculatorRepository
) : ViewModel() {

    val cmsContent = ResourceLiveData<FxMarginCalculatorContentResponse>()
    var ratesResult = ResourceLiveData<FxMarginCalculatorRatesResponse>()
        private set
    /**
     * Replaced wholesale from a background coroutine in fetchCmsContent; empty until content loads
     * successfully.
     */
    var currencies = ArrayList<NamedItem>()

    @Throws(IOException::class)
    fun buildCurrencies(currencyList: List<FxMarginCalculatorContentResponse.Currency>): ArrayList<NamedItem> {
        val list = ArrayList<NamedItem>()
        for (currency in currencyList) {
            list.add(
                NamedItem(
                    currency.key,
                    currency.uiValue,
                    loadIcon(currency.iconUrl)
                )
            )
        }
        return list
    }

    fun fetchCmsContent() {
        cmsContent.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val fxMarginCalculatorContentResponse = repository.getContentFromCms()
                if (fxMarginCalculatorContentResponse != null) {
                    // Assigned before postSuccess, so cmsContent observers can read the new
                    // currencies; if any icon download throws, the old list stays and an error is
                    // posted instead.
                    currencies = buildCurrencies(fxMarginCalculatorContentResponse.currencyList)
                    cmsContent.postSuccess(fxMarginCalculatorContentResponse)
                } else {
                    cmsContent.postError(Exception("JSON Null from Endpoint"))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                cmsContent.postError(e)
            }
        }
    }

    // Downloads and renders an SVG icon; null for blank or non-http URLs or unparsable content.
    @Throws(IOException::class)
    fun loadIcon(urlString: String): PictureDrawable? {
        if (urlString.isNotBlank() && urlString.startsWith("http")) {
            // Connection or read failures here are thrown to the caller rather than caught below,
            // while SVG parse errors give null.
            val iconInputStream = URL(urlString).openConnection().getInputStream()
            var svg: SVG? = null
            try {
                svg = SVG.getFromInputStream(iconInputStream)
                return PictureDrawable(svg.renderToPicture())
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                // Closes the stream whether parsing succeeded or failed.
                iconInputStream.close()
            }
        }
        return null
    }

    fun fetchMarkupForSelection(
        fromAmount: String,
        fromCurrency: String,
        toCurrency: String,
        chargeType: String
    ) {
        ratesResult.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // An empty or non-numeric fromAmount makes BigDecimal throw NumberFormatException,
                // which the catch turns into an error result.
                val fxMarginCalculatorRatesRequest = FxMarginCalculatorRatesRequest(
                    BigDecimal(fromAmount),
                    fromCurrency,
                    toCurrency,
                    chargeType
                )
                val fxMarginCalculatorRatesResponse =
                    repository.getFxRatesMarkup(fxMarginCalculatorRatesRequest)
                // A response whose success flag is false is reported with the same error as a null
                // response.
                if (fxMarginCalculatorRatesResponse != null && fxMarginCalculatorRatesResponse.success) {
                    ratesResult.postSuccess(fxMarginCalculatorRatesResponse)
                } else {
                    ratesResult.postError(Exception("Response Null from Endpoint"))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                ratesResult.postError(e)
            }
        }
    }

    fun removeCurrencyByKey(keyToRemove: String): ArrayList<NamedItem> {
        // Matches on title, not key, and returns a new list, leaving currencies unchanged; with no
        // match, every item is kept.
        val filteredCurrencies = currencies.filterIndexedTo(ArrayList()) { _, item ->
            item.title != keyToRemove
        }
        return ArrayList(filteredCurrencies)
    }

    fun resetRates() {
        // Swaps in a fresh instance rather than clearing the old one, so observers must subscribe
        // to the new ratesResult to see later results.
        ratesResult = ResourceLiveData<FxMarginCalculatorRatesResponse>()
    }
}
