/*
 * Caches three lookup lists received over the event bus and requests missing ones through
 * LookupService, using BaseNetworkPresenter's counter and notify helpers. resetCounter starts a
 * fetch for the second and third lists when they are still null. GetLookupDataEvent stores the
 * list picked by its request code minus 3000. Error events pass that key to notifyBusy, or 3000
 * for network errors. Reads and writes of the lists in this class happen under a class lock, and
 * reset also clears the base state.
 */
package ie.calronia.ptsbandroid.helpers.stores;

import com.squareup.otto.Subscribe;

import app.api.services.LookupService;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.GetLookupDataEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.ptsbandroid.presenters.BaseNetworkPresenter;
import ie.calronia.ptsbandroid.model.NamedItem;

import java.util.ArrayList;

public class LookupStore extends BaseNetworkPresenter {

	static {
		// Creates the singleton when the class loads; getInstance casts it back.
		instance = new LookupStore();
	}

	private static ArrayList<NamedItem> typeOneItems = null;
	private static ArrayList<NamedItem> typeTwoItems = null;
	private static ArrayList<NamedItem> typeThreeItems = null;

	private LookupStore() {
		registerBus();
	}

	public static void reset() {
		synchronized (BaseNetworkPresenter.class) {
			BaseNetworkPresenter.reset();

			typeOneItems = null;
			typeThreeItems = null;
			typeTwoItems = null;
		}

	}

	public static LookupStore getInstance() {
		return (LookupStore) instance;
	}

	@Override
	public void resetCounter() {
		synchronized (LookupStore.class) {
			super.resetCounter();

			registerBus();

			String msisdn = "MP-not-set";
			String password = "MP-not-set";

			if (typeThreeItems == null) {
				// Each fetch is sent with toRequestCode of its key, e.g. 3 becomes 3003, while
				// beginRequest gets the bare key, so replies map back by subtracting 3000.
				LookupService.fetchOccupationTypes(msisdn, password, toRequestCode(3));
				beginRequest(3);
			}
			if (typeTwoItems == null) {
				LookupService.fetchIndustryTypes(msisdn, password, toRequestCode(2));
				beginRequest(2);
			}

			notifyPendingComplete();
		}
	}

	public ArrayList<NamedItem> getTypeOneItems() {
		synchronized (LookupStore.class) {
			return typeOneItems;
		}
	}

	public ArrayList<NamedItem> getTypeTwoItems() {
		synchronized (LookupStore.class) {
			return typeTwoItems;
		}
	}

	@Subscribe
	public void onApiErrorResponseReceivedEvent(ApiErrorResponseReceivedEvent event) {
		// Only API errors for codes 3001 to 3003 are handled; any other code is ignored here.
		if (event.getRequestCode() == toRequestCode(2) ||
		        event.getRequestCode() == toRequestCode(1) ||
		        event.getRequestCode() == toRequestCode(3)) {
			notifyBusy(event.getRequestCode() - 3000);
		}
	}

	@Subscribe
	public void onGetLookupDataEvent(GetLookupDataEvent event) {
		int msgOuterId = event.getRequestCode() - 3000;

		synchronized (LookupStore.class) {
			// An unknown key stores nothing, but it still reaches notifyProgress and
			// releaseAndNotify.
			switch (msgOuterId) {
				case 1:
					typeOneItems = event.getList();
					break;
				case 2:
					typeTwoItems = event.getList();
					break;
				case 3:
					typeThreeItems = event.getList();
					break;

				default:
					break;
			}

			notifyProgress(msgOuterId);

			releaseAndNotify();
		}
	}

	@Subscribe
	@Override
	public void onNetworkErrorResponseReceivedEvent(NetworkErrorResponseReceivedEvent event) {
		notifyBusy(3000);
	}

	public ArrayList<NamedItem> getTypeThreeItems() {
		synchronized (LookupStore.class) {
			return typeThreeItems;
		}
	}

	protected int toRequestCode(int code) {
		return code + 3000;
	}

}
