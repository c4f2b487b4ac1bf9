/*
 * Carries a DataSuccessOnlyResponse with the request code of its call, which this class passes
 * straight to ApiResponseEvent without keeping a copy.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.general.DataSuccessOnlyResponse;

public class DataSuccessOnlyResponseEvent extends ApiResponseEvent {

    private final DataSuccessOnlyResponse mDataSuccessOnlyResponse;

    public DataSuccessOnlyResponseEvent(final DataSuccessOnlyResponse dataSuccessOnlyResponse, final int requestCode) {
        super(requestCode);
        mDataSuccessOnlyResponse = dataSuccessOnlyResponse;
    }

    public DataSuccessOnlyResponse getDataSuccessOnlyResponse() {
        return mDataSuccessOnlyResponse;
    }
}
