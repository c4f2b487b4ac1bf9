/*
 * Wraps the single string that identifies the payee to delete; it is immutable and not Parcelable.
 */
package ie.calronia.api.models.requests;

public class DeletePayeeRequest {
    private final String payeeToDelete;

    public String getPayeeToDelete() {
        return payeeToDelete;
    }

    public DeletePayeeRequest(String payeeToDelete) {
        this.payeeToDelete = payeeToDelete;
    }
}
