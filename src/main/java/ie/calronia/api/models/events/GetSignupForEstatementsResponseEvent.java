/*
 * Delivers the e-statement sign-up response for one request; the request code is handed to
 * ApiResponseEvent and the response object is exposed through getGetSignUpForEStatementsResponse.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.GetSignUpForEStatementsResponse;

public class GetSignupForEstatementsResponseEvent extends ApiResponseEvent {

    private final GetSignUpForEStatementsResponse mGetSignUpForEStatementsResponse;

    public GetSignupForEstatementsResponseEvent(int requestCode, GetSignUpForEStatementsResponse getSignUpForEStatementsResponse) {
        super(requestCode);
        // Nothing is validated, so a null response is stored as null.
        this.mGetSignUpForEStatementsResponse = getSignUpForEStatementsResponse;
    }

    public GetSignUpForEStatementsResponse getGetSignUpForEStatementsResponse() {
        return mGetSignUpForEStatementsResponse;
    }

}
