package ie.calronia.ptsbandroid.events;

import ie.calronia.ptsbandroid.adapters.SettingsWrapper;

/**
 * Bus event carrying the shortcut the user removed from the home grid.
 */
public class AdapterItemSupplier {
    private final SettingsWrapper adapterItem;

    public AdapterItemSupplier(SettingsWrapper adapterItem) {
        this.adapterItem = adapterItem;
    }

    public SettingsWrapper getAdapterItem() {
        return adapterItem;
    }
}
