/*
 * Holds the figures returned for an international transfer confirmation as immutable strings:
 * amount, total, beneficaryAmount, charge indicator and type, transfer charge and exchange rate.
 * equals and hashCode cover all seven fields in the same order, each handled null-safely, so equal
 * objects always produce equal hashes. No value is parsed as a number; callers get back exactly
 * the strings passed to the constructor.
 */
package ie.calronia.api.models.responses;

import ie.calronia.api.models.util.ModelsUtils;

/**
 * Response to an international transfer confirmation.
 */

public class ConfirmInternationalTransferResponse {

    private final String amount;
    private final String total;
    private final String beneficaryAmount;
    private final String chargeIndicator;
    private final String chargeType;
    private final String transferCharge;
    private final String exchangeRate;

    public ConfirmInternationalTransferResponse(String amount,
                                                String total,
                                                String beneficaryAmount,
                                                String chargeIndicator,
                                                String chargeType,
                                                String transferCharge,
                                                String exchangeRate) {
        this.amount = amount;
        this.total = total;
        this.beneficaryAmount = beneficaryAmount;
        this.chargeIndicator = chargeIndicator;
        this.chargeType = chargeType;
        this.transferCharge = transferCharge;
        this.exchangeRate = exchangeRate;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact same runtime class before the field-by-field check in fieldsEqual.
        return this == obj || obj != null && getClass() == obj.getClass()
                && fieldsEqual((ConfirmInternationalTransferResponse) obj);
    }

    private boolean fieldsEqual(ConfirmInternationalTransferResponse other) {
        // Stops at the first differing field; objects that differ only in exchangeRate, for
        // example, pass the first six checks and fail on the last.
        return same(amount, other.amount) && same(total, other.total)
                && same(beneficaryAmount, other.beneficaryAmount)
                && same(chargeIndicator, other.chargeIndicator)
                && same(chargeType, other.chargeType)
                && same(transferCharge, other.transferCharge)
                && same(exchangeRate, other.exchangeRate);
    }

    /**
     * Null-safe string equality: both null counts as equal, and exactly one null does not.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getAmount() {
        return amount;
    }

    public String getBeneficaryAmount() {
        return beneficaryAmount;
    }

    public String getChargeIndicator() {
        return chargeIndicator;
    }

    public String getChargeType() {
        return chargeType;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public String getTotal() {
        return total;
    }

    public String getTransferCharge() {
        return transferCharge;
    }

    @Override
    public int hashCode() {
        // Uses 0 for each null field, in line with same(), which treats two nulls as equal.
        return ModelsUtils.multiHashCode(new int[]{amount != null ? amount.hashCode() : 0,
                total != null ? total.hashCode() : 0,
                beneficaryAmount != null ? beneficaryAmount.hashCode() : 0,
                chargeIndicator != null ? chargeIndicator.hashCode() : 0,
                chargeType != null ? chargeType.hashCode() : 0,
                transferCharge != null ? transferCharge.hashCode() : 0,
                exchangeRate != null ? exchangeRate.hashCode() : 0});
    }

    @Override
    public String toString() {
        // Fields after amount are joined with no separator, so amount "10" and total "12" print as
        // amount='10'total='12'.
        return "ConfirmInternationalTransferResponse{"
                + "amount='" + amount + '\'' + "total='" + total + '\''
                + "beneficaryAmount='" + beneficaryAmount + '\''
                + "chargeIndicator='" + chargeIndicator + '\'' + "chargeType='" + chargeType + '\''
                + "transferCharge='" + transferCharge + '\'' + "exchangeRate='" + exchangeRate + '\'' + '}';
    }
}
