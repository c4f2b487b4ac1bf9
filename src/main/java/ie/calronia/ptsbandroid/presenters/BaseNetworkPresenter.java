package ie.calronia.ptsbandroid.presenters;

import com.squareup.otto.Subscribe;

import app.bus.EventBus;

import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.ptsbandroid.helpers.stores.AccountsListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * keeps track of number of pending Network requests
 * <p/>
 * when pendingCount reaches 0, all Network requests are done
 */
public abstract class BaseNetworkPresenter {
    /**
     * The number of pending http requests
     */
    private static int pendingCount;

    /**
     * unique singleton for this instance
     */
    protected static BaseNetworkPresenter instance;

    /**
     * Listeners are held weakly so a finished screen can be collected. Cleared references stay in
     * the list until reset.
     */
    private static ArrayList<WeakReference<AccountsListener>> listeners = new ArrayList<>();
    private boolean busRegistered;

    public static BaseNetworkPresenter getInstance() {
        return instance;
    }

    private void notifyAllListeners() {
        // Skips cleared references. Each live listener gets onAccountsLoaded once per call.
        for (WeakReference<AccountsListener> ref : listeners) if (ref != null && ref.get() != null)
            ref.get().onAccountsLoaded();
    }

    /**
     * Unregisters the current instance from the bus, zeroes the count and drops all listeners. It
     * holds the same class lock as the add and error-notify paths.
     */
    public static void reset() {
        synchronized (BaseNetworkPresenter.class) { //just makin' sure no one else is notifyin' when we reset
            if (instance != null)
                instance.unregisterBus();
            pendingCount = 0;
            if (listeners != null) {
                listeners.clear();
            }
        }
    }

    public void addListener(AccountsListener listener) {
        synchronized (BaseNetworkPresenter.class) {
            listeners.add(new WeakReference(listener));
        }
    }

    /**
     * called when Network requests is completed or there is an error
     */
    protected void releaseAndNotify() {
        // Notifies when the count reaches zero or below. Releases beyond the begun requests push
        // it negative, and each one notifies again.
        if (--pendingCount <= 0) {
            notifyAllListeners();
        }
    }

    public void resetCounter() {
        pendingCount = 0;
    }

    /**
     * counts one more pending http request
     */
    protected void beginRequest(final int count) {
        pendingCount++;
    }

    protected void registerBus() {
        // Idempotent per instance; a second call does not register twice.
        if (!busRegistered) {
            EventBus.getBus().register(this);
            busRegistered = true;
        }
    }

    protected void unregisterBus() {
        if (busRegistered) {
            EventBus.getBus().unregister(BaseNetworkPresenter.getInstance());
            busRegistered = false;
        }
    }

    protected BaseNetworkPresenter() {
    }

    protected void notifyProgress(final int progress) {
        for (WeakReference<AccountsListener> ref : listeners) {
            if (ref != null && ref.get() != null) {
                ref.get().onAccountsUpdated(progress);
            }
        }
    }

    /**
     * notifies listeners while requests are still pending
     */
    protected void notifyPendingComplete() {
        // Fires only while requests are outstanding; with a count of 0 nothing is sent.
        if (pendingCount > 0) {
            for (WeakReference<AccountsListener> ref : listeners) {
                if (ref != null && ref.get() != null) {
                    ref.get().onAccountsStarted();
                }
            }
        }
    }

    protected void notifyBusy(final int errorCode) {
        synchronized (BaseNetworkPresenter.class) {
            for (WeakReference<AccountsListener> ref : listeners) {
                if (ref != null && ref.get() != null) {
                    ref.get().onAccountsError(errorCode);
                }
            }
        }
    }

    /**
     * reports a global Network error to all listeners
     */
    @Subscribe
    public void onNetworkErrorResponseReceivedEvent(final NetworkErrorResponseReceivedEvent networkErrorResponseReceivedEvent) {
        synchronized (BaseNetworkPresenter.class) {
            for (WeakReference<AccountsListener> ref : listeners) {
                if (ref != null && ref.get() != null) {
                    // Every network error event on the bus reaches all listeners with the fixed
                    // code 3000, whatever the event holds.
                    ref.get().onAccountsError(3000);
                }
            }
        }

    }
}
