/*
 * Wraps the TwoFAResponse returned for an SMS one-time password request, tagged with the request
 * code held by ApiResponseEvent.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.general.TwoFAResponse;

public class SMSOneTimePasswordEvent extends ApiResponseEvent {
    private final TwoFAResponse mTwoFAResponse;

    public SMSOneTimePasswordEvent(TwoFAResponse response, int requestCode) {
        super(requestCode);
        mTwoFAResponse = response;
    }

    public TwoFAResponse getTwoFAResponse() {
        return mTwoFAResponse;
    }
}
