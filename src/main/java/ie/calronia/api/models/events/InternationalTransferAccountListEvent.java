/*
 * Delivers a list of InternationalTransferAccount entries for one request; the request code goes
 * to ApiResponseEvent and the list is returned by reference, so changes a subscriber makes to it
 * are seen by anyone else holding the event.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.InternationalTransferAccount;

import java.util.List;

public class InternationalTransferAccountListEvent extends ApiResponseEvent {

    private final List<InternationalTransferAccount> mInternationalTransferAccounts;

    public InternationalTransferAccountListEvent(int requestCode, List<InternationalTransferAccount> internationalTransferAccounts) {
        super(requestCode);
        this.mInternationalTransferAccounts = internationalTransferAccounts;
    }

    public List<InternationalTransferAccount> getInternationalTransferAccounts() {
        return mInternationalTransferAccounts;
    }

}
