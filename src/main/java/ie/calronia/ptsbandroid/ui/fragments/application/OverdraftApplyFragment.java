/*
 * Shows the last overdraft confirmation step and submits the application. onViewCreated reads the
 * application id and account name from the arguments that newInstance builds and shows the
 * account. It keeps the apply button disabled until FeesStore reports loaded fees, then fills the
 * fee text, enables the button and removes its listener. clickApply shows progress and sends the
 * completion request, and the Otto handlers clear progress, opening the success screen on
 * completion.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import icepick.State;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CompleteApplicationEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.FeesResponse;
import app.api.services.CreditCardApplicationService;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.stores.FeesListener;
import ie.calronia.ptsbandroid.helpers.stores.FeesStore;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.OverdraftIntroActivity;
import ie.calronia.ptsbandroid.ui.activities.application.OverdraftSuccessActivity;

public class OverdraftApplyFragment extends CreditApplicationBaseFragment {

    @BindView(R.id.overdraft_button_apply_now)
    View mBtnApply;

    @BindView(R.id.overdraft_confirmation_text_2)
    TextView mFeesText;
    @BindView(R.id.overdraft_confirmation_account)
    TextView mTvAccount;

    /**
     * Icepick saves and restores this id with the instance state, but onViewCreated overwrites it
     * from the arguments whenever they are present.
     */
    @State
    String mApplicationId;

    /**
     * Kept in a field so that onDestroy can remove the same listener instance that onViewCreated
     * added.
     */
    FeesListener feesListener;

    @OnClick(R.id.overdraft_button_apply_now)
    public void clickApply() {

        // Progress stays visible until the completion, API error or network error handler below
        // turns it off.
        setProgressShowing(true);
        JsonObject params = new JsonObject();
        params.addProperty("ApplicationID", mApplicationId);
        params.addProperty("ProductType", "Overdraft");
        // Nothing is read back from this call here, so progress is cleared only by the event
        // handlers below.
        CreditCardApplicationService.completeApplication("MP-not-set", "MP-not-set", "Overdraft", params, 1779);
    }

    /**
     * Stores the id and the caller's data bundle under the keys that onViewCreated reads back, so
     * the key strings in both places must match.
     */
    public static OverdraftApplyFragment newInstance(String applicationId, Bundle applicationData) {
        OverdraftApplyFragment instance = new OverdraftApplyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg_applicationId", applicationId);
        bundle.putBundle("arg_applicationData", applicationData);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setApplicationType(CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT);

        String accountName = null;

        // Without arguments the id keeps its restored or null value and the account label is
        // cleared, and a missing data bundle also leaves accountName null.
        if (getArguments() != null) {
            mApplicationId = getArguments().getString("arg_applicationId");

            Bundle bundle = getArguments().getBundle("arg_applicationData");

            if (bundle != null) {
                accountName = bundle.getString("data_accountName");
            }
        }

        mTvAccount.setText(accountName);
        // Disabled first so that the application cannot be submitted before the fees have been
        // shown.
        mBtnApply.setEnabled(false);

        feesListener = new FeesListener() {
            @Override
            public void onFeesRequested() {

            }

            @Override
            public void onFeesLoaded() {

                FeesResponse response = FeesStore.getInstance().getFees();
                mFeesText.setText(getString(R.string.overdraft_confirmation_text_2_v2,
                        response.getOverdraftOneOffFee().getFormattedString(),
                        response.getOverdraftAnnualFee().getFormattedString()));
                mBtnApply.setEnabled(true);
                // Removes itself after the first load so later fee updates do not change this
                // screen. onDestroy still removes the same listener again.
                FeesStore.getInstance().removeListener(this);
            }

            @Override
            public void onFeesError(ErrorData error) {
                getPtsbActivity().showError(error);
            }
        };
        FeesStore.getInstance().addListener(feesListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_overdraft_apply, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // feesListener is null if onViewCreated never ran, and it may already have been removed
        // after loading. Any exception is printed, so destruction carries on.
        try {
            FeesStore.getInstance().removeListener(feesListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onCancelEventReceived(ToggleState toggleState) {

        // The toggle works as a one-shot flag. Only a disabled state opens the cancel prompt, and
        // it is enabled before the dialog opens, so a repeated event does nothing.
        if (!toggleState.isEnabled()) {

            // Avoid opening multiple dialogs
            toggleState.setEnabled(true);
            OverdraftIntroActivity.showCancelApplication(getActivity(), true);
        }
    }

    @Subscribe
    public void onCompleteApplicationEvent(CompleteApplicationEvent event) {

        setProgressShowing(false);

        // navigate to submission success screen
        OverdraftSuccessActivity.launchActivity(getContext());
    }

    @Subscribe
    public void onApiErrorResponseReceivedEvent(ApiErrorResponseReceivedEvent event) {
        setProgressShowing(false);
    }

    @Subscribe
    public void onNetworkErrorResponseReceivedEvent(NetworkErrorResponseReceivedEvent event) {
        setProgressShowing(false);
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex event) {
        // Only index 0 acts, and every other index is ignored.
        if (event.getIndex() == 0) {
            // Logout and navigate to the home screen
            getPtsbActivity().logout();
            PtsbBaseActivity.navigateToHomeScreen(getActivity());
        }
    }
}
