/*
 * Wraps one selected BillTransferAccount, set in the constructor and exposed by
 * getBillTransferAccount; with no setter, the held account does not change after construction.
 */
package ie.calronia.ptsbandroid.events;

import ie.calronia.api.models.BillTransferAccount;

import java.util.ArrayList;

public class BillTransferSelection {
    private BillTransferAccount billTransferAccount;

    public BillTransferSelection(ArrayList<BillTransferAccount> list, BillTransferAccount billTransferAccount) {
        this.billTransferAccount = billTransferAccount;
    }

    public BillTransferAccount getBillTransferAccount() {
        return billTransferAccount;
    }
}
