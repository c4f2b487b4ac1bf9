/*
 * Models the JSON response to a customer eligibility check: a data block with a product
 * eligibility status, its reason and a compliance code. The three values are plain nullable
 * strings that are read and written unchanged; the data block starts as an empty instance, and
 * setData rejects null.
 */
package ie.calronia.api.models.responses.servicemesh;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SMGetCustomerEligibilityResponse {

    @SerializedName("data")
    private CustomerEligibilityResponse data = new CustomerEligibilityResponse();

    public static final class CustomerEligibilityResponse {

        /**
         * Status and reason arrive as free text; nothing here limits them to known values, so
         * callers compare raw strings.
         */
        @SerializedName("productEligibilityStatus")
        private String productEligibilityStatus;

        /**
         * Raw compliance code; SMGetCustomerDetailsResponse.MlComplianceId gives codes through
         * getCode() that this string can be compared with.
         */
        @SerializedName("mlComplianceId")
        private String mlComplianceId;

        @SerializedName("productEligibilityStatusReason")
        private String productEligibilityStatusReason;

        //region Getters
        public final String getMlComplianceId() {
            return this.mlComplianceId;
        }

        public final String getProductEligibilityStatus() {
            return this.productEligibilityStatus;
        }

        public final String getProductEligibilityStatusReason() {
            return this.productEligibilityStatusReason;
        }
        //endregion

        //region Setters
        public final void setMlComplianceId(final String mlComplianceId) {
            this.mlComplianceId = mlComplianceId;
        }

        public final void setProductEligibilityStatus(final String productEligibilityStatus) {
            this.productEligibilityStatus = productEligibilityStatus;
        }

        public final void setProductEligibilityStatusReason(final String productEligibilityStatusReason) {
            this.productEligibilityStatusReason = productEligibilityStatusReason;
        }
        //endregion
    }

    //region Getters
    public final CustomerEligibilityResponse getData() {
        return data;
    }
    //endregion

    //region Setters
    public final void setData(final CustomerEligibilityResponse data) {
        Intrinsics.checkNotNullParameter(data, "<set-?>");
        this.data = data;
    }
    //endregion
}
