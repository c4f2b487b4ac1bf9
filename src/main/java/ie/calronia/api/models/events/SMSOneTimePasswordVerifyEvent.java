/*
 * Wraps the TwoFAResponse from verifying an SMS one-time password; it has the same shape as the
 * send event, so subscribers tell the two apart by type.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.general.TwoFAResponse;

public class SMSOneTimePasswordVerifyEvent extends ApiResponseEvent {
    private final TwoFAResponse mTwoFAResponse;

    public SMSOneTimePasswordVerifyEvent(TwoFAResponse response, int requestCode) {
        super(requestCode);
        mTwoFAResponse = response;
    }

    public TwoFAResponse getTwoFAResponse() {
        return mTwoFAResponse;
    }
}
