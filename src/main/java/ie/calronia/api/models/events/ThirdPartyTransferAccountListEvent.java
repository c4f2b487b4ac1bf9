/*
 * Delivers a list of third-party transfer accounts with the request code given to
 * ApiResponseEvent, so a receiver can match the list to the request it made.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.ThirdPartyTransferAccount;

import java.util.List;

public class ThirdPartyTransferAccountListEvent extends ApiResponseEvent {
    private final List<ThirdPartyTransferAccount> thirdPartyTransferAccounts;
    public ThirdPartyTransferAccountListEvent(List<ThirdPartyTransferAccount> thirdPartyTransferAccounts, int requestCode){
        super(requestCode);
        this.thirdPartyTransferAccounts = thirdPartyTransferAccounts;
    }

    public List<ThirdPartyTransferAccount> getThirdPartyTransferAccounts() {
        return thirdPartyTransferAccounts;
    }
}
