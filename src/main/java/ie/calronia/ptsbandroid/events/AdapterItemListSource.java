package ie.calronia.ptsbandroid.events;

import ie.calronia.ptsbandroid.adapters.SettingsWrapper;

import java.util.List;

/**
 * Bus event carrying the home grid's shortcuts in their new order.
 */
public class AdapterItemListSource {
    private final List<SettingsWrapper> adapterItems;

    public AdapterItemListSource(List<SettingsWrapper> adapterItems) {
        this.adapterItems = adapterItems;
    }

    public List<SettingsWrapper> getAdapterItems() {
        return adapterItems;
    }
}
