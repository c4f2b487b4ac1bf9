package ie.calronia.api.models.general.finacle

import g.b.c.y.c

/**
 * Every field is nullable, so an absent key leaves null. Only the last four are var and may change
 * after construction. isProductDeleted is held as text, not a Boolean.
 */
data class FinProductDetail (
    @field:c("productCategory")
    val productCategory: String?,
    @field:c("productSubcategory")
    val productSubcategory: String?,
    @field:c("productCategoryId")
    val productCategoryId: String?,
    @field:c("productCode")
    val productCode: String?,
    @field:c("productName")
    val productName: String?,
    @field:c("currency")
    val currency: String?,
    @field:c("productId")
    var productId: String?,
    @field:c("productMappingId")
    var productMappingId: String?,
    @field:c("modeOfOperation")
    var modeOfOperation: String?,
    @field:c("isProductDeleted")
    var isProductDeleted: String?
)
