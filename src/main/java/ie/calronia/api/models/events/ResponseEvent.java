/*
 * Delivers a raw OkHttp ResponseBody with its request code.
 */
package ie.calronia.api.models.events;

import okhttp3.ResponseBody;

public class ResponseEvent extends ApiResponseEvent {

    private ResponseBody mResponse;

    public ResponseEvent(int requestCode, ResponseBody response) {
        super(requestCode);
        mResponse = response;
    }

    /**
     * A ResponseBody is a one-shot stream, so the first reader consumes it.
     */
    public ResponseBody getResponse() {
        return mResponse;
    }
}
