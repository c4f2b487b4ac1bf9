/*
 * Shows the e-statements information step, from which the user can continue to registration, go
 * back, or call support. On first creation the account summary and sign-up info lists come from
 * the fragment arguments, and after that they are kept in @State fields. Continuing hands both
 * lists to EStatementsRegisterActivity and finishes the current activity. Taps and page views are
 * reported through AnalyticsTracker.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.responses.EStatementSignUpAccountInfo;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.ui.activities.EStatementsInfoActivity;
import ie.calronia.ptsbandroid.ui.activities.EStatementsRegisterActivity;

import java.util.ArrayList;

public class EStatementsInfoFragment extends EventBusFragment {

    // Saved instance state
    @State
    public ArrayList<AccountSummary> mAccountSummaries = new ArrayList<>();

    @State
    public ArrayList<EStatementSignUpAccountInfo> mAccountInfoList = new ArrayList<>();

    /**
     * Returns a fragment without arguments, so both lists stay empty unless arguments are set
     * before the view is created.
     */
    public static EStatementsInfoFragment newInstance() {
        return new EStatementsInfoFragment();
    }

    /**
     * Logs the interaction before asking the host activity to call the support number.
     */
    @OnClick
    public void onCallNowClick() {
        AnalyticsTracker.getInstance().trackInteraction(
            getString(R.string.analytics_button_estatements_postal_order),
            getString(R.string.analytics_placement_bottom_centre)
        );
        getPtsbActivity().callSupport(getString(R.string.support_phone_number));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_estatements_info, container, false);
    }

    @OnClick
    public void onNoThanksButtonClick() {
        // Behaves the same as pressing the system back button.
        getActivity().onBackPressed();
    }

    @OnClick
    public void onRegisterButtonClick() {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_continue),
                                                        getString(R.string.analytics_placement_bottom_centre));

        // The lists were read with EStatementsInfoActivity keys and are written here with
        // EStatementsRegisterActivity keys. Finishing afterwards stops back from the register
        // screen from returning here.
        Intent intent = new Intent(getActivity(), EStatementsRegisterActivity.class);
        intent.putExtra(EStatementsRegisterActivity.EXTRA_ACCOUNT_SUMMARY_LIST, mAccountSummaries);
        intent.putExtra(EStatementsRegisterActivity.EXTRA_ACCOUNT_INFO_LIST, mAccountInfoList);

        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page view is reported on every resume, including returns from other screens.
        AnalyticsTracker.getInstance().trackPageView(getString(R.string.analytics_estatements_register_step1),
                getString(R.string.analytics_section_account),
                getString(R.string.analytics_contenttype_registration),
                getString(R.string.analytics_categorylevel1_estatements_registration));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read the account lists from the arguments on first creation
        if (savedInstanceState == null) {
            // On recreation the arguments are skipped so the restored lists are kept. If a key is
            // missing, getParcelableArrayList returns null and leaves that field null.
            if (getArguments() != null) {
                mAccountSummaries = getArguments().getParcelableArrayList(EStatementsInfoActivity.EXTRA_ACCOUNT_SUMMARY_LIST);
                mAccountInfoList = getArguments().getParcelableArrayList(EStatementsInfoActivity.EXTRA_ACCOUNT_INFO_LIST);
            }
        }

        // This check runs on every view creation, recreations included.
        getPtsbActivity().checkMobileNumberRegistered();
    }

}
