/*
 * Adds standing-order details to PISPConsentInfoResponse: a boxed Float amount and six strings for
 * dates, frequency, count, message, reference and name. None of the accessors checks for null, so
 * each getter returns null when the reply lacked its key.
 */
package ie.calronia.api.models.responses.app2app;

import com.google.gson.annotations.SerializedName;

public final class PISPConsentInfoSOResponse extends PISPConsentInfoResponse {
    /**
     * A Float keeps only about seven significant digits, so a large or finely divided JSON amount
     * may not read back exactly. A missing key gives null, not 0.
     */
    @SerializedName("Amount")
    private Float amount;
    @SerializedName("First Payment Date")
    private String firstPaymentDate;
    @SerializedName("Frequency")
    private String frequency;
    /**
     * No of Payments is a string, not a number, so a count such as 12 must be parsed by the
     * caller. The date and frequency fields are likewise raw text.
     */
    @SerializedName("No of Payments")
    private String noOfPayments;
    @SerializedName("Personal Message")
    private String personalMessage;
    @SerializedName("Reference")
    private String reference;
    @SerializedName("Standing Order Name")
    private String standingOrderName;

    public final Float getAmount() {
        return this.amount;
    }

    public final String getFirstPaymentDate() {
        return this.firstPaymentDate;
    }

    public final String getFrequency() {
        return this.frequency;
    }

    public final String getNoOfPayments() {
        return this.noOfPayments;
    }

    public final String getPersonalMessage() {
        return this.personalMessage;
    }

    public final String getReference() {
        return this.reference;
    }

    public final String getStandingOrderName() {
        return this.standingOrderName;
    }

    public final void setAmount(Float amount) {
        this.amount = amount;
    }

    public final void setFirstPaymentDate(String firstPaymentDate) {
        this.firstPaymentDate = firstPaymentDate;
    }

    public final void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public final void setNoOfPayments(String noOfPayments) {
        this.noOfPayments = noOfPayments;
    }

    public final void setPersonalMessage(String personalMessage) {
        this.personalMessage = personalMessage;
    }

    public final void setReference(String reference) {
        this.reference = reference;
    }

    public final void setStandingOrderName(String standingOrderName) {
        this.standingOrderName = standingOrderName;
    }
}
