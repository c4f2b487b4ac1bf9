/*
 * Wraps the one direct-debit details string that identifies what to cancel; it is immutable and
 * not Parcelable.
 */
package ie.calronia.api.models.requests;

public class CancelDirectDebitRequest
{
    private final String directDebitDetails;

    public String getDirectDebitDetails()
    {
        return directDebitDetails;
    }

    public CancelDirectDebitRequest(String directDebitDetails)
    {
        this.directDebitDetails = directDebitDetails;
    }

}
