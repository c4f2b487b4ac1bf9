/*
 * Holds the details of an emergency cash setup to delete: mobile number, amount, network and
 * account as strings, plus its expiry and setup dates. The object is immutable, but it stores the
 * Date objects it is given rather than copies.
 */
package ie.calronia.api.models.requests;

import java.util.Date;

public class DeleteEmergencyCashRequest{
    private final Date expiryDate;
    private final String amount;
    private final String network;
    private final Date setupDate;
    private final String mobileNumber;
    private final String accountNumber;

    /**
     * Argument order differs from field order. expiryDate comes before setupDate and both are
     * Dates, so swapping them compiles.
     */
    public DeleteEmergencyCashRequest(String mobileNumber, String amount, String network, String accountNumber, Date expiryDate, Date setupDate){
        this.mobileNumber = mobileNumber;
        this.amount = amount;
        this.network = network;
        this.accountNumber = accountNumber;
        this.expiryDate = expiryDate;
        this.setupDate = setupDate;
    }

    public String getAccountNumber()
    {
        return accountNumber;
    }

    public String getAmount()
    {
        return amount;
    }

    public Date getExpiryDate()
    {
        return expiryDate;
    }

    public String getMobileNumber()
    {
        return mobileNumber;
    }

    public String getNetwork()
    {
        return network;
    }

    public Date getSetupDate()
    {
        return setupDate;
    }
}
