/*
 * Wraps a transfer limits response with the request code stored by ApiResponseEvent; the
 * constructor takes the request code first and the response second.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.TransferLimitsResponse;

public class TransferLimitsResponseEvent extends ApiResponseEvent {
    private final TransferLimitsResponse mTransferLimitsResponse;

    public TransferLimitsResponseEvent(int requestCode, TransferLimitsResponse response) {
        super(requestCode);
        this.mTransferLimitsResponse = response;
    }

    public TransferLimitsResponse getTransferLimitsResponse() {
        return mTransferLimitsResponse;
    }
}
