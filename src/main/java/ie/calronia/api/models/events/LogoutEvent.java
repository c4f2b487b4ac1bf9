/*
 * Wraps the StringOnlyResponse from logout with no request code, as the class stands alone instead
 * of extending ApiResponseEvent.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.general.StringOnlyResponse;

public class LogoutEvent {

    private final StringOnlyResponse mStringOnlyResponse;

    public LogoutEvent(StringOnlyResponse stringOnlyResponse) {
        this.mStringOnlyResponse = stringOnlyResponse;
    }

    public StringOnlyResponse getStringOnlyResponse() {
        return mStringOnlyResponse;
    }

}
