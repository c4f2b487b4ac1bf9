/*
 * A checked exception that carries a parsed ApiErrorResponse for callers to inspect.
 */
package app.network.error;

import ie.calronia.api.models.responses.ApiErrorResponse;

public final class ErrorResponseException extends Exception {

    private final ApiErrorResponse errorResponse;

    public ErrorResponseException(ApiErrorResponse errorResponse) {
        // No message is passed, so getMessage returns null; details live only in errorResponse.
        super();
        this.errorResponse = errorResponse;
    }

    public final ApiErrorResponse getErrorResponse() {
        return errorResponse;
    }
}
