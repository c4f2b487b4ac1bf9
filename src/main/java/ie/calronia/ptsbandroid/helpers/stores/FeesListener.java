/*
 * Callbacks for a fees fetch that is requested, loaded or failed.
 */
package ie.calronia.ptsbandroid.helpers.stores;

import ie.calronia.api.models.responses.ErrorData;

public interface FeesListener {
	void onFeesLoaded();
	void onFeesError(ErrorData error);
	void onFeesRequested();
}
