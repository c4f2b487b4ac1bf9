/*
 * Shows the static how-to-use screen for emergency cash from one layout, with no bound views or
 * state. Each resume reports a page view to the shared analytics tracker. The Swrve event fires
 * from onViewCreated, so it counts view creations rather than every return to the screen.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.nearform.ptsb.business24.R;
import com.swrve.sdk.SwrveSDKBase;

import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;

public class EmergencyCashHowToFragment extends PtsbBaseFragment {

    /**
     * Takes no arguments, so the fragment needs no bundle to restore.
     */
    public static EmergencyCashHowToFragment newInstance() {
        return new EmergencyCashHowToFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emergency_cash_how_to_use, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.getInstance().trackPageView(getString(R.string.analytics_emergency_cash_how_to), getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_emergency_cash));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SwrveSDKBase.event(getString(R.string.swrve_event_emergency_cash_how_to));
    }
}
