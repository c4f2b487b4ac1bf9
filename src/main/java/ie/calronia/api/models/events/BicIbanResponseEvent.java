/*
 * Carries a BicIbanResponse together with the request code of the call, which ApiResponseEvent
 * stores and exposes.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.BicIbanResponse;

public class BicIbanResponseEvent extends ApiResponseEvent {

    private final BicIbanResponse mBicIbanResponse;

    public BicIbanResponseEvent(final BicIbanResponse bicIbanResponse, final int requestCode) {
        super(requestCode);
        mBicIbanResponse = bicIbanResponse;
    }

    public BicIbanResponse getBicIbanResponse() {
        return mBicIbanResponse;
    }
}
