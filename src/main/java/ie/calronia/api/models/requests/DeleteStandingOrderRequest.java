/*
 * Wraps the single string identifying the standing order to delete. It is fixed at construction
 * and has no setter.
 */
package ie.calronia.api.models.requests;

public class DeleteStandingOrderRequest {
    private final String standingOrderToDelete;

    public String getStandingOrderToDelete() {
        return standingOrderToDelete;
    }

    public DeleteStandingOrderRequest(final String standingOrderToDelete) {
        this.standingOrderToDelete = standingOrderToDelete;
    }
}
