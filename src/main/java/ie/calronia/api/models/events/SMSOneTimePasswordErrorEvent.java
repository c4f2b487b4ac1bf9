/*
 * Carries the ApiErrorResponse from an SMS one-time password request, with the request code given
 * to ApiResponseEvent; the error comes first in the constructor.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.ApiErrorResponse;

public class SMSOneTimePasswordErrorEvent extends ApiResponseEvent {
    private final ie.calronia.api.models.responses.ApiErrorResponse apiError;

    public SMSOneTimePasswordErrorEvent(ApiErrorResponse error, int requestCode) {
        super(requestCode);
        apiError = error;
    }

    public ApiErrorResponse getApiError() {
        return apiError;
    }
}
