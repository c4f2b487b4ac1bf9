/*
 * Pairs a transfer response with the request code given to ApiResponseEvent; the response comes
 * first in the constructor.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.TransferResponse;

public class TransferResponseEvent extends ApiResponseEvent {
    private final TransferResponse mTransferResponse;

    public TransferResponseEvent(TransferResponse response, int requestCode) {
        super(requestCode);
        mTransferResponse = response;
    }

    public TransferResponse getTransferResponse() {
        return mTransferResponse;
    }
}
