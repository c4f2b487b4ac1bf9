package ie.calronia.ptsbandroid.events;

import ie.calronia.ptsbandroid.adapters.SettingsWrapper;

/**
 * getAdapterItem never returns normally; throw null raises NullPointerException.
 */
public class AdapterItemSupplier {
    public SettingsWrapper getAdapterItem() {
        throw null;
    }
}
