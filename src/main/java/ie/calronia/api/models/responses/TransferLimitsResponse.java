/*
 * Immutable set of transfer limits, one per transfer kind, each kept as the raw string from the
 * server without parsing. Gson maps the "TransferOther", "TransferOwn", "PtsbVisaCard" and
 * "TransferInternational" keys onto differently named fields, while bill uses its own field name
 * as its key. Equality and hashing cover all five fields null-safely.
 */
package ie.calronia.api.models.responses;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

public class TransferLimitsResponse {
    private final String bill;
    /**
     * Renaming this field leaves parsing unchanged; changing the annotation text changes which
     * JSON key is read.
     */
    @SerializedName("TransferOther")
    private final String otherAnd3rdParty;
    @SerializedName("TransferOwn")
    private final String internal;
    @SerializedName("PtsbVisaCard")
    private final String visa;
    @SerializedName("TransferInternational")
    private final String international;

    /**
     * All arguments are Strings matched by position, so swapping two at a call site still compiles
     * but stores limits under the wrong kind.
     */
    public TransferLimitsResponse(
            final String bill,
            final String otherAnd3rdParty,
            final String internal,
            final String visa,
            final String international
    ) {
        this.bill = bill;
        this.otherAnd3rdParty = otherAnd3rdParty;
        this.internal = internal;
        this.visa = visa;
        this.international = international;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TransferLimitsResponse that = (TransferLimitsResponse) o;
        // Each pair matches when both are null or equal as strings; the comparison is textual, so
        // "100" and "100.00" differ.
        return (bill != null ? bill.equals(that.bill) : that.bill == null)
                && (otherAnd3rdParty != null ? otherAnd3rdParty.equals(that.otherAnd3rdParty) : that.otherAnd3rdParty == null)
                && (internal != null ? internal.equals(that.internal) : that.internal == null)
                && (visa != null ? visa.equals(that.visa) : that.visa == null)
                && (international != null ? international.equals(that.international) : that.international == null);
    }

    public String getBill() {
        return bill;
    }

    public String getInternal() {
        return internal;
    }

    public String getInternational() {
        return international;
    }

    public String getOtherAnd3rdParty() {
        return otherAnd3rdParty;
    }

    public String getVisa() {
        return visa;
    }

    @Override
    public int hashCode() {
        // Each null field adds 0, and the fields are passed in the same order that equals checks
        // them.
        return ModelsUtils.multiHashCode(
                bill != null ? bill.hashCode() : 0,
                otherAnd3rdParty != null ? otherAnd3rdParty.hashCode() : 0,
                internal != null ? internal.hashCode() : 0,
                visa != null ? visa.hashCode() : 0,
                international != null ? international.hashCode() : 0
        );
    }

    @Override
    public String toString() {
        return "InternalTransferDailyLimitResponse{" +
                "bill='" + bill + '\'' +
                "otherAnd3rdParty='" + otherAnd3rdParty + '\'' +
                "internal='" + internal + '\'' +
                "visa='" + visa + '\'' +
                "international='" + international + '\'' +
                '}';
    }
}
