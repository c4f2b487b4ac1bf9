package ie.calronia.ptsbandroid.welcome;

import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.helpers.stores.EligibleAccountStore;
import ie.calronia.ptsbandroid.helpers.stores.FeesStore;
import ie.calronia.ptsbandroid.helpers.stores.LookupStore;

public class AppInitializer {

    private static AppInitializer instance = new AppInitializer();

    protected AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return instance;
    }

    /**
     * Resets the cached stores; failures are only logged.
     */
    public static void initLibraries() {
        // One try covers all three resets, so a failure in one skips the resets after it and is
        // only printed.
        try {
            FeesStore.reset();
            EligibleAccountStore.reset();
            LookupStore.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the local session after a logout was asked of the server: what the login told about
     * the customer and the user's cached data are dropped.
     */
    public static void resetSession() {
        clearSession();
        clearUserData();
    }

    /**
     * Drops what the last login told about the customer (name, mobile details, loan state). The
     * API session's token and id are left to LoginApi's logout, which clears them after its
     * request is sent.
     */
    public static void clearSession() {
        PtsbApplication.getInstance().clearCustomer();
    }

    /**
     * Drops the user's cached data: the fees, eligible accounts and lookups the stores keep.
     */
    public static void clearUserData() {
        initLibraries();
    }

}
