/*
 * Maps the label of the welcome menu's mortgages item to a provider that opens MortgagesActivity.
 * The table is filled when the class first loads, and getTarget returns null for unknown labels.
 */
package ie.calronia.ptsbandroid.welcome;

import android.content.Intent;

import androidx.collection.ArrayMap;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.ui.activities.MortgagesActivity;

public class WelcomeNavigation extends NavigationTarget {

    private static ArrayMap<String, NavigationTarget.Provider> targets = new ArrayMap<>();

    static
    {
        registerTargets();
    }

    public static NavigationTarget.Result getTarget(String key) {
        NavigationTarget.Provider provider = targets.get(key);
        return (provider != null) ? provider.create() : null;
    }

    private static void registerTargets() {
        PtsbApplication application = PtsbApplication.getInstance();

        // Uses the one-argument constructor, so this result is not external, unlike the mortgage
        // targets.
        targets.put(application.getString(R.string.welcome_menu_products_mortgages), () -> new NavigationTarget.Result(new Intent(application, MortgagesActivity.class)));
    }
}
