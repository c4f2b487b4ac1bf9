package ie.calronia.api.models.responses.servicemesh;

import g.b.c.y.c;

import l.a0.d.l_2;

/**
 * Eligibility result. data starts as a new instance. Its three strings start null, and their
 * getters return null unchanged, unlike the throwing getters in the verification and device
 * registration responses.
 */
public final class SMGetCustomerEligibilityResponse {

    @c("data")
    private CustomerEligibilityResponse data = new CustomerEligibilityResponse();

    public static final class CustomerEligibilityResponse {

        @c("productEligibilityStatus")
        private String productEligibilityStatus;

        /**
         * mlComplianceId is a raw string; nothing here checks it against a known set of codes.
         */
        @c("mlComplianceId")
        private String mlComplianceId;

        @c("productEligibilityStatusReason")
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
        l_2.e(data, "<set-?>");
        this.data = data;
    }
    //endregion
}
