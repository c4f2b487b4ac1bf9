/*
 * Callbacks that an accounts store sends as loads start, update, finish or fail.
 */
package ie.calronia.ptsbandroid.helpers.stores;

public interface AccountsListener {
	void onAccountsLoaded();
	void onAccountsError(int requestCode);
	void onAccountsStarted();
	void onAccountsUpdated(int requestCode);
}
