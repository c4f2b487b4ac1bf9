/*
 * Holds a direct debit's details and its number of refusals as strings. The constructor takes
 * numberOfRefusals first, the reverse of the field order, and both parameters are Strings.
 */
package ie.calronia.api.models.requests;

public class UpdateDirectDebitRequest {

    private final String directDebitDetails;
    private final String numberOfRefusals;

    public UpdateDirectDebitRequest(String numberOfRefusals, String directDebitDetails) {
        this.numberOfRefusals = numberOfRefusals;
        this.directDebitDetails = directDebitDetails;
    }

    public String getDirectDebitDetails() {
        return directDebitDetails;
    }

    public String getNumberOfRefusals() {
        return numberOfRefusals;
    }
}
