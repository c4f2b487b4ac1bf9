/*
 * Keeps Swrve user properties in step with the message-centre settings page. onCreate installs the
 * MessageCentreSettingsFragment and subscribes to the default SharedPreferences. Every change
 * there, whatever its key, rebuilds three Swrve properties from the offers, updates and feedback
 * preferences and sends them. The listener is removed only in onDestroy, so it covers the whole
 * activity lifetime, not just while the page is visible.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import butterknife.BindString;

import com.nearform.ptsb.business24.R;
import com.swrve.sdk.SwrveSDKBase;

import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.ui.fragments.MessageCentreSettingsFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings Activity.
 * Wraps the settings page
 * Handles preference changes to update analytics accordingly.
 */
public class MessageCentreSettingsActivity extends PtsbBaseActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * These Swrve property names are filled from string resources by
     * MessageCentreSettingsActivity_ViewBinding; updateSwrveProperties uses them as map keys.
     */
    @BindString(R.string.swrve_property_feedback)
    String mSwrvePropertyFeedback;
    @BindString(R.string.swrve_property_products_upgrades_offers)
    String mSwrvePropertyOffers;
    @BindString(R.string.swrve_property_app_updates)
    String mSwrvePropertyUpdates;

    private void updateSwrveProperties() {
        Map<String, String> myMap = new HashMap<>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Logger.log(this, "Updating Swrve properties.");
        // Each value is sent as the text of a boolean, with true for an unset preference; for
        // example, an unset offers preference and a false feedback preference send "true" and
        // "false".
        myMap.put(mSwrvePropertyOffers,
                String.valueOf(prefs.getBoolean("message_pref_offers", true)));
        myMap.put(mSwrvePropertyUpdates,
                String.valueOf(prefs.getBoolean("message_pref_updates", true)));
        myMap.put(mSwrvePropertyFeedback,
                String.valueOf(prefs.getBoolean("message_pref_feedback", true)));
        // This runs on every preference change, so each toggle sends all three properties again
        // and flushes the queue.
        SwrveSDKBase.userUpdate(myMap);
        SwrveSDKBase.sendQueuedEvents();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before super.onBackPressed() because the default back handling finishes
        // the activity with whatever result is set at that point.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageCentreSettingsFragment preferencesFragment = MessageCentreSettingsFragment.newInstance();

        if (savedInstanceState == null) {
            setInitialFragment(preferencesFragment);
        }

        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);

        setupDrawerWithHomeButton(HomeButtonState.BACK);
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        Logger.log(this, "Detected preference change");
        updateSwrveProperties();
    }
}
