/*
 * Wraps a Retrofit customer data response, keeping the raw response, its parsed body, a status
 * code and, when that code is not 200, an ApiErrorResponse parsed from the error body with Gson.
 */
package ie.calronia.api.models.events;

import com.google.gson.Gson;

import ie.calronia.api.models.responses.ApiErrorResponse;
import ie.calronia.api.models.responses.CustomerDataResponse;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.Response;

public class GetCustomerDataEvent extends ApiResponseEvent {

    private Response mResponse = null;
    private CustomerDataResponse mCustomerDataResponse = null;
    private ApiErrorResponse mErrorResponse = null;
    private int mResponseCode = HttpURLConnection.HTTP_OK;

    /**
     * The status code is taken from the caller rather than from the response, so the error-body
     * branch follows whatever code is passed; for example a caller passing 200 skips it even if
     * the response itself carries another code.
     */
    public GetCustomerDataEvent(Response<CustomerDataResponse> response, int responseCode, int requestCode) {
        super(requestCode);
        mResponse = response;
        mCustomerDataResponse = response.body();
        mResponseCode = responseCode;
        if (mResponseCode != HttpURLConnection.HTTP_OK) {
            try {
                Gson mapper = new Gson();
                mErrorResponse = mapper.fromJson(response.errorBody().string(), ApiErrorResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public CustomerDataResponse getCustomerDataResponse() {
        return mCustomerDataResponse;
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

}
