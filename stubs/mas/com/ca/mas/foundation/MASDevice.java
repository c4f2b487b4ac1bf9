/*
 * Stand-in for the CA Mobile App Services (MAS) auth SDK (not served by any registry): only the
 * members this app calls.
 */
package com.ca.mas.foundation;

/**
 * This device's registration with the gateway. The device counts as registered once the gateway
 * accepted its registration, which the first {@link MASUser#login} on it sends; the state is
 * kept in the app's preferences, so it lasts across restarts until {@link #resetLocally()}.
 */
public class MASDevice {

    private static final String KEY_REGISTERED = "device.registered";
    private static final String KEY_MAG_IDENTIFIER = "device.mag_identifier";

    private static final MASDevice CURRENT = new MASDevice();

    private MASDevice() {
    }

    /**
     * @return this device
     */
    public static MASDevice getCurrentDevice() {
        return CURRENT;
    }

    /**
     * @return whether this device is registered with the gateway
     */
    public boolean isRegistered() {
        return MAS.getPreferences().getBoolean(KEY_REGISTERED, false);
    }

    /**
     * Forgets the registration and the logged-in user on this device only; the gateway is not
     * told.
     */
    public void resetLocally() {
        MASUser.clear();
        MAS.getPreferences().edit().remove(KEY_REGISTERED).remove(KEY_MAG_IDENTIFIER).apply();
    }

    /**
     * Marks this device as registered.
     *
     * @param magIdentifier the identifier the gateway gave the device, or null
     */
    void setRegistered(String magIdentifier) {
        MAS.getPreferences().edit()
                .putBoolean(KEY_REGISTERED, true)
                .putString(KEY_MAG_IDENTIFIER, magIdentifier)
                .apply();
    }

    /**
     * @return the identifier the gateway gave this device at registration, or null
     */
    String getMagIdentifier() {
        return MAS.getPreferences().getString(KEY_MAG_IDENTIFIER, null);
    }
}
