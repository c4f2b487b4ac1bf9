/*
 * Carries a CreditCardApplicationResponse with its request code. It also declares two public int
 * constants: REQUEST_FROM_APPLICATIONS with value 1 and REQUEST_FROM_PRODUCT with value 2.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.CreditCardApplicationResponse;

public class CreditCardApplicationEvent extends ApiResponseEvent {

    public static final int REQUEST_FROM_APPLICATIONS = 1;

    public static final int REQUEST_FROM_PRODUCT = 2;

    private CreditCardApplicationResponse mResponse;

    public CreditCardApplicationEvent(final CreditCardApplicationResponse response, final int requestCode) {

        super(requestCode);
        mResponse = response;
    }

    public CreditCardApplicationResponse getResponse() {
        return mResponse;
    }
}
