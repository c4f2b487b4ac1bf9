/*
 * Bundles the account number, alert type, description, amount and sequence number for changing a
 * text alert, all as strings fixed by the constructor.
 */
package ie.calronia.api.models.requests;

public class ModifyTextAlertRequest {

    private final String accountNumber;
    private final String alertType;
    private final String description;
    private final String amount;
    private final String seqNo;

    /**
     * Arguments are stored as given without parsing, so amount and seqNo keep whatever text format
     * the caller supplies.
     */
    public ModifyTextAlertRequest(String accountNumber, String alertType, String description, String amount,
                                  String seqNo) {
        this.accountNumber = accountNumber;
        this.alertType = alertType;
        this.description = description;
        this.amount = amount;
        this.seqNo = seqNo;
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
}
