/*
 * Extends PISPConsentInfoResponse with nine strings covering amounts, currency, destination,
 * exchange rate, charges and totals. Every amount and rate is kept as text, so no arithmetic or
 * rounding happens in this class. None of the accessors checks for null, so a missing key reads
 * back as null.
 */
package ie.calronia.api.models.responses.app2app;

import com.google.gson.annotations.SerializedName;

public final class PISPConsentInfoIPResponse extends PISPConsentInfoResponse {
    /**
     * These keys carry spaces and capitals, such as Amount to be transferred and Total to Pay. The
     * annotation strings must match the JSON exactly, or the field stays null without any parse
     * error.
     */
    @SerializedName("Amount to be transferred")
    private String amountTransferred;
    @SerializedName("Beneficiary amount")
    private String beneficiaryAmount;
    @SerializedName("Charge Type")
    private String chargeType;
    @SerializedName("Currency")
    private String currency;
    @SerializedName("Destination Country")
    private String destinationCountry;
    /**
     * Exchange Rate is a string, so a value such as 1.25 must be parsed by the caller before use,
     * and a malformed value raises no error during parsing.
     */
    @SerializedName("Exchange Rate")
    private String exchangeRate;
    @SerializedName("Payment Details")
    private String paymentDetails;
    @SerializedName("Total to Pay")
    private String totalToPay;
    /**
     * Transfer Charges, Charge Type and Total to Pay are independent keys, and nothing in this
     * class relates their values to one another.
     */
    @SerializedName("Transfer Charges")
    private String transferCharges;

    public final String getAmountTransferred() {
        return this.amountTransferred;
    }

    public final String getBeneficiaryAmount() {
        return this.beneficiaryAmount;
    }

    public final String getChargeType() {
        return this.chargeType;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final String getDestinationCountry() {
        return this.destinationCountry;
    }

    public final String getExchangeRate() {
        return this.exchangeRate;
    }

    public final String getPaymentDetails() {
        return this.paymentDetails;
    }

    public final String getTotalToPay() {
        return this.totalToPay;
    }

    public final String getTransferCharges() {
        return this.transferCharges;
    }

    public final void setAmountTransferred(String amountTransferred) {
        this.amountTransferred = amountTransferred;
    }

    public final void setBeneficiaryAmount(String beneficiaryAmount) {
        this.beneficiaryAmount = beneficiaryAmount;
    }

    public final void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    public final void setDestinationCountry(String destinationCountry) {
        this.destinationCountry = destinationCountry;
    }

    public final void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public final void setPaymentDetails(String paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    public final void setTotalToPay(String totalToPay) {
        this.totalToPay = totalToPay;
    }

    public final void setTransferCharges(String transferCharges) {
        this.transferCharges = transferCharges;
    }
}
