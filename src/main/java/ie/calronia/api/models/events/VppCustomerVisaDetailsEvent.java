/*
 * Delivers a VppCustomerVisaDetails object together with the request code given to
 * ApiResponseEvent, so receivers can match the details to their request.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.VppCustomerVisaDetails;

public class VppCustomerVisaDetailsEvent extends ApiResponseEvent {
    private final VppCustomerVisaDetails mVppCustomerVisaDetails;

    public VppCustomerVisaDetailsEvent(VppCustomerVisaDetails visaDetails, int requestCode){
        super(requestCode);
        mVppCustomerVisaDetails = visaDetails;
    }

    public VppCustomerVisaDetails getVppCustomerVisaDetails() {
        return mVppCustomerVisaDetails;
    }

}
