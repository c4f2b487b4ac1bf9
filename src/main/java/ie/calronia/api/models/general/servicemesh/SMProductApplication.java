/*
 * Gson holder for a product application id; Gson fills the public field by reflection, skipping
 * the setter's null check.
 */
package ie.calronia.api.models.general.servicemesh;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SMProductApplication {

    @SerializedName("productApplicationId")
    public String productApplicationId;

    /**
     * If the field is null, Intrinsics throws UninitializedPropertyAccessException naming it, so
     * throw null is never reached.
     */
    public final String getProductApplicationId() {
        String productApplicationId = this.productApplicationId;
        if (productApplicationId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("productApplicationId");
            throw null;
        }

        return productApplicationId;
    }

    public final void setProductApplicationId( String productApplicationId) {
        Intrinsics.checkNotNullParameter(productApplicationId, "<set-?>");
        this.productApplicationId = productApplicationId;
    }
}
