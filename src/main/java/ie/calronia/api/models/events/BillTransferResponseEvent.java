/*
 * Carries a BillTransferResponse and its request code; the constructor takes the request code
 * first and hands it to ApiResponseEvent, keeping only the response itself.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.BillTransferResponse;

public class BillTransferResponseEvent extends ApiResponseEvent {

    private final BillTransferResponse mBillTransferResponse;

    public BillTransferResponseEvent(final int requestCode,
            final BillTransferResponse billTransferResponse) {

        super(requestCode);
        mBillTransferResponse = billTransferResponse;
    }

    public BillTransferResponse getBillTransferResponse() {
        return mBillTransferResponse;
    }
}
