/*
 * Delivers the eligible accounts list with the request code it answers; it does not extend
 * ApiResponseEvent and keeps the request code in its own field.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.EligibleAccount;

import java.util.List;

public class EligibleAccountsEvent {

    private final List<EligibleAccount> mEligibleAccounts;
    private final int mRequestCode;

    public EligibleAccountsEvent(List<EligibleAccount> eligibleAccounts, int requestCode) {
        this.mEligibleAccounts = eligibleAccounts;
        this.mRequestCode = requestCode;
    }

    public List<EligibleAccount> getEligibleAccounts() {
        return mEligibleAccounts;
    }

    public int getRequestCode() {
        return mRequestCode;
    }
}
