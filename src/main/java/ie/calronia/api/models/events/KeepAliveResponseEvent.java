/*
 * Wraps a StringOnlyResponse as the keep-alive result, always with request code 0 passed to
 * ApiResponseEvent.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.general.StringOnlyResponse;

public class KeepAliveResponseEvent extends ApiResponseEvent {

    private final StringOnlyResponse mStringOnlyResponse;

    public KeepAliveResponseEvent(StringOnlyResponse stringOnlyResponse) {
        super(0);
        this.mStringOnlyResponse = stringOnlyResponse;
    }

    public StringOnlyResponse getStringOnlyResponse() {
        return mStringOnlyResponse;
    }

}
