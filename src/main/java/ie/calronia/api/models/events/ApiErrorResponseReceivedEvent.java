/*
 * Describes a failed API call in one of three shapes. It can hold a Throwable when the request
 * produced no response, a retrofit Response whose error body is parsed here, or an
 * ApiErrorResponse parsed elsewhere together with its status and headers. isFailure tells the
 * first shape apart from the others. Fields a constructor does not set stay null, or 0 for the
 * status.
 */
package ie.calronia.api.models.events;

import com.google.gson.Gson;

import ie.calronia.api.models.general.StringOnlyErrorResponse;
import ie.calronia.api.models.responses.ApiErrorResponse;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.ValidationError;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Headers;

import retrofit2.Response;

/**
 * Event carrying an API error response or a request failure.
 */
public class ApiErrorResponseReceivedEvent extends ApiResponseEvent {

    private ErrorData errorData;
    private ApiErrorResponse errorResponse;
    private int httpStatus;
    private Headers headers;
    private Throwable throwable;
    private Response response;

    public ApiErrorResponseReceivedEvent(final Throwable throwable, final int requestCode) {
        super(requestCode);
        this.throwable = throwable;
    }

    public ApiErrorResponseReceivedEvent(final Response response,
                                         final int requestCode) {
        super(requestCode);
        // A null response leaves the status at 0 and every error field null.
        if (response != null) {
            httpStatus = response.code();

            setErrorData(response);
        }
    }

    public ApiErrorResponseReceivedEvent(final ApiErrorResponse apiErrorResponse,
                                         final int httpCode, final Headers headers,
                                         final int requestCode) {
        super(requestCode);
        errorResponse = apiErrorResponse;
        if (errorResponse != null) {
            errorData = errorResponse.getData();
        }
        this.httpStatus = httpCode;
        this.headers = headers;
    }

    /**
     * Reads the error body into one string and reuses it for both parse attempts, as an OkHttp
     * body can be consumed only once; response and headers are kept even if every later step
     * fails.
     */
    private void setErrorData(final Response response) {
        this.response = response;
        headers = response.headers();
        final String body;
        try {
            // Any failure here, including a missing error body, ends parsing with errorResponse
            // and errorData still null.
            body = response.errorBody().string();
        } catch (final IOException | RuntimeException e) {
            return;
        }
        try {
            errorResponse =
                    new Gson().fromJson(
                            body,
                            ApiErrorResponse.class);
            // errorResponse can be set while errorData stays null when the parsed body carries no
            // data.
            if (errorResponse != null && errorResponse.getData() != null) {
                errorData = errorResponse.getData();
            }
        } catch (final RuntimeException e) {
            // Fall back to an error body whose data is a plain string.
            try {
                final StringOnlyErrorResponse stringOnlyErrorResponse =
                        new Gson().fromJson(
                                body,
                                StringOnlyErrorResponse.class);
                if (stringOnlyErrorResponse != null && stringOnlyErrorResponse.getData() != null) {
                    // Builds the error data from the HTTP reason phrase plus a single
                    // ValidationError that holds the body's data string with code 0.
                    errorData = new ErrorData(
                            response.message(),
                            Arrays.asList(new ValidationError(stringOnlyErrorResponse.getData(), 0)));
                }
            } catch (final RuntimeException e2) {
            }
        }
    }

    public ErrorData getErrorData() {
        return errorData;
    }

    public ApiErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public Headers getResponseHeaders() {
        return headers;
    }

    /**
     * Only the Response constructor stores a response, so events from the other two constructors
     * always return null here.
     */
    public String getResponseMessage() {
        if (response != null) {
            return response.message();
        }
        return null;
    }

    public int getResponseStatus() {
        return httpStatus;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * True only for events built by the Throwable constructor with a non-null throwable.
     */
    public boolean isFailure() {
        return throwable != null;
    }
}
