/*
 * Wraps a LoginStep1Response for subscribers; it does not extend ApiResponseEvent, so it carries
 * no request code and listeners match it by type alone.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.LoginStep1Response;

public class LoginStep1ResponseEvent {

    private final LoginStep1Response loginStep1Response;

    public LoginStep1ResponseEvent(LoginStep1Response loginStep1Response) {
        this.loginStep1Response = loginStep1Response;
    }

    public LoginStep1Response getLoginStep1Response() {
        return loginStep1Response;
    }
}
