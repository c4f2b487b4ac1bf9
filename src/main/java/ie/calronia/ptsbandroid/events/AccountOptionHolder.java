/*
 * Wraps one selected TransferSelection, set once in the constructor and read back through
 * getAccountOption; with no setter, it never changes.
 */
package ie.calronia.ptsbandroid.events;

import ie.calronia.ptsbandroid.models.TransferSelection;

import java.util.ArrayList;

public class AccountOptionHolder {
    private TransferSelection accountOption;

    public AccountOptionHolder(ArrayList<TransferSelection> accountOptions, TransferSelection accountOption) {
        this.accountOption = accountOption;
    }

    public TransferSelection getAccountOption() {
        return accountOption;
    }
}
