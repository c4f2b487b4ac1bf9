/*
 * Wraps a Retrofit fees response, keeping the raw response, its parsed body, the HTTP code and,
 * for any code other than 200, an error object parsed from the error body with Gson.
 */
package ie.calronia.api.models.events;

import com.google.gson.Gson;

import ie.calronia.api.models.responses.ApiErrorResponse;
import ie.calronia.api.models.responses.FeesResponse;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.Response;

public class FeesEvent extends ApiResponseEvent {

    private Response mResponse = null;
    private FeesResponse mFeesResponse = null;
    private ApiErrorResponse mErrorResponse = null;
    private int mResponseCode = HttpURLConnection.HTTP_OK;

    public FeesEvent(Response<FeesResponse> response, int requestCode) {
        super(requestCode);
        mResponse = response;
        mFeesResponse = response.body();
        mResponseCode = response.code();
        // Only exactly 200 counts as success: a 201 or 204 also takes this branch and tries to
        // read the error body.
        if (mResponseCode != HttpURLConnection.HTTP_OK) {
            try {
                Gson mapper = new Gson();
                mErrorResponse = mapper.fromJson(response.errorBody().string(), ApiErrorResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public ApiErrorResponse getErrorResponse() {
        return mErrorResponse;
    }

    public FeesResponse getFeesResponse() {
        return mFeesResponse;
    }

    public Response getResponse() {
        return mResponse;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

}
