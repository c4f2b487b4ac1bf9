/*
 * Carries a CompleteApplicationResponse, the HTTP code and the request code. The request code is
 * kept both in ApiResponseEvent and in mRequestCode, and the constructor sets both from the same
 * argument.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.CompleteApplicationResponse;

public class CompleteApplicationEvent extends ApiResponseEvent {

    private int mHttpCode;
    private CompleteApplicationResponse mResponse;
    private int mRequestCode;

    public CompleteApplicationEvent(final CompleteApplicationResponse gsonResponse,
            final int requestCode, final int httpCode) {

        super(requestCode);
        mResponse = gsonResponse;
        mRequestCode = requestCode;
        mHttpCode = httpCode;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    /**
     * Overrides the inherited getter to return the local copy, which holds the same value as the
     * superclass field.
     */
    @Override
    public int getRequestCode() {
        return mRequestCode;
    }

    public CompleteApplicationResponse getResponse() {
        return mResponse;
    }
}
