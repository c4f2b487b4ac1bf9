/*
 * Lists the user's account summaries. When one is tapped, it collects the statements and details
 * that account needs, then opens the account details screen. The summaries load through a single
 * request tagged 9, and mCallStatus tracks it so resumes do not repeat it once it is running or
 * done. A tap stores selectedAccount and starts a chain of requests that depends on the account
 * type; the answers come back as bus events. Each handler saves its part and either requests the
 * next part or calls openAccountDetailsScreen, which puts every non-null part into the intent. If
 * the activity is not active, navigation waits for onResume; otherwise the selection state is
 * cleared 200 ms after each attempt.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import app.api.services.AccountApi;
import app.api.services.StatementService;

import icepick.State;

import ie.calronia.api.models.AccountDetail;
import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.MortgageStatement;
import ie.calronia.api.models.PendingTransaction;
import ie.calronia.api.models.StandardTransaction;
import ie.calronia.api.models.VisaTransaction;
import ie.calronia.api.models.events.AccountDetailEvent;
import ie.calronia.api.models.events.AccountSummaryListEvent;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CustomStatementEvent;
import ie.calronia.api.models.events.CustomVisaStatementEvent;
import ie.calronia.api.models.events.MiniStatementResponseEvent;
import ie.calronia.api.models.events.MortgageStatementEvent;
import ie.calronia.api.models.events.PendingTransactionListEvent;
import ie.calronia.ptsbandroid.adapters.AccountListAdapter;
import ie.calronia.ptsbandroid.base.utils.DateUtils;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.activities.AccountDetailsActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * A fragment representing a list of accounts.
 */
public class AccountListFragment extends EventBusFragment {

