/*
 * Wraps a TwoFAResponse with the request code given to ApiResponseEvent; the response is the first
 * constructor argument.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.general.TwoFAResponse;

public class TwoFAResponseEvent extends ApiResponseEvent {
    private final TwoFAResponse mTwoFAResponse;

    public TwoFAResponseEvent(TwoFAResponse response, int requestCode) {
        super(requestCode);
        mTwoFAResponse = response;
    }

    public TwoFAResponse getTwoFAResponse() {
        return mTwoFAResponse;
    }
}
