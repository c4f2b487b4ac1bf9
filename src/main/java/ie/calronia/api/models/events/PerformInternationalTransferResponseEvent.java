/*
 * Pairs an international transfer response with the request code given to ApiResponseEvent, so
 * whoever receives the event can tell which request the response answers.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.PerformInternationalTransferResponse;

public class PerformInternationalTransferResponseEvent extends ApiResponseEvent {

    private final PerformInternationalTransferResponse mPerformInternationalTransferResponse;

    /**
     * The request code comes first, and the response is stored exactly as passed, null included.
     */
    public PerformInternationalTransferResponseEvent(int requestCode, PerformInternationalTransferResponse performInternationalTransferResponse) {
        super(requestCode);
        mPerformInternationalTransferResponse = performInternationalTransferResponse;
    }

    public PerformInternationalTransferResponse getPerformInternationalTransferResponse() {
        return mPerformInternationalTransferResponse;
    }
}