    @BindView(R.id.account_list_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBarSpinner;
    @BindView(R.id.account_list_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.account_list_progress_text_view)
    TextView mProgressTextView;

    /**
     * Marked with Icepick's State so the list and call status are kept in the saved instance
     * state. The adapter holds this same list object.
     */
    @State
    ArrayList<AccountSummary> mDataset = new ArrayList<>();

    /**
     * Goes to IN_PROGRESS in sendOverviewAnalytics and to COMPLETED when the tagged answer
     * arrives; an error resets it to NOT_CALLED.
     */
    @State
    CallStatus mCallStatus = CallStatus.NOT_CALLED;

    enum CallStatus {
        NOT_CALLED,
        IN_PROGRESS,
        COMPLETED
    }

    /**
     * These per-selection results are null until their response arrives, and clearSelectedAccount
     * sets them back to null.
     */
    private ArrayList<PendingTransaction> pendingTransactions;

    private ArrayList<StandardTransaction> standardTransactions;

    private ArrayList<VisaTransaction> visaTransactions;

    private MortgageStatement mortgageStatement;

    /**
     * Taken from the latest custom or visa statement and passed to the details screen.
     */
    private boolean showMoreTransactions = false;
    /**
     * Set when results finish while the activity is not active; onResume uses it once and then
     * resets it.
     */
    private boolean navigateOnResume;
    private AccountDetail accountDetail;

    private AccountListAdapter adapter;
    private AccountSummary selectedAccount;

    private ProgressDialog progressDialog;

    /**
     * Builds the dd/MM/yyyy from and to dates for the statement requests.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SwrveSDKBase.event(getString(R.string.swrve_event_accounts_overview));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_account_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView.setHasFixedSize(false);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        adapter = new AccountListAdapter(getContext(), mDataset);
        // The list adapter is wrapped in a fade-in animation adapter; the code keeps notifying the
        // inner adapter.
        mRecyclerView.setAdapter(new jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter(adapter));

        // Every tap goes through selectAccount.
        adapter.setOnAccountClickListener((view1, account) -> onAccountClicked(view1, account));

        mProgressBarSpinner.setVisibility(View.GONE);

    }

    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent statusEvent) {

        // Only a failed summaries request (code 9) marks the activity to close on a network error;
        // any other failing request clears that flag.
        getPtsbActivity().setKillOnNetworkError(statusEvent.getRequestCode() == 9);

        super.handleApiErrorResponse(statusEvent);
        mProgressBar.setVisibility(View.GONE);
        mProgressBarSpinner.setVisibility(View.GONE);
        // Resetting the status lets onResume retry the summaries load while the list is still
        // empty.
        mCallStatus = CallStatus.NOT_CALLED;
        adapter.clearSelection();
        adapter.notifyDataSetChanged();

        // Only the dormant (234) and inactive (235) detail requests open the dialog, so only their
        // failures close it here.
        if (progressDialog != null && (statusEvent.getRequestCode() == 234 || statusEvent.getRequestCode() == 235)) {
            progressDialog.dismiss();
        }
    }

    @Subscribe
    public void onAccountDetail(AccountDetailEvent event) {

        // Every detail event overwrites the stored detail, and the code reads it with no null
        // check.
        accountDetail = event.getAccountDetail();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Current and deposit subtypes fetch a 90-day custom statement tagged 24124, and its
        // answer opens the screen. Other subtypes open the screen here only if the transactions
        // they need are already stored.
        if (accountDetail.getAccountSubtype() == AccountDetail.AccountSubtype.CURRENT ||
                accountDetail.getAccountSubtype() == AccountDetail.AccountSubtype.FIXED_DEPOSIT ||
                accountDetail.getAccountSubtype() == AccountDetail.AccountSubtype.VARIABLE_DEPOSIT) {
            String toDate = dateFormat.format(new Date());

            // The selected account may be null here
            if (selectedAccount == null) {
                return;
            }

            // The from date is today minus 90 days, in the same dd/MM/yyyy format as the to date.
            String fromDate = dateFormat.format(DateUtils.addDays(new Date(), -90));
            Logger.log(this,"From date:"+fromDate+" To date:"+toDate);
            StatementService.fetchCustomStatement(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker
                    .getInstance().getPrefixedPage(), selectedAccount.getAccountNumber(), fromDate, toDate, 24124);
        } else {
            // An UNKNOWN subtype opens once pending transactions are present; any subtype opens
            // once a mini statement has arrived. Otherwise the statement handler opens the screen
            // later.
            if (accountDetail != null && ((pendingTransactions != null && accountDetail.getAccountSubtype() == AccountDetail
                    .AccountSubtype.UNKNOWN) || (standardTransactions != null))) {
                openAccountDetailsScreen();
            }
        }

    }

    @Subscribe
    public void onAccountsSummaryList(AccountSummaryListEvent accountSummaryListEvent) {
        // Only the answer to this fragment's own tagged request counts, and only while it is in
        // progress, so repeated events after COMPLETED are ignored.
        if (mCallStatus == CallStatus.IN_PROGRESS && accountSummaryListEvent.getRequestCode() == 9) {
            mCallStatus = CallStatus.COMPLETED;
            // The list is refilled in place because the adapter holds a reference to this same
            // object.
            mDataset.clear();
            mDataset.addAll(accountSummaryListEvent.getAccountSummaries());
            adapter.notifyDataSetChanged();
            mProgressBar.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mProgressTextView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onCustomStatementEvent(CustomStatementEvent customStmtEvent) {
        Logger.log(this,"onCustomStatementEvent count"+customStmtEvent.getTransactions().size());
        showMoreTransactions = customStmtEvent.getCustomStatement().isShowMoreEnabled();
        // Copied into an ArrayList because putParcelableArrayListExtra only accepts that type.
        standardTransactions = new ArrayList<>(customStmtEvent.getTransactions());
        // In the detail-first chain the detail has always arrived by now. In the mini-statement
        // chain this waits for it.
        if (accountDetail != null) {
            openAccountDetailsScreen();
        }
    }

    @Subscribe
    public void onCustomVisaStatementEvent(CustomVisaStatementEvent customStmtEvent) {
        Logger.log(this,"onCustomVisaStatementEvent count" + customStmtEvent.getCustomStatement().getStatements().size());
        showMoreTransactions = customStmtEvent.getCustomStatement().isShowMoreEnabled();
        visaTransactions = new ArrayList<>(customStmtEvent.getCustomStatement().getStatements());
        // The visa path never requests detail, so it opens straight away with accountDetail null.
        openAccountDetailsScreen();
    }

    @Subscribe
    public void onMinistatementResponseEvent(MiniStatementResponseEvent ministatementResponseEvent) {
        Logger.log(this,"onMinistatementResponseEvent count"+ministatementResponseEvent.getMiniStatementResponse
                ().getTransactions().size());
        standardTransactions = new ArrayList<>(ministatementResponseEvent.getMiniStatementResponse().getTransactions
                ());
        // The mini statement and the detail are requested together, so whichever of the two
        // answers arrives second opens the screen.
        if (accountDetail != null) {
            openAccountDetailsScreen();
        }
    }

    @Subscribe
    public void onMortgageStatementEvent(MortgageStatementEvent statementEvent) {
        mortgageStatement = statementEvent.getMortgageStatement();
        // The mortgage path needs nothing else and opens directly.
        openAccountDetailsScreen();
    }

    @Subscribe
    public void onPendingTransactionListEvent(PendingTransactionListEvent pendingTransactionEvent) {
        Logger.log(this,"onPendingTransactionListEvent count"+pendingTransactionEvent.getPendingTransactions().size());
        pendingTransactions = new ArrayList<>(pendingTransactionEvent.getPendingTransactions());
        // ACTIVE and LOAN accounts fetch pending transactions first and only then ask for detail,
        // which onAccountDetail continues.
        requestSelectedAccountDetails();
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics2.INSTANCE.logScreenView(getActivity(), Analytics2.ScreenName.MY_ACCOUNTS, Analytics2.ScreenClass.ACCOUNTS_OVERVIEW);

        // Deferred navigation runs first and skips the list refresh below.
        if (navigateOnResume) {
            navigateOnResume = false;
            openAccountDetailsScreen();
            return;
        }

        // The summaries request starts only on a first visit with nothing loaded; otherwise the
        // existing list is shown.
        if (mCallStatus == CallStatus.NOT_CALLED && mDataset.isEmpty()) {
            sendOverviewAnalytics();
        } else {
            mProgressBar.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mProgressTextView.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onAccountClicked(View view, AccountSummary accountSummary) {
        selectAccount(accountSummary);
    }

    private void openAccountDetailsScreen() {

        // If the activity is not active, the selection data is kept and the delayed clear is
        // skipped, so onResume can try again with the same data.
        if (!((PtsbBaseActivity) getActivity()).isActive()) {
            navigateOnResume = true;
            return;
        }

        // After a clear, selectedAccount is null, so a late result opens nothing and only
        // schedules another clear.
        if (selectedAccount != null) {

            Intent intent = new Intent(getActivity(), AccountDetailsActivity.class);
            intent.putExtra("AccountDetailsActivity.EXTRA_SHOW_MORE_TRANSACTIONS_BUTTON", showMoreTransactions);

            // Only the two mortgage types set the show-more flag.
            if (selectedAccount.getAccountType() == AccountSummary.AccountType.DIS_MORTGAGE ||
                    selectedAccount.getAccountType() == AccountSummary.AccountType.HOGAN_MORTGAGE) {
                intent.putExtra("AccountDetailsActivity.EXTRA_SHOW_MORE_BUTTON", true);
            }

            if (standardTransactions != null) {
                intent.putParcelableArrayListExtra("AccountDetailsActivity.EXTRA_ACCOUNT_STANDARD_TRANSACTIONS",
                        standardTransactions);
            }

            if (pendingTransactions != null) {
                intent.putParcelableArrayListExtra("AccountDetailsActivity.EXTRA_ACCOUNT_PENDING_TRANSACTIONS",
                        pendingTransactions);
            }

            if (mortgageStatement != null) {
                intent.putExtra("AccountDetailsActivity.EXTRA_ACCOUNT_MORTGAGE_STATEMENT", mortgageStatement);
            }

            if (visaTransactions != null) {
                intent.putExtra("AccountDetailsActivity.EXTRA_ACCOUNT_VISA_TRANSACTIONS", visaTransactions);
            }

            intent.putExtra("AccountDetailsActivity.EXTRA_ACCOUNT_SUMMARY", selectedAccount);
            intent.putExtra("AccountDetailsActivity.EXTRA_ACCOUNT_DETAIL", accountDetail);

            startActivity(intent);

            SwrveSDKBase.event(getString(R.string.swrve_event_accounts_overview_account_transactions));
        }

        // Clears the selection 200 ms after every active attempt, even when nothing was opened;
        // results that arrive after that find no selection.
        new Handler().postDelayed(() -> {
            clearSelectedAccount();
        }, 200);
    }

    /**
     * Resets every per-selection field so the next tap starts empty. showMoreTransactions is not
     * reset and keeps its last value.
     */
    private void clearSelectedAccount() {
        if (adapter != null) {
            adapter.clearSelection();
        }

        selectedAccount = null;
        accountDetail = null;
        visaTransactions = null;
        standardTransactions = null;
        pendingTransactions = null;
        mortgageStatement = null;
    }

    private void requestMortgageStatement() {
        AccountSummary account = selectedAccount;

        if (account != null) {
            String accountNumber = account.getAccountNumber();
            StatementService.fetchMortgageStatement(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker
                    .getInstance().getPrefixedPage(), accountNumber, 20);
        }
    }

    private void sendOverviewAnalytics() {

        // Set before the request so onAccountsSummaryList accepts the answer.
        mCallStatus = CallStatus.IN_PROGRESS;

        // Request code 9 links this call to both the summaries handler and the error handler.
        AccountApi.getAccountSummaries(AnalyticsTracker.getInstance().prefixSource(getString(R.string
                .analytics_welcome_loggedin)), AnalyticsTracker.getInstance().prefixSource(getString(R.string
                .analytics_accounts_overview)), 9);
    }

    /**
     * Mortgages request a mortgage statement, VISA a 90-day visa statement, ACTIVE and LOAN pending
     * transactions. Every other type requests a mini statement plus account detail.
     */
    private void selectAccount(AccountSummary account) {
        // Stored before any request so that every response handler can read it.
        selectedAccount = account;

        // Attempt to get DORMANT account details.
        if (account.getAccountType() == AccountSummary.AccountType.DORMANT) {
            // A dormant account only requests its detail, with a blocking dialog; the return skips
            // the statement requests, so onAccountDetail decides what comes next.
            AccountApi.getAccountDetail(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker
                    .getInstance().getPrefixedPage(),
                    account.getAccountNumber(), 234);
            progressDialog = ProgressDialog.show(getActivity(), "", "", true);
            return;
        } else if (account.getAccountType() == AccountSummary.AccountType.INACTIVE) {
            // An inactive account requests its detail with a dialog and then also goes on to the
            // normal statement requests below.
            AccountApi.getAccountDetail(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker
                    .getInstance().getPrefixedPage(), account.getAccountNumber(), 235);
            progressDialog = ProgressDialog.show(getActivity(), "", "", true);
        }

        if (selectedAccount.getAccountType() == AccountSummary.AccountType.HOGAN_MORTGAGE || selectedAccount
                .getAccountType() == AccountSummary.AccountType.DIS_MORTGAGE) {
            requestMortgageStatement();
        } else {
            boolean requiresExtraData = requestTransactions();

            if (requiresExtraData) {
                requestSelectedAccountDetails();
            }
        }
    }

    /**
     * Returns true only on the mini-statement path, where the caller must also request account
     * detail; the pending-transactions answer requests it itself.
     */
    private boolean requestTransactions() {

        if (selectedAccount.getAccountType() == AccountSummary.AccountType.VISA) {
            String toDate = dateFormat.format(new Date());
            // The visa statement covers the last 90 days up to today.
            String fromDate = dateFormat.format(DateUtils.addDays(new Date(), -90));
            StatementService.fetchCustomVisaStatement(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker
                    .getInstance().getPrefixedPage(), selectedAccount.getAccountNumber(), fromDate, toDate,
                    20);
            return false;

        } else if (selectedAccount.getAccountType() == AccountSummary.AccountType.ACTIVE ||
                selectedAccount.getAccountType() == AccountSummary.AccountType.LOAN) {
            // The pending-transactions handler requests the detail itself, so false is returned.
            StatementService.fetchPendingTransactions(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker
                    .getInstance().getPrefixedPage(), selectedAccount.getAccountNumber(), 20);
            return false;
        }

        // Any account type not matched above falls through to the mini statement.
        StatementService.fetchMiniStatement(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker
                .getInstance().getPrefixedPage(), selectedAccount.getAccountNumber(), 20);
        return true;
    }

    private void requestSelectedAccountDetails() {
        AccountSummary account = selectedAccount;
        // Does nothing when no account is selected; code 20 tags the detail request.
        if (account != null) {
            String accountNumber = account.getAccountNumber();
            AccountApi.getAccountDetail(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker
                    .getInstance().getPrefixedPage(), accountNumber, 20);
        }
    }
}
