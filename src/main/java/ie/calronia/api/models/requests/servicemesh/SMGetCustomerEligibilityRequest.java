/*
 * Builds a mutable customer-eligibility request with three optional strings: customer number,
 * account type and a compliance id. No method checks for null. The no-argument constructor leaves
 * all three null, and setters can fill them later.
 */
package ie.calronia.api.models.requests.servicemesh;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SMGetCustomerEligibilityRequest {
    @SerializedName("accountType")
    private String accountType;
    @SerializedName("customerNumber")
    private String customerNumber;
    @SerializedName("mlComplianceId")
    private String mlComplianceId;

    public SMGetCustomerEligibilityRequest() {
        // Mask 7 is binary 111, so all three bits are set and every argument becomes null.
        this(null, null, null, 7, null);
    }

    /**
     * The parameters run customerNumber, accountType, mlComplianceId, which differs from the field
     * order above; callers must pass them in this order or the values land in the wrong fields.
     */
    public SMGetCustomerEligibilityRequest(String customerNumber, String accountType, String mlComplianceId) {
        this.customerNumber = customerNumber;
        this.accountType = accountType;
        this.mlComplianceId = mlComplianceId;
    }

    public final String getAccountType() {
        return this.accountType;
    }

    public final String getCustomerNumber() {
        return this.customerNumber;
    }

    public final String getMlComplianceId() {
        return this.mlComplianceId;
    }

    public final void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public final void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public final void setMlComplianceId(String mlComplianceId) {
        this.mlComplianceId = mlComplianceId;
    }

    // Default-arguments constructor: each bit set in mask replaces that argument with null.
    public SMGetCustomerEligibilityRequest(String customerNumber, String accountType, String mlComplianceId, int mask, DefaultConstructorMarker marker) {
        // Bits map to the parameters in order: 1 to customerNumber, 2 to accountType, 4 to
        // mlComplianceId. For example, mask 5 (1 + 4) with ("n", "t", "m") nulls customerNumber
        // and mlComplianceId and keeps accountType = "t".
        this((mask & 1) != 0 ? null : customerNumber, (mask & 2) != 0 ? null : accountType, (mask & 4) != 0 ? null : mlComplianceId);
    }
}
