/*
 * Keeps one process-wide cache of eligible accounts as title/subtitle items and relays event-bus
 * results to weakly held listeners. The single instance registers on the bus when the class loads.
 * Its subscriber methods rebuild the cache from accounts events and send out update, loaded and
 * error callbacks. All static state is read and written under the class lock. reset clears the
 * cache and listeners and detaches the instance from the bus.
 */
package ie.calronia.ptsbandroid.helpers.stores;

import com.squareup.otto.Subscribe;

import ie.calronia.api.models.EligibleAccount;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.EligibleAccountsEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.ptsbandroid.model.NamedItem;

import app.bus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EligibleAccountStore {

	/**
	 * Counts outstanding loads; each accounts event lowers it, and onAccountsLoaded fires once it
	 * reaches zero or below.
	 */
	private static int pendingRequests = 0;

	private static ArrayList<NamedItem> accounts = null;
	/**
	 * Weak references let a listener be collected without being removed, and every callback loop
	 * skips cleared entries.
	 */
	private static ArrayList<WeakReference<AccountsListener>> listeners = new ArrayList<>();

	private static EligibleAccountStore instance = new EligibleAccountStore();

	private boolean registered;

	private EligibleAccountStore() {
		registerBus();
	}

	/**
	 * Gives each account a NamedItem whose title is the account number and whose subtitle is the
	 * name, a dash, then the last four digits, e.g. Savings and 1234 give Savings - 1234; null
	 * input yields an empty list, not null.
	 */
	private ArrayList<NamedItem> buildAccounts(List<EligibleAccount> accounts) {
		ArrayList<NamedItem> list = new ArrayList<>();
		if (accounts == null) return list;

		NamedItem item;
		String subStr;
		for (EligibleAccount account : accounts) {
			subStr = account.getAccountName() + " - " + account.getLast4Digits();
			item = new NamedItem(account.getAccountNumber(), subStr);
			list.add(item);
		}

		return list;
	}

	public static EligibleAccountStore getInstance() {
		return instance;
	}

	/**
	 * After reset the instance still exists but gets no bus events until registerBus runs again,
	 * and getAccounts returns null until new data is set.
	 */
	public static void reset() {
		synchronized (EligibleAccountStore.class) {
			if (instance != null) instance.unregisterBus();
			pendingRequests = 0;
			accounts = null;
			if (listeners != null) listeners.clear();
		}
	}

	//----------------------------------------------------------------------------------------------
	// Public Methods
	//----------------------------------------------------------------------------------------------

	public void addListener(AccountsListener listener) {
		synchronized (EligibleAccountStore.class) {
			listeners.add(new WeakReference<>(listener));
		}
	}

	/**
	 * Matches against the account number, since buildAccounts stores it as the title, and returns
	 * that item's subtitle; a null name, no cache or no match each give null.
	 */
	public String findDisplayName(String accountName) {
		if (accountName != null) {
			synchronized (EligibleAccountStore.class) {
				if (accounts != null) {
					for (NamedItem acct : accounts) {
						if (accountName.equals(acct.getTitle())) {
							return acct.getSubtitle();
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the shared list itself, not a copy, or null before any load and after reset.
	 */
	public ArrayList<NamedItem> getAccounts() {
		synchronized (EligibleAccountStore.class) {
			return accounts;
		}
	}

	protected void registerBus() {
		if (!registered) {
			EventBus.getBus().register(this);
			registered = true;
		}
	}

	public void setAccounts(List<EligibleAccount> accounts) {
		synchronized (EligibleAccountStore.class) {
			EligibleAccountStore.accounts = buildAccounts(accounts);
		}
	}

	//----------------------------------------------------------------------------------------------
	// Bus Handlers
	//----------------------------------------------------------------------------------------------

	protected void unregisterBus() {
		if (registered) {
			EventBus.getBus().unregister(getInstance());
			registered = false;
		}
	}

	@Subscribe
	public void onApiErrorResponseReceivedEvent(ApiErrorResponseReceivedEvent event) {
		// Only request code 3187, which is toRequestCode(187), is handled here, and listeners get
		// 187 back with the 3000 offset removed.
		if (event.getRequestCode() == toRequestCode(187)) {
			int key = event.getRequestCode() - 3000;

			synchronized (EligibleAccountStore.class) {
				for (WeakReference<AccountsListener> listener : listeners) {
					if (listener != null && listener.get() != null) {
						listener.get().onAccountsError(key);
					}
				}
			}
		}
	}

	@Subscribe
	public void onEligibleAccountsEvent(EligibleAccountsEvent event) {
		int key = event.getRequestCode() - 3000;

		synchronized (EligibleAccountStore.class) {
			// The cache is replaced only for key 187, but every accounts event still notifies
			// listeners and counts down pendingRequests.
			if (key == 187) {
				accounts = buildAccounts(event.getEligibleAccounts());
			}

			for (WeakReference<AccountsListener> listener : listeners) {
				if (listener != null && listener.get() != null) {
					listener.get().onAccountsUpdated(key);
				}
			}
			if (--pendingRequests <= 0) {
				for (WeakReference<AccountsListener> listener : listeners) {
					if (listener != null && listener.get() != null) {
						listener.get().onAccountsLoaded();
					}
				}
			}
		}
	}

	@Subscribe
	public void onNetworkErrorResponseReceivedEvent(NetworkErrorResponseReceivedEvent event) {
		synchronized (EligibleAccountStore.class) {
			for (WeakReference<AccountsListener> listener : listeners) {
				if (listener != null && listener.get() != null) {
					// Network errors are not filtered by request code, and listeners always
					// receive 3000, which is toRequestCode(0).
					listener.get().onAccountsError(3000);
				}
			}
		}
	}

	//----------------------------------------------------------------------------------------------
	// Private Methods
	//----------------------------------------------------------------------------------------------

	private int toRequestCode(int code) {
		return code + 3000;
	}
}
