/*
 * Wraps the list of BillTransferAccount objects from a response with its request code, which the
 * constructor takes first; the list is returned as stored, not copied.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.BillTransferAccount;

import java.util.List;

public class BillTransferAccountListEvent extends ApiResponseEvent {

    private final List<BillTransferAccount> mBillTransferAccounts;

    public BillTransferAccountListEvent(final int requestCode,
            final List<BillTransferAccount> billTransferAccounts) {
        super(requestCode);
        mBillTransferAccounts = billTransferAccounts;
    }

    public List<BillTransferAccount> getBillTransferAccounts() {
        return mBillTransferAccounts;
    }
}
