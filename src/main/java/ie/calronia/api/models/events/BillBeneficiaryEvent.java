/*
 * Wraps a list of BillBeneficiary objects with its request code; unlike several sibling events,
 * this constructor takes the request code first.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.BillBeneficiary;

import java.util.List;

public class BillBeneficiaryEvent extends ApiResponseEvent {

    private final List<BillBeneficiary> mBillBeneficiaries;

    public BillBeneficiaryEvent(final int requestCode, final List<BillBeneficiary> billBeneficiaries) {
        super(requestCode);
        mBillBeneficiaries = billBeneficiaries;
    }

    public List<BillBeneficiary> getBillBeneficiaries() {
        return mBillBeneficiaries;
    }
}
