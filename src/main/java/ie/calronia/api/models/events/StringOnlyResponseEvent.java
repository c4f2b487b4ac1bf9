/*
 * Wraps a StringOnlyResponse with the request code given to ApiResponseEvent; the response comes
 * first in the constructor and the getter returns it unchanged.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.general.StringOnlyResponse;

public class StringOnlyResponseEvent extends ApiResponseEvent {

    private final StringOnlyResponse mStringOnlyResponse;

    public StringOnlyResponseEvent(StringOnlyResponse response, int requestCode) {
        super(requestCode);
        mStringOnlyResponse = response;
    }

    public StringOnlyResponse getStringOnlyResponse() {
        return mStringOnlyResponse;
    }

}
