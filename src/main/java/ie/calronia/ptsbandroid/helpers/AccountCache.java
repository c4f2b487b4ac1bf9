/*
 * Holds one shared list of BranchLocation entries and finds one by matching both name and
 * formatted address, ignoring case. The list is supplied from outside through setAccounts and is
 * never filled here, so it must be set before findAccount runs. findAccount reads the list through
 * getInstance, which creates the single instance on first use.
 */
package ie.calronia.ptsbandroid.helpers;

import ie.calronia.ptsbandroid.models.BranchLocation;

import java.util.ArrayList;

/**
 * Cache of branch locations, looked up by name and address.
 *
 * @see ie.calronia.ptsbandroid.models.BranchLocation
 */

public class AccountCache {
    private static AccountCache instance;

    private ArrayList<BranchLocation> accounts;

    private AccountCache() {
    }

    public static AccountCache getInstance() {
        if (instance == null) {
            instance = new AccountCache();
        }
        return instance;
    }

    public BranchLocation findAccount(String name, String address) {
        if (name == null || address == null) {
            return null;
        }
        name = name.toLowerCase();
        address = address.toLowerCase();
        BranchLocation account;
        // The list is read from the shared instance, not from this; these are the same object
        // because the constructor is private and getInstance is the only place an instance is
        // created.
        for (BranchLocation acc : AccountCache.getInstance().getAccounts()) {
            account = acc;
            // Entries without a name are skipped instead of compared; a match needs both the
            // lower-cased name and the lower-cased formatted address to be equal.
            if (account.getName() == null) {
                continue;
            }
            if (account.getName().toLowerCase().equals(name) && account.getFormattedAddress().toLowerCase().equals(address)) {
                return account;
            }
        }
        return null;
    }

    public ArrayList<BranchLocation> getAccounts() {
        return accounts;
    }

    public void setAccounts(ArrayList<BranchLocation> accounts) {
        this.accounts = accounts;
    }
}
