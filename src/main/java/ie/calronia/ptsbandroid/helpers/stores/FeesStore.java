/*
 * Caches one fees response for the whole process and tells weakly held listeners when a fetch
 * starts, finishes or fails. getInstance starts a fetch whenever nothing is cached and none is
 * pending. fetchFees registers on the bus and sends the call with request code 3189. The bus
 * handlers then store the response or report errors, and count pendingRequests down. The cache,
 * counter and listener list are only touched under the class lock, and reset drops all three along
 * with the bus registration.
 */
package ie.calronia.ptsbandroid.helpers.stores;

import com.squareup.otto.Subscribe;

import app.api.services.CreditApplicationService;
import app.bus.EventBus;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.FeesEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.responses.FeesResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class FeesStore {

	/**
	 * Zero means no fetch is in flight; fetchFees sets it to one, and each fees event, plus each
	 * API or network error for code 3189, lowers it by one.
	 */
	private static int pendingRequests = 0;
	private static FeesResponse fees = null;
	private static ArrayList<WeakReference<FeesListener>> listeners = new ArrayList<>();

	private static FeesStore instance = new FeesStore();

	private boolean registered;

	private FeesStore() {
	}

	//----------------------------------------------------------------------------------------------
	// Public Methods
	//----------------------------------------------------------------------------------------------

	public static FeesStore getInstance() {
		synchronized (FeesStore.class) {
			// Calling getInstance can thus start a network request itself; when fees are cached or
			// a fetch is pending it returns with no side effect.
			if (pendingRequests == 0 && fees == null) instance.fetchFees();
		}

		return instance;
	}

	public static void reset() {
		synchronized (FeesStore.class) {
			if (instance != null) instance.unregisterBus();
			pendingRequests = 0;
			fees = null;
			if (listeners != null) listeners.clear();
		}
	}

	public void addListener(FeesListener listener) {
		synchronized (FeesStore.class) {
			// With fees cached, the listener is told loaded at once and is not kept, so it hears
			// no later events. Otherwise it is stored and learns right away whether a request is
			// pending, or gets onFeesError(null) when none is.
			if (fees != null) {
				listener.onFeesLoaded();
			} else {
				listeners.add(new WeakReference<>(listener));

				if (pendingRequests > 0) listener.onFeesRequested();
				else listener.onFeesError(null);
			}
		}
	}

	public void fetchFees() {
		synchronized (FeesStore.class) {
			registerBus();
			// The counter is zeroed before the check, so repeated calls never push it above one.
			pendingRequests = 0;

			String msisdn = "MP-not-set";
			String password = "MP-not-set";

			if (fees == null) {
				CreditApplicationService.fetchFees(msisdn, password, 3189);
				pendingRequests++;
			}

			if (pendingRequests > 0)
				for (WeakReference<FeesListener> listener : listeners) {
					if (listener != null && listener.get() != null) {
						listener.get().onFeesRequested();
					}
				}
		}
	}

	public FeesResponse getFees() {
		synchronized (FeesStore.class) {
			return fees;
		}
	}

	protected void registerBus() {
		if (!registered) {
			EventBus.getBus().register(this);
			registered = true;
		}
	}

	public void removeListener(FeesListener listener) {
		if (listener != null) {
			synchronized (FeesStore.class) {
				// drops the given listener and any cleared references
				Iterator<WeakReference<FeesListener>> iterator = listeners.iterator();
				while (iterator.hasNext()) {
					WeakReference<FeesListener> leaner = iterator.next();
					if (leaner != null && leaner.get() != null && !listener.equals(leaner.get())) {
						continue;
					}
					iterator.remove();
				}
			}
		}
	}

	//----------------------------------------------------------------------------------------------
	// Bus Handlers
	//----------------------------------------------------------------------------------------------

	protected void unregisterBus() {
		if (registered) {
			EventBus.getBus().unregister(this);
			registered = false;
		}
	}

	@Subscribe
	public void onApiErrorResponseReceivedEvent(ApiErrorResponseReceivedEvent event) {
		if (event.getRequestCode() == 3189) {
			synchronized (FeesStore.class) {
				pendingRequests--;

				for (WeakReference<FeesListener> listener : listeners) {
					if (listener != null && listener.get() != null) {
						// Only an error whose first validation error id is 6465 reaches listeners,
						// and that also marks the event handled; any other API error for 3189 just
						// lowers the counter.
						if (event.getErrorData() != null
								&& event.getErrorData().getValidationErrors() != null
								&& !event.getErrorData().getValidationErrors().isEmpty()
								&& event.getErrorData().getValidationErrors().get(0).getId() == 6465) {
							event.setAlreadyHandled(true);
							listener.get().onFeesError(event.getErrorData());
						}
					}
				}
			}
		}
	}

	@Subscribe
	public void onFeesEvent(FeesEvent event) {
		synchronized (FeesStore.class) {
			// The response is stored before the callbacks, so a listener that calls getFees inside
			// onFeesLoaded already sees it; the counter drops after the loop.
			fees = event.getFeesResponse();

			// A listener may remove itself while it hears (the product overview does), so a copy is walked.
			for (WeakReference<FeesListener> listener : new ArrayList<>(listeners)) {
				if (listener != null && listener.get() != null) {
					listener.get().onFeesLoaded();
				}
			}
			pendingRequests--;
		}
	}

	@Subscribe
	public void onNetworkErrorResponseReceivedEvent(NetworkErrorResponseReceivedEvent event) {
		if (event.getRequestCode() == 3189) {
			synchronized (FeesStore.class) {
				pendingRequests--;
				for (WeakReference<FeesListener> listener : listeners) {
					if (listener != null && listener.get() != null) {
						// Network failures reach listeners with a null error, the same value
						// addListener passes when nothing is pending.
						listener.get().onFeesError(null);
					}
				}
			}
		}
	}
}
