/*
 * Wraps an IconLabel as a settings entry and exposes it through a public field.
 */
package ie.calronia.ptsbandroid.adapters;

import ie.calronia.ptsbandroid.models.IconLabel;

/**
 * Class to hold settings information
 */
public class SettingsWrapper {
    public IconLabel settings;

    public SettingsWrapper(IconLabel settings, boolean checked) {
        settings.getLabel();
        this.settings = settings;
    }
}
