/*
 * Carries a StringOnlyResponse; the constructor always passes request code 0 to ApiResponseEvent,
 * so every instance reports 0 from getRequestCode.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.general.StringOnlyResponse;

public class CancelScaResponseEvent extends ApiResponseEvent {

    private final StringOnlyResponse mStringOnlyResponse;

    public CancelScaResponseEvent(final StringOnlyResponse stringOnlyResponse) {
        super(0);
        mStringOnlyResponse = stringOnlyResponse;
    }

    public StringOnlyResponse getStringOnlyResponse() {
        return mStringOnlyResponse;
    }
}
