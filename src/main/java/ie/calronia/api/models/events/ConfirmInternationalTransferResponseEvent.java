/*
 * Carries the ConfirmInternationalTransferResponse from a call together with its request code. The
 * constructor takes the request code as its first argument and hands it to ApiResponseEvent.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.ConfirmInternationalTransferResponse;

public class ConfirmInternationalTransferResponseEvent extends ApiResponseEvent {

    private final ConfirmInternationalTransferResponse mConfirmInternationalTransferResponse;

    public ConfirmInternationalTransferResponseEvent(final int requestCode,
            final ConfirmInternationalTransferResponse confirmInternationalTransferResponse) {

        super(requestCode);
        mConfirmInternationalTransferResponse = confirmInternationalTransferResponse;
    }

    public ConfirmInternationalTransferResponse getConfirmInternationalTransferResponse() {
        return mConfirmInternationalTransferResponse;
    }
}
