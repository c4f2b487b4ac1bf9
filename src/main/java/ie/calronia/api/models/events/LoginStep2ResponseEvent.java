/*
 * Wraps a LoginStep2Response; like the step 1 event it carries no request code and does not extend
 * ApiResponseEvent.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.LoginStep2Response;

public class LoginStep2ResponseEvent {

    private final LoginStep2Response mLoginStep2Response;

    public LoginStep2ResponseEvent(LoginStep2Response loginStep2Response) {
        this.mLoginStep2Response = loginStep2Response;
    }

    public LoginStep2Response getLoginStep2Response() {
        return mLoginStep2Response;
    }
}
