package ie.calronia.api.models.responses.finacle

import g.b.c.y.c

import ie.calronia.api.models.general.finacle.FinProductDetail

/**
 * Both fields may be null, so callers must handle a missing symbol or product list.
 */
data class FinRetailProductsResponse(
    @c("productCurrencySymbol")
    val productCurrencySymbol: String?,
    @c("allProducts")
    val products: List<FinProductDetail>?
)
