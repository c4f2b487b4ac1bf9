package ie.calronia.ptsbandroid.events;

import ie.calronia.ptsbandroid.adapters.SettingsWrapper;

import java.util.List;

/**
 * getAdapterItems never returns normally; throw null raises NullPointerException.
 */
public class AdapterItemListSource {
    public List<SettingsWrapper> getAdapterItems() {
        throw null;
    }
}
