/*
 * Reports the outcome of submitting an application, either as a Retrofit response with an HTTP
 * status or as a parsed SubmitApplicationResponse. For a non-200 status the first constructor
 * reads the error body and maps it to an ApiErrorResponse with Gson. A receiver can check
 * getResponseCode before reading getErrorResponse or getSubmitResponse.
 */
package ie.calronia.api.models.events;

import com.google.gson.Gson;

import ie.calronia.api.models.general.StringOnlyResponse;
import ie.calronia.api.models.responses.ApiErrorResponse;
import ie.calronia.api.models.responses.SubmitApplicationResponse;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.Response;

public class SubmitApplicationEvent extends ApiResponseEvent {

    /**
     * Null when the event is built from a SubmitApplicationResponse.
     */
    private Response mResponse = null;
    private ApiErrorResponse mErrorResponse = null;
    private int mResponseCode = HttpURLConnection.HTTP_OK;
    private SubmitApplicationResponse mSubmitResponse;

    public SubmitApplicationEvent(Response<StringOnlyResponse> response, int responseCode, int requestCode) {
        super(requestCode);
        mResponse = response;
        mResponseCode = responseCode;

        // Only a non-200 code reads response.errorBody(); an IOException is printed and
        // getErrorResponse returns null.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            try {
                Gson jsonMapper = new Gson();
                String json = response.errorBody().string();
                mErrorResponse = jsonMapper.fromJson(json, ApiErrorResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stores only the submit response: the raw response and parsed error stay null, and
     * getResponseCode returns the field's HTTP_OK default whatever responseCode is passed.
     */
    public SubmitApplicationEvent(SubmitApplicationResponse response, int responseCode, int requestCode) {
        super(requestCode);
        mSubmitResponse = response;
    }

    public ApiErrorResponse getErrorResponse() {
        return mErrorResponse;
    }
    public Response getResponse() {
        return mResponse;
    }
    public int getResponseCode() {
        return mResponseCode;
    }
    public SubmitApplicationResponse getSubmitResponse() {
        return mSubmitResponse;
    }

}
