/*
 * Pairs a list of account summaries with the one selected from it; both references are stored as
 * passed, so later changes to the list show through getAccounts.
 */
package ie.calronia.ptsbandroid.events;

import ie.calronia.api.models.AccountSummary;

import java.util.ArrayList;

public class AccountSelection {
    private ArrayList<AccountSummary> accounts;
    private AccountSummary selectedAccount;

    public AccountSelection(ArrayList<AccountSummary> list, AccountSummary selectedAccount) {
        this.accounts = list;
        this.selectedAccount = selectedAccount;
    }

    public ArrayList<AccountSummary> getAccounts() {
        return accounts;
    }

    public AccountSummary getSelectedAccount() {
        return selectedAccount;
    }
}
