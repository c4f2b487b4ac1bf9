/*
 * Wraps the quick login step 2 response; it extends no base class, so receivers cannot tell
 * requests apart by a code.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.QuickLoginStep2Response;

public class QuickLoginStep2ResponseEvent {
    private final QuickLoginStep2Response quickLoginStep2Response;
    public QuickLoginStep2ResponseEvent(QuickLoginStep2Response quickLoginStep2Response) {
        this.quickLoginStep2Response = quickLoginStep2Response;
    }

    public QuickLoginStep2Response getLoginStep2Response() {
        return quickLoginStep2Response;
    }
}
