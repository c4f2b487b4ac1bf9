/*
 * Carries the MASResponse returned for a device registration, plus the request code passed to
 * ApiResponseEvent; it pairs with MagRegisterDeviceErrorEvent for the failure case.
 */
package ie.calronia.api.models.events;

import com.ca.mas.foundation.MASResponse;

public class MagRegisterDeviceSuccessEvent extends ApiResponseEvent {

    private final MASResponse response;

    public MagRegisterDeviceSuccessEvent(int requestCode, MASResponse response) {
        super(requestCode);
        this.response = response;
    }

    public MASResponse getResponse() {
        return response;
    }
}
