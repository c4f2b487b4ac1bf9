/*
 * Wraps the one PriNo string that names the bill to delete.
 */
package ie.calronia.api.models.requests;

public class DeleteBillRequest
{
    private final String toPriNo;

    public String getToPriNo() { return toPriNo; }

    public DeleteBillRequest(String toPriNo)
    {
        this.toPriNo = toPriNo;
    }
}
