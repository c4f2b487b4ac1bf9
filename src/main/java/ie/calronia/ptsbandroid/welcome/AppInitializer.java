package ie.calronia.ptsbandroid.welcome;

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

}
