/*
 * Bundles a credit application pre-check result, typed T, with its raw retrofit Response, the HTTP
 * status and the request code. For any status other than 200, the constructor parses the raw error
 * body into an ApiErrorResponse. If that yields null, or reading the body throws IOException, it
 * builds one from the pre-check response's success flag and data, provided that data is non-null.
 * For a 200 status mErrorResponse stays null.
 */
package ie.calronia.api.models.events;

import com.google.gson.Gson;

import ie.calronia.api.models.responses.ApiErrorResponse;
import ie.calronia.api.models.responses.CreditApplicationPreCheckResponse;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.Response;

/**
 * Event to be sent when the API returns a response to a credit application pre-check service call.
 *
 */
public class CreditApplicationPreCheckEvent<T extends CreditApplicationPreCheckResponse>
        extends ApiResponseEvent {


    protected Response mResponse = null;
    protected ApiErrorResponse mErrorResponse = null;
    protected T mPreCheckResponse = null;
    /**
     * The 200 default is always replaced by the constructor's responseCode argument.
     */
    private int mResponseCode = HttpURLConnection.HTTP_OK;

    /**
     * Constructor.
     *
     * @param apiResponse the response to the request.
     */
    public CreditApplicationPreCheckEvent(final Response apiResponse,
            final T preCheckResponse, final int responseCode, final int requestCode) {
        super(requestCode);
        mResponseCode = responseCode;
        mResponse = apiResponse;
        mPreCheckResponse = preCheckResponse;
        // For example, responseCode 400 reads the error body, while 200 skips this block entirely.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            try {
                final Gson gson = new Gson();
                // For a non-200 status, apiResponse must be non-null, because its error body is
                // read here.
                mErrorResponse = gson.fromJson(apiResponse.errorBody().string(), ApiErrorResponse.class);
                if (mErrorResponse == null) {
                    if (mPreCheckResponse != null && mPreCheckResponse.getData() != null) {
                        mErrorResponse = new ApiErrorResponse(mPreCheckResponse.isApiSuccess(),
                                mPreCheckResponse.getData());
                    }
                }
            } catch (final IOException ioe) {
                ioe.printStackTrace();
                if (mPreCheckResponse != null && mPreCheckResponse.getData() != null) {
                    mErrorResponse = new ApiErrorResponse(mPreCheckResponse.isApiSuccess(),
                            mPreCheckResponse.getData());
                }
            }
        }
    }

    /**
     * @return the mErrorResponse
     */
    public ApiErrorResponse getErrorResponse() {
        return mErrorResponse;
    }

    /**
     * @return the mPreCheckResponse
     */
    public T getPreCheckResponse() {
        return mPreCheckResponse;
    }

    /**
     * @return the mResponse
     */
    public Response getResponse() {
        return mResponse;
    }

    /**
     * @return the mResponseCode
     */
    public int getResponseCode() {
        return mResponseCode;
    }


}
