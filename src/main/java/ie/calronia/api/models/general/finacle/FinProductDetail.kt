/*
 * Holds one product record read from or written to JSON by Gson, with each property tied to the
 * JSON key named in its SerializedName annotation.
 */
package ie.calronia.api.models.general.finacle

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON is left null; the first six are
 * read-only, while the last four are var and can be reassigned after parsing.
 */
data class FinProductDetail (
    @field:SerializedName("productCategory")
    val productCategory: String?,
    @field:SerializedName("productSubcategory")
    val productSubcategory: String?,
    @field:SerializedName("productCategoryId")
    val productCategoryId: String?,
    @field:SerializedName("productCode")
    val productCode: String?,
    @field:SerializedName("productName")
    val productName: String?,
    @field:SerializedName("currency")
    val currency: String?,
    @field:SerializedName("productId")
    var productId: String?,
    @field:SerializedName("productMappingId")
    var productMappingId: String?,
    @field:SerializedName("modeOfOperation")
    var modeOfOperation: String?,
    @field:SerializedName("isProductDeleted")
    var isProductDeleted: String?
)
