package ie.calronia.ptsbandroid.adapters.callbacks;

/***
 * Provides support for item selection events in an adapter
 */
public interface ItemEventListener {
	/**
	 * Both callbacks receive the item's position in the adapter.
	 */
	void onItemSelected(int position);
	void onItemDeselected(int position);
}
