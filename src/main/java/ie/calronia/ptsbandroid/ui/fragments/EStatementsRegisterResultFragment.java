/*
 * Shows the outcome of an e-statements registration, choosing a success or failure layout from the
 * launching arguments, and offers buttons that lead to the main screen, the registration screen or
 * the accounts view. The repeat button starts a two-step chain keyed by request code 31. It
 * requests account summaries; the summary event then requests e-statement sign-up data, and the
 * sign-up event opens the registration activity with both lists and finishes this one. The flag
 * mRequestInProgress blocks a second chain while one runs and makes both event handlers ignore
 * events that arrive when no chain is active. Error responses are flagged to the activity before
 * the base handling runs.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.AccountApi;
import app.api.services.StatementService;

import icepick.State;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.events.AccountSummaryListEvent;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.GetSignupForEstatementsResponseEvent;
import ie.calronia.api.models.responses.EStatementSignUpAccountInfo;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.EStatementsRegisterActivity;
import ie.calronia.ptsbandroid.ui.activities.EStatementsRegisterResultActivity;
import ie.calronia.ptsbandroid.ui.activities.EStatementsViewAccountsActivity;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;

import java.util.ArrayList;

public class EStatementsRegisterResultFragment extends EventBusFragment {
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.containerSuccessful)
    RelativeLayout mContainerSuccessful;

    @BindView(R.id.containerFailed)
    RelativeLayout mContainerFailed;

    @BindView(R.id.estatements_register_result_head_text)
    TextView mTvHeadText;

    @BindView(R.id.textViewErrorMessage)
    TextView mTvErrorMessage;

    @BindView(R.id.container_details)
    LinearLayout mContainerDetails;

    @BindView(R.id.estatements_register_result_account_text)
    TextView mTvRegisteredAccount;

    @BindView(R.id.button_repeat)
    RelativeLayout mBtnRepeat;

    @BindView(R.id.button_view)
    RelativeLayout mBtnView;

    @BindView(R.id.button_cancel)
    RelativeLayout mBtnCancel;

    @BindView(R.id.button_tryagain)
    RelativeLayout mBtnTryAgain;

    /**
     * Failure text from the arguments; when it is null the error message view is hidden rather
     * than left empty.
     */
    @State
    String mFailMessage;

    @State
    ArrayList<String> mAccountNameList;

    /**
     * True from a repeat tap until the sign-up response arrives; it also sets the progress bar's
     * visibility when the view is rebuilt.
     */
    @State
    boolean mRequestInProgress = false;

    /**
     * Filled by the summary event and forwarded as an extra to the registration activity.
     */
    @State
    public ArrayList<AccountSummary> mAccountSummaries = new ArrayList();

    /**
     * Selects the success or failure layout, whether the options menu is inflated, and whether
     * onResume adds a tracking extra.
     */
    @State
    boolean isSuccess;

    @State
    public ArrayList<EStatementSignUpAccountInfo> mAccountInfoList = new ArrayList();

    public static EStatementsRegisterResultFragment newInstance() {
        return new EStatementsRegisterResultFragment();
    }

    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent apiErrorResponseReceivedEvent) {
        // The kill-on-network-error setting is true only for errors that carry request code 31,
        // the code used by both requests of the repeat chain, and false for any other code. The
        // base handler then runs as usual.
        getPtsbActivity().setKillOnNetworkError(apiErrorResponseReceivedEvent.getRequestCode() == 31);
        super.handleApiErrorResponse(apiErrorResponseReceivedEvent);
    }

    @Subscribe
    public void onAccountSummaryListEvent(AccountSummaryListEvent accountSummaryListEvent) {
        // Both conditions are needed: events with another code belong to other requests, and a
        // matching event that arrives with no chain active is ignored.
        if (accountSummaryListEvent.getRequestCode() == 31 && mRequestInProgress) {
            mAccountSummaries = (ArrayList<AccountSummary>) accountSummaryListEvent.getAccountSummaries();
            // Second step of the chain. It reuses code 31 so that the sign-up response passes the
            // same filter below, and mRequestInProgress stays true until that response arrives.
            StatementService.fetchSignUpForEStatements(AnalyticsTracker.getInstance().getPrefixedPage(),
                    AnalyticsTracker.getInstance().getPrefixedPage(), 31);
        }
    }

    @OnClick
    public void onCancelButtonClicked() {
        AnalyticsTracker.getInstance().trackInteraction(this.getString(R.string.analytics_button_cancel),
                this.getString(R.string.analytics_placement_bottom_right));
        // Starts the main screen and finishes this activity, as navigateToMain does, but also
        // records the cancel tap.
        startActivity(new Intent(this.getActivity(), MainActivity.class));
        this.getActivity().finish();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Only the success screen gets this menu, which holds the home action handled in
        // onOptionsItemSelected.
        if (isSuccess) {
            menuInflater.inflate(R.menu.menu_estatements_register_result, menu);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_estatements_register_result, viewGroup, false);
    }

    @Subscribe
    public void onGetSignupForEstatementsResponseEvent(GetSignupForEstatementsResponseEvent getSignupForEstatementsResponseEvent) {
        if (getSignupForEstatementsResponseEvent.getRequestCode() == 31 && mRequestInProgress) {
            mAccountInfoList = (ArrayList<EStatementSignUpAccountInfo>) getSignupForEstatementsResponseEvent.getGetSignUpForEStatementsResponse().getStatementAccounts();
            Logger.log(this, "mAccountInfoList: " + mAccountInfoList);
            // The chain ends here; clearing the flag lets a later repeat tap start a new one.
            mRequestInProgress = false;
            mProgressBar.setVisibility(View.INVISIBLE);
            Intent intent = new Intent(this.getActivity(), EStatementsRegisterActivity.class);
            // Both lists travel as extras, so the registration activity starts with the data
            // fetched during this chain.
            intent.putExtra(EStatementsRegisterActivity.EXTRA_ACCOUNT_SUMMARY_LIST, mAccountSummaries);
            intent.putExtra(EStatementsRegisterActivity.EXTRA_ACCOUNT_INFO_LIST, mAccountInfoList);
            startActivity(intent);
            this.getActivity().finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_home) {
            return this.navigateToMain();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @OnClick
    public void onRepeatButtonClicked() {
        // The interaction is tracked on every tap, even a tap that the guard below ignores.
        AnalyticsTracker.getInstance().trackInteraction(this.getString(R.string.analytics_button_estatements_register_more),
                this.getString(R.string.analytics_placement_bottom_left));
        // Prevents a second fetch while one is outstanding. For example, two taps before the
        // summary response arrives produce only one request.
        if (!mRequestInProgress) {
            mRequestInProgress = true;
            mProgressBar.setVisibility(View.VISIBLE);
            AccountApi.getAccountSummaries(AnalyticsTracker.getInstance().prefixSource(
                    this.getString(R.string.analytics_estatements_register_confirmation)),
                    AnalyticsTracker.getInstance().prefixSource(this.getString(R.string.analytics_estatements_register_step2)),
                    31);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackFormPageView(this.getString(R.string.analytics_estatements_register_confirmation),
                this.getString(R.string.analytics_section_account),
                this.getString(R.string.analytics_contenttype_registration),
                this.getString(R.string.analytics_categorylevel1_estatements_registration),
                isSuccess ? new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_estatements_register), 1) : null);
    }

    @OnClick
    public void onTryAgainButtonClicked() {
        AnalyticsTracker.getInstance().trackInteraction(this.getString(R.string.analytics_button_edit),
                this.getString(R.string.analytics_placement_bottom_right));
        startActivity(new Intent(this.getActivity(), EStatementsRegisterActivity.class));
        this.getActivity().finish();
    }

    @OnClick
    public void onViewButtonClicked() {
        AnalyticsTracker.getInstance().trackInteraction(this.getString(R.string.analytics_button_estatements_register_view),
                this.getString(R.string.analytics_placement_bottom_right));
        startActivity(new Intent(this.getActivity(), EStatementsViewAccountsActivity.class));
        this.getActivity().finish();
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.setHasOptionsMenu(true);
        if (this.getPtsbActivity().getSupportActionBar() != null) {
            this.getPtsbActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // Arguments are read only when there is no saved state, so restored @State values are not
        // overwritten by them. With no arguments at all, isSuccess stays false and the failure
        // layout is shown.
        if (bundle == null && this.getArguments() != null) {
            mAccountNameList = this.getArguments().getStringArrayList(EStatementsRegisterResultActivity.EXTRA_ACCOUNT_NAME_LIST);
            mFailMessage = this.getArguments().getString(EStatementsRegisterResultActivity.EXTRA_FAIL_MESSAGE);
            this.isSuccess = this.getArguments().getBoolean(EStatementsRegisterResultActivity.EXTRA_IS_SUCCESS);
        }
        Logger.log(this, "mAccountNameList: " + this.mAccountNameList);
        // The success layout needs no changes here; only the failure branch swaps the containers
        // and buttons.
        if (this.isSuccess) {
            ViewUtils.setActionBarTitle(this.getPtsbActivity().getSupportActionBar(),
                    this.getResources().getString(R.string.title_estatements_registeration_complete));
        } else {
            ViewUtils.setActionBarTitle(this.getPtsbActivity().getSupportActionBar(),
                    this.getResources().getString(R.string.title_estatements_registeration_failed));
            if (mFailMessage != null) {
                mTvErrorMessage.setText(mFailMessage);
            } else {
                mTvErrorMessage.setVisibility(View.INVISIBLE);
            }
            mContainerSuccessful.setVisibility(View.GONE);
            mContainerFailed.setVisibility(View.VISIBLE);
            mTvHeadText.setText(this.getString(R.string.estatements_list_header_failed));
            mBtnRepeat.setVisibility(View.GONE);
            mBtnView.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnTryAgain.setVisibility(View.VISIBLE);
        }
        // Only the first account name is shown; for example, a list of "A" and "B" shows "A". A
        // null or empty list leaves the layout's text unchanged.
        if (mAccountNameList != null && !mAccountNameList.isEmpty()) {
            mTvRegisteredAccount.setText(this.mAccountNameList.get(0));
        }
        // Shows the progress indicator again if a chain was still running when the view was
        // recreated.
        if (mRequestInProgress) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    public boolean navigateToMain() {
        startActivity(new Intent(this.getActivity(), MainActivity.class));
        this.getActivity().finish();
        // Returning true tells the menu system that the item was handled.
        return true;
    }
}
