/*
 * Delivers a MobileTopUpAmountsResponse for one request; the request code is passed first to
 * ApiResponseEvent and the response is kept as given, with no null check, for
 * getMobileTopUpAmountsResponse.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.MobileTopUpAmountsResponse;

public class MobileTopupAmountsResponseEvent extends ApiResponseEvent {

    private final MobileTopUpAmountsResponse mMobileTopUpAmountsResponse;

    public MobileTopupAmountsResponseEvent(int requestCode, MobileTopUpAmountsResponse mobileTopUpAmountsResponse) {
        super(requestCode);
        this.mMobileTopUpAmountsResponse = mobileTopUpAmountsResponse;
    }

    public MobileTopUpAmountsResponse getMobileTopUpAmountsResponse() {
        return mMobileTopUpAmountsResponse;
    }

}
