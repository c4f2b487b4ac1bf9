/*
 * Reports the outcome of starting an application, built either from a Retrofit response plus an
 * HTTP status or from a smart link id. For a non-200 status the first constructor parses the error
 * body as JSON into an ApiErrorResponse with Gson. Receivers read the status, the parsed error,
 * the raw response or the smart link id through the getters.
 */
package ie.calronia.api.models.events;

import com.google.gson.Gson;

import ie.calronia.api.models.general.StringOnlyResponse;
import ie.calronia.api.models.responses.ApiErrorResponse;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.Response;

public class StartApplicationEvent extends ApiResponseEvent {

    /**
     * This is a raw Response type, and it stays null when the smart link constructor is used.
     */
    private Response mResponse = null;
    private ApiErrorResponse mErrorResponse = null;
    private int mResponseCode = HttpURLConnection.HTTP_OK;
    private String mSmartLinkId;

    public StartApplicationEvent(Response<StringOnlyResponse> response, int responseCode, int requestCode) {
        super(requestCode);
        mResponse = response;
        mResponseCode = responseCode;

        // Only a non-200 code reads response.errorBody(); an IOException is printed and leaves the
        // error response null.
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
     * Sets only the smart link id: the response and parsed error stay null, and getResponseCode
     * returns the HTTP_OK default.
     */
    public StartApplicationEvent(String smartlinkId, int responseCode, int requestCode) {
        super(requestCode);
        mSmartLinkId = smartlinkId;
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
    public String getSmartLinkId() {
        return mSmartLinkId;
    }

}
