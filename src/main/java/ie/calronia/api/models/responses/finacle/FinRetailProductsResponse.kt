package ie.calronia.api.models.responses.finacle

import com.google.gson.annotations.SerializedName

import ie.calronia.api.models.general.finacle.FinProductDetail

/**
 * Retail products read from the allProducts key, plus a currency symbol; both stay null when
 * missing from the JSON.
 */
data class FinRetailProductsResponse(
    @SerializedName("productCurrencySymbol")
    val productCurrencySymbol: String?,
    @SerializedName("allProducts")
    val products: List<FinProductDetail>?
)
