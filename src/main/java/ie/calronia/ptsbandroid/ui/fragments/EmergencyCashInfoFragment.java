/*
 * Shows the static emergency cash information screen from one layout and reports a page view on
 * every resume. The page, section, content-type and category strings are the same ones the how-to
 * screen sends, and unlike that screen it sends no Swrve event.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;

public class EmergencyCashInfoFragment extends PtsbBaseFragment {

    public static EmergencyCashInfoFragment newInstance() {
        return new EmergencyCashInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container adds the view itself.
        return inflater.inflate(R.layout.fragment_emergency_cash_info, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.getInstance().trackPageView(getString(R.string.analytics_emergency_cash_how_to), getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_emergency_cash));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
