/*
 * Wraps a VppCustomer with the request code passed to ApiResponseEvent, with the customer first in
 * the constructor.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.VppCustomer;

public class VppCustomerEvent extends ApiResponseEvent {

    private final VppCustomer mVppCustomer;

    public VppCustomerEvent(VppCustomer vppCustomer, int requestCode) {
        super(requestCode);
        mVppCustomer = vppCustomer;
    }

    public VppCustomer getVppCustomer() {
        return mVppCustomer;
    }

}
