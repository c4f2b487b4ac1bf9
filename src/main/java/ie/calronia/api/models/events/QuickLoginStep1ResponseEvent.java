/*
 * Holds the quick login step 1 response; unlike the matching error event it does not extend
 * ApiResponseEvent, so it carries no request code.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.QuickLoginStep1Response;

public class QuickLoginStep1ResponseEvent {
    private final QuickLoginStep1Response quickLoginStep1Response;
    public QuickLoginStep1ResponseEvent(QuickLoginStep1Response quickLoginStep1Response) {
        this.quickLoginStep1Response = quickLoginStep1Response;
    }

    public QuickLoginStep1Response getLoginStep1Response() {
        return quickLoginStep1Response;
    }
}
