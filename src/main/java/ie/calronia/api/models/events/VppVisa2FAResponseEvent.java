/*
 * Holds a VppVisa2FAResponse together with the request code stored by ApiResponseEvent; the
 * response is the first constructor argument.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.VppVisa2FAResponse;

public class VppVisa2FAResponseEvent extends ApiResponseEvent {

    private final VppVisa2FAResponse vppVisa2FAResponse;

    public VppVisa2FAResponseEvent(VppVisa2FAResponse response, int requestCode) {
        super(requestCode);
        vppVisa2FAResponse = response;
    }

    public VppVisa2FAResponse getVppVisa2FAResponse() {
        return vppVisa2FAResponse;
    }

}
