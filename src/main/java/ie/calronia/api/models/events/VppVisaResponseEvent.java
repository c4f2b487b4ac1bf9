/*
 * Wraps a VppVisaResponse with the request code given to ApiResponseEvent, with the response first
 * in the constructor.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.VppVisaResponse;

public class VppVisaResponseEvent extends ApiResponseEvent {

    private final VppVisaResponse mVppVisaResponse;

    public VppVisaResponseEvent(VppVisaResponse response, int requestCode) {
        super(requestCode);
        mVppVisaResponse = response;
    }

    public VppVisaResponse getVppVisaResponse() {
        return mVppVisaResponse;
    }

}
