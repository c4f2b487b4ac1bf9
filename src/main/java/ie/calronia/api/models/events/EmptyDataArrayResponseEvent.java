/*
 * Wraps an EmptyDataArrayResponse for one request so a subscriber can tell which call finished;
 * the request code is handled by the ApiResponseEvent superclass.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.general.EmptyDataArrayResponse;

public class EmptyDataArrayResponseEvent extends ApiResponseEvent {

    private final EmptyDataArrayResponse mEmptyDataArrayResponse;

    public EmptyDataArrayResponseEvent(int requestCode, EmptyDataArrayResponse emptyDataArrayResponse) {
        super(requestCode);
        this.mEmptyDataArrayResponse = emptyDataArrayResponse;
    }

    public EmptyDataArrayResponse getEmptyDataArrayResponse() {
        return mEmptyDataArrayResponse;
    }

}
