/*
 * Pairs a send emergency cash response with the request code given to ApiResponseEvent, so a
 * receiver can match the result to its request.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.SendEmergencyCashResponse;

public class SendEmergencyCashResponseEvent extends ApiResponseEvent {

    private final SendEmergencyCashResponse mSendEmergencyCashResponse;

    public SendEmergencyCashResponseEvent(int requestCode, SendEmergencyCashResponse sendEmergencyCashResponse) {
        super(requestCode);
        mSendEmergencyCashResponse = sendEmergencyCashResponse;
    }

    public SendEmergencyCashResponse getSendEmergencyCashResponse() {
        return mSendEmergencyCashResponse;
    }
}
