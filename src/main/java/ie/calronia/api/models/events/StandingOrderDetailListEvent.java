/*
 * Delivers a list of standing order details with the request code passed to ApiResponseEvent.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.StandingOrderDetail;

import java.util.List;

public class StandingOrderDetailListEvent extends ApiResponseEvent {
    private final List<StandingOrderDetail> standingOrderDetails;
    /**
     * The list reference is kept as given, not copied.
     */
    public StandingOrderDetailListEvent(List<StandingOrderDetail> standingOrderDetails, int requestCode){
        super(requestCode);
        this.standingOrderDetails = standingOrderDetails;
    }

    public List<StandingOrderDetail> getStandingOrderDetails() {
        return standingOrderDetails;
    }
}
