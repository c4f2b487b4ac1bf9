/*
 * Delivers the future-dated payment limit information returned for one request; the constructor
 * takes the request code first, hands it to ApiResponseEvent, and stores the response object for
 * the single getter.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.FutureDatedPaymentLimitInfoResponse;

public class FutureDatedPaymentLimitInfoResponseEvent extends ApiResponseEvent {

    private final FutureDatedPaymentLimitInfoResponse mFutureDatedPaymentLimitInfoResponse;
    public FutureDatedPaymentLimitInfoResponseEvent(int requestCode, FutureDatedPaymentLimitInfoResponse futureDatedPaymentLimitInfoResponse) {
        super(requestCode);
        this.mFutureDatedPaymentLimitInfoResponse = futureDatedPaymentLimitInfoResponse;
    }

    public FutureDatedPaymentLimitInfoResponse getFutureDatedPaymentLimitInfoResponse() {
        return mFutureDatedPaymentLimitInfoResponse;
    }
}
