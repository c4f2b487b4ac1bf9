/*
 * Adds an amount, a payment date, a personal note and a reference to PISPConsentInfoResponse. The
 * amount is a boxed Float and the rest are strings. No accessor checks for null, so absent keys
 * read back as null.
 */
package ie.calronia.api.models.responses.app2app;

import com.google.gson.annotations.SerializedName;

public final class PISPConsentInfoSPResponse extends PISPConsentInfoResponse {
    @SerializedName("Amount")
    private Float amount;
    /**
     * The payment date is kept as the raw JSON string, with no parsing or format check here.
     */
    @SerializedName("Payment Date")
    private String paymentDate;
    @SerializedName("Personal Note")
    private String personalNote;
    @SerializedName("Reference")
    private String reference;

    public final Float getAmount() {
        return this.amount;
    }

    public final String getPaymentDate() {
        return this.paymentDate;
    }

    public final String getPersonalNote() {
        return this.personalNote;
    }

    public final String getReference() {
        return this.reference;
    }

    public final void setAmount(Float amount) {
        this.amount = amount;
    }

    public final void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public final void setPersonalNote(String personalNote) {
        this.personalNote = personalNote;
    }

    public final void setReference(String reference) {
        this.reference = reference;
    }
}
