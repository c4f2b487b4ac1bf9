package ie.calronia.api.models.events;

import g.b.c.f_2;

import ie.calronia.api.models.general.StringOnlyResponse;
import ie.calronia.api.models.responses.ApiErrorResponse;
import ie.calronia.api.models.responses.SubmitApplicationResponse;

import java.io.IOException;

import p.r;

/**
 * Holds either a raw response with its code or a SubmitApplicationResponse; the other form's
 * fields keep their defaults.
 */
public class SubmitApplicationEvent extends ApiResponseEvent {

    private r mResponse = null;
    private ApiErrorResponse mErrorResponse = null;
    /**
     * Stays 200 unless the response constructor sets it.
     */
    private int mResponseCode = 200;
    private SubmitApplicationResponse mSubmitResponse;

    public SubmitApplicationEvent(r<StringOnlyResponse> response, int responseCode, int requestCode) {
        super(requestCode);
        mResponse = response;
        mResponseCode = responseCode;

        // Only a non-200 code reads response.e(); an IOException is printed and getErrorResponse
        // returns null.
        if (responseCode != 200) {
            try {
                f_2 jsonMapper = new f_2();
                String json = response.e().string();
                mErrorResponse = jsonMapper.l(json, ApiErrorResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public SubmitApplicationEvent(SubmitApplicationResponse response, int responseCode, int requestCode) {
        super(requestCode);
        // mResponse and mErrorResponse stay null for this form.
        mSubmitResponse = response;
    }

    public ApiErrorResponse getErrorResponse() {
        return mErrorResponse;
    }
    public r getResponse() {
        return mResponse;
    }
    public int getResponseCode() {
        return mResponseCode;
    }
    public SubmitApplicationResponse getSubmitResponse() {
        return mSubmitResponse;
    }

}
