/*
 * Adds an amount, a personal note and a reference to PISPConsentInfoResponse. Unlike the parent's
 * accessors, these do no null checks. The amount is a boxed Float that stays null rather than 0
 * when the JSON omits Amount.
 */
package ie.calronia.api.models.responses.app2app;

import com.google.gson.annotations.SerializedName;

public final class PISPConsentInfoDPResponse extends PISPConsentInfoResponse {
    @SerializedName("Amount")
    private Float amount;
    private boolean isInternalTransfer;
    @SerializedName("Personal Note")
    private String personalNote;
    @SerializedName("Reference")
    private String reference;

    public final Float getAmount() {
        return this.amount;
    }

    public final String getPersonalNote() {
        return this.personalNote;
    }

    public final String getReference() {
        return this.reference;
    }

    public final boolean isInternalTransfer() {
        return this.isInternalTransfer;
    }

    public final void setAmount(Float amount) {
        this.amount = amount;
    }

    public final void setInternalTransfer(boolean internalTransfer) {
        this.isInternalTransfer = internalTransfer;
    }

    public final void setPersonalNote(String personalNote) {
        this.personalNote = personalNote;
    }

    public final void setReference(String reference) {
        this.reference = reference;
    }
}
