/*
 * Holds one text alert set up for an account: the account number, alert type, description, amount
 * and sequence number, all kept as strings exactly as received. Instances are immutable and not
 * Parcelable. equals and hashCode cover the same five fields, so instances work in sets and as map
 * keys.
 */
package ie.calronia.api.models;

import ie.calronia.api.models.util.ModelsUtils;

public class TextAlertDetails {
    private final String accountNumber;

    private final String alertType;

    private final String description;

    private final String amount;

    private final String seqNo;

    /**
     * Stores the arguments directly with no checks, so any of the five may be null.
     */
    public TextAlertDetails(String accountNumber,
                            String alertType,
                            String description,
                            String amount,
                            String seqNo) {

        this.accountNumber = accountNumber;
        this.alertType = alertType;
        this.description = description;
        this.amount = amount;
        this.seqNo = seqNo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Same-class instances are equal when all five fields are equal; null fields may match.
        if (o == null || getClass() != o.getClass()) return false;
        TextAlertDetails that = (TextAlertDetails) o;
        return fieldEquals(accountNumber, that.accountNumber)
                && fieldEquals(alertType, that.alertType)
                && fieldEquals(description, that.description)
                && fieldEquals(amount, that.amount)
                && fieldEquals(seqNo, that.seqNo);
    }

    /**
     * Typed to String, so it serves only this class's five string fields; null matches only null.
     */
    private static boolean fieldEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAlertType() {
        return alertType;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getSeqNo() {
        return seqNo;
    }

    @Override
    public int hashCode() {
        // A null field contributes 0, so an instance with every field null still hashes.
        return ModelsUtils.multiHashCode(accountNumber != null ? accountNumber.hashCode() : 0,
                alertType != null ? alertType.hashCode() : 0,
                description != null ? description.hashCode() : 0,
                amount != null ? amount.hashCode() : 0,
                seqNo != null ? seqNo.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Fields print as name='value' in declaration order, with nothing between one field and
        // the next.
        final StringBuilder sb = new StringBuilder("TextAlertDetails{");
        sb.append("accountNumber='").append(accountNumber).append('\'');
        sb.append("alertType='").append(alertType).append('\'');
        sb.append("description='").append(description).append('\'');
        sb.append("amount='").append(amount).append('\'');
        sb.append("seqNo='").append(seqNo).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
