/*
 * Wraps the VppTotalUnreadTransactionsResponse with the request code given to ApiResponseEvent, so
 * a receiver can match the unread transactions total to the request that asked for it.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.VppTotalUnreadTransactionsResponse;

public class VppTotalUnreadTransactionsResponseEvent extends ApiResponseEvent {
    private final VppTotalUnreadTransactionsResponse mVppTotalUnreadTransactionsResponse;

    public VppTotalUnreadTransactionsResponseEvent(VppTotalUnreadTransactionsResponse response, int requestCode){
        super(requestCode);
        mVppTotalUnreadTransactionsResponse = response;
    }

    public VppTotalUnreadTransactionsResponse getVppTotalUnreadTransactionsResponse() {
        return mVppTotalUnreadTransactionsResponse;
    }

}
