/*
 * Shows the user's accounts for one payment flow, either as a dialog or inside an activity, and
 * reports the account that is tapped. onViewCreated reads the arguments built by newInstance, and
 * onResume then sends one account request chosen by the service type. mCallStatus moves from
 * NOT_CALLED to IN_PROGRESS to COMPLETED, so only the first answer is used and later resumes just
 * redraw. Bus events carrying account summaries or a VPP customer feed populateAccounts, which
 * filters the accounts and builds the rows for updateListView. A tap posts an AccountSelection. A
 * failed request or a network timeout dismisses the dialog or finishes the activity.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.BillPaymentApi;
import app.api.services.InternalTransferApi;
import app.api.services.InternationalTransferApi;
import app.api.services.MobileTopUpService;
import app.api.services.ThirdPartyTransferApi;
import app.api.services.VppApi;

import app.bus.EventBus;

import icepick.State;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.VppCustomerCard;
import ie.calronia.api.models.events.AccountSummaryListEvent;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.VppCustomerEvent;
import ie.calronia.ptsbandroid.adapters.ThreeLineListAdapter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.helpers.VppCustomerCardMapper;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.models.RestrictionOption;
import ie.calronia.ptsbandroid.events.AccountSelection;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class SelectAccountFragment extends PtsbActivityFragment implements ThreeLineListAdapter.OnMenuItemClickListener {

    /**
     * Request codes tag outgoing calls so handleApiErrorResponse can pick out this fragment's
     * errors; code 20 is used only by the internal-transfer destination load.
     */
    private static final int REQUEST_CODE_ACCOUNT_LIST_SUMMARY = 10;
    private static final int REQUEST_CODE_INTERNAL_TRANSFER_TO_DETAILS = 20;

    private static final String ARG_SHOW_AS_DIALOG = "SelectAccountFragment.ARG_SHOW_AS_DIALOG";

    private static final String ARG_IS_SOURCE = "SelectAccountFragment.ARG_IS_SOURCE";
    private static final String ARG_EXCLUDE_ACCOUNT = "SelectAccountFragment.ARG_EXCLUDE_ACCOUNT";
    private static final String ARG_SERVICE_TYPE = "SelectAccountFragment.ARG_SERVICE_TYPE";
    private static final String EXTRA_DIALOG_TITLE = "SelectAccountFragment.EXTRA_DIALOG_TITLE";
    private static final String ARG_FILTER_MATCH_ACCOUNT = "SelectAccountFragment.ARG_FILTER_MATCH_ACCOUNT";
    private static final String ARG_EMPTY_MESSAGE = "SelectAccountFragment.ARG_EMPTY_MESSAGE";

    @BindView(R.id.containerTitle)
    FrameLayout mContainerTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.emptyListTextView)
    TextView mTvEmpty;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.title_text_view)
    TextView mTvTitle;

    @BindString(R.string.empty_list_international_from) String mEmptyListInternationalFrom;

    // Visible accounts
    @State ArrayList<RestrictionOption> mListDataSet = new ArrayList<>();

    /**
     * Holds the filtered summaries in the same order as the rows in mListDataSet, so an adapter
     * row index selects the matching account in onMenuItemClicked.
     */
    @State ArrayList<AccountSummary> mAccountList;

    /**
     * True when the user is picking the account money leaves. It chooses the load call for
     * internal transfers and the default title.
     */
    @State boolean mIsSource;
    @State String mExcludeAccNo;
    @State String mFilterMatchAccount;
    /**
     * Stays null when there are no arguments; fetchAccounts then matches no branch and mCallStatus
     * remains NOT_CALLED.
     */
    @State ServiceType serviceType;
    @State String mEmptyMessage;

    @BindString(R.string.transfer_from_string) String mTitleTransferFrom;
    @BindString(R.string.transfer_to_string) String mTitleTransferTo;
    @BindString(R.string.available_funds) String mAvailableFundsLabel;
    @BindString(R.string.balance) String mBalanceLabel;
    @State String mTitle;

    /**
     * Gate for the single account request. Response handlers ignore events unless the status is
     * IN_PROGRESS, and updateListView draws nothing until it is COMPLETED.
     */
    @State CallStatus mCallStatus = CallStatus.NOT_CALLED;

    /**
     * Chooses the API that fetchAccounts calls. INTERNAL_TRANSFER and INTERNATIONAL_PAYMENT also
     * change how rows and the empty message look. The value travels in the arguments as a
     * Serializable.
     */
    public enum ServiceType {
        INTERNAL_TRANSFER(0),
        STANDING_ORDER(1),
        THIRD_PARTY_TRANSFER(2),
        MOBILE_TOP_UP(3),
        INTERNATIONAL_PAYMENT(4),
        MOBILE_MONEY(5),
        BILL(6);

        ServiceType(int index) {
        }
    }

    enum CallStatus {
        NOT_CALLED,
        IN_PROGRESS,
        COMPLETED
    }

    /**
     * setRetainInstance(true) keeps this object and its fields across configuration changes, so a
     * pending request is not sent again. A null for the excluded account, filter, title or empty
     * message turns that feature off.
     */
    public static SelectAccountFragment newInstance(boolean showAsDialog, boolean isSource, String accountToExclude, ServiceType serviceType, String title, String filterMatchAccountNumber, String emptyMessage) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_AS_DIALOG, showAsDialog);
        args.putBoolean(ARG_IS_SOURCE, isSource);
        args.putString(ARG_EXCLUDE_ACCOUNT, accountToExclude);
        args.putSerializable(ARG_SERVICE_TYPE, serviceType);
        args.putString(EXTRA_DIALOG_TITLE, title);
        args.putString(ARG_FILTER_MATCH_ACCOUNT, filterMatchAccountNumber);
        args.putString(ARG_EMPTY_MESSAGE, emptyMessage);

        SelectAccountFragment fragment = new SelectAccountFragment();
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    public SelectAccountFragment() {
    }

    /**
     * fetchAccounts()
     *
     * Requests the account list that fits the current service type.
     **/
    private void fetchAccounts() {
        // Each branch sends exactly one request and marks it IN_PROGRESS. The answer arrives on
        // the bus: onVppCustomerEvent handles MOBILE_MONEY, and onAccountSummaryList takes
        // summaries directly.
        if (serviceType == ServiceType.INTERNAL_TRANSFER) {

            // Source and destination lists for internal transfers come from different calls; the
            // destination call is tagged with the second request code.
            if (mIsSource) {
                InternalTransferApi.loadAccountsFrom(
                        AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_transferbetweenaccounts)),
                        AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_transferbetweenaccounts),
                                getString(R.string.analytics_from)),
                        REQUEST_CODE_ACCOUNT_LIST_SUMMARY);
                mCallStatus = CallStatus.IN_PROGRESS;
            } else {
                InternalTransferApi.loadAccountsTo(AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_transferbetweenaccounts)),
                        AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_transferbetweenaccounts),
                                getString(R.string.analytics_to)),
                        REQUEST_CODE_INTERNAL_TRANSFER_TO_DETAILS);
                mCallStatus = CallStatus.IN_PROGRESS;
            }
        } else if (serviceType == ServiceType.STANDING_ORDER) {
            InternalTransferApi.loadAccountsFrom(
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_set_up_standing_order), getString(R.string.analytics_step1)),
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_set_up_standing_order), getString(R.string.analytics_from)),
                    REQUEST_CODE_ACCOUNT_LIST_SUMMARY);
            mCallStatus = CallStatus.IN_PROGRESS;
        } else if (serviceType == ServiceType.THIRD_PARTY_TRANSFER) {
            ThirdPartyTransferApi.getAccountSummaries(
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_payee), getString(R.string.analytics_step1)),
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_payee), getString(R.string.analytics_from)),
                    REQUEST_CODE_ACCOUNT_LIST_SUMMARY);
            mCallStatus = CallStatus.IN_PROGRESS;
        } else if (serviceType == ServiceType.MOBILE_TOP_UP) {
            MobileTopUpService.fetchAccountSummaries(
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_mobile_top_up), getString(R.string.analytics_step1)),
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_mobile_top_up), getString(R.string.analytics_from)),
                    REQUEST_CODE_ACCOUNT_LIST_SUMMARY);
            mCallStatus = CallStatus.IN_PROGRESS;
        } else if (serviceType == ServiceType.INTERNATIONAL_PAYMENT) {
            InternationalTransferApi.loadAccountsFrom(AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_international_payment)),
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_international_payment),
                            getString(R.string.analytics_from)),
                    REQUEST_CODE_ACCOUNT_LIST_SUMMARY);
            mCallStatus = CallStatus.IN_PROGRESS;
        } else if (serviceType == ServiceType.MOBILE_MONEY) {
            VppApi.getVppCustomer(REQUEST_CODE_ACCOUNT_LIST_SUMMARY);
            mCallStatus = CallStatus.IN_PROGRESS;
        } else if (serviceType == ServiceType.BILL) {
            BillPaymentApi.fetchAccountSummaries(
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_bill), getString(R.string.analytics_step1)),
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_bill), getString(R.string.analytics_from)),
                    REQUEST_CODE_ACCOUNT_LIST_SUMMARY);
            mCallStatus = CallStatus.IN_PROGRESS;
        }
    }

    /**
     * Works on a copy, so the list in the event is left unchanged. Accounts whose number equals
     * mExcludeAccNo are dropped. When mFilterMatchAccount is set, every account whose number is
     * null or different is dropped too. Example: accounts A, B and C, exclude B, filter C; the
     * first loop collects B, the second collects A and B, and only C remains. Callers set
     * COMPLETED first, or updateListView would draw nothing.
     */
    private void populateAccounts(List<AccountSummary> unfilteredList) {

        mAccountList = new ArrayList<>(unfilteredList);
        List<AccountSummary> accountsToStrip = new ArrayList<>();

        for (AccountSummary account : mAccountList) {
            // A null account number never matches, and a null mExcludeAccNo excludes nothing
            // because equals(null) is false.
            if (account.getAccountNumber() != null && account.getAccountNumber().equals(mExcludeAccNo)) {
                accountsToStrip.add(account);
            }
        }

        if (mFilterMatchAccount != null) {
            for (AccountSummary account : mAccountList) {
                if (account.getAccountNumber() == null || !account.getAccountNumber().equals(mFilterMatchAccount)) {
                    accountsToStrip.add(account);
                }
            }
        }

        // Removal waits until after both loops because changing mAccountList during a for-each
        // would throw ConcurrentModificationException; accounts collected twice cause no harm.
        mAccountList.removeAll(accountsToStrip);

        mListDataSet.clear();

        for (AccountSummary accounts : mAccountList) {
            String secondaryText = null;

            // Card accounts offered as internal transfer destinations show the balance instead of available funds
            if (serviceType == ServiceType.INTERNAL_TRANSFER && !mIsSource && accounts.getVisaStatus() != null && accounts.getBalance() != null) {
                // The euro sign and thousands commas are removed before formatting, so "€1,234.5"
                // reaches formatTwoDecimals as "1234.5"; the label resource is used as the format
                // pattern.
                secondaryText = String.format(mBalanceLabel,  MoneyFormatter.formatTwoDecimals(accounts.getBalance().replaceAll("[\u20ac,]","")));
            } else if (accounts.getAvailableBalance() != null) {
                secondaryText = String.format(mAvailableFundsLabel, MoneyFormatter.formatTwoDecimals(accounts.getAvailableBalance().replaceAll("[\u20ac,]","")));
            }

            // The primary text joins name and last four digits, so name Current with digits 1234
            // gives "Current - 1234".
            mListDataSet.add(
                    new RestrictionOption(
                            String.format("%s - %s", accounts.getName(), accounts.getLast4Digits()),
                            -1,
                            secondaryText,
                            null,
                            RestrictionOption.EnforcementMode.DONT_ENFORCE,
                            false
                    )
            );

        }

        updateListView();
    }

    /**
     * Builds a new adapter on each call, so a redraw after onResume shows the current rows.
     */
    private void updateListView() {
        if (mCallStatus == CallStatus.COMPLETED) {
            ThreeLineListAdapter adapter = new ThreeLineListAdapter(mListDataSet, this);
            mRecyclerView.setAdapter(adapter);
            mProgressBar.setVisibility(View.GONE);

            if (adapter.getItemCount() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mTvEmpty.setVisibility(View.INVISIBLE);
            } else {
                mRecyclerView.setVisibility(View.INVISIBLE);

                // Empty-text precedence: the layout's default text first, then the international
                // message for INTERNATIONAL_PAYMENT, then a caller-supplied mEmptyMessage, which
                // overrides both.
                if (serviceType == ServiceType.INTERNATIONAL_PAYMENT) {
                    mTvEmpty.setText(mEmptyListInternationalFrom);
                }

                if (null != mEmptyMessage) {
                    mTvEmpty.setText(mEmptyMessage);
                }

                mTvEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts the chosen account together with the full list
     * and closes the dialog
     **/
    @Override
    public void onMenuItemClicked(int index) {
        // The posted list is the filtered mAccountList, not the full response. The index comes
        // from rows added in that list's order.
        EventBus.getBus().post(new AccountSelection(mAccountList, mAccountList.get(index)));
        if (getShowsDialog()) dismiss();
    }

    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        // Only errors carrying this fragment's request codes and arriving while its request is
        // pending are handled here; everything else, including an error after a result, goes to
        // the base class.
        if ((event.getRequestCode() == REQUEST_CODE_ACCOUNT_LIST_SUMMARY || event.getRequestCode() == REQUEST_CODE_INTERNAL_TRANSFER_TO_DETAILS) && mCallStatus == CallStatus.IN_PROGRESS) {
            mProgressBar.setVisibility(View.INVISIBLE);
            // Marking COMPLETED makes a later success event for the same request be ignored.
            mCallStatus = CallStatus.COMPLETED;

            if (event.isFailure()) {
                if (getShowsDialog()) {
                    dismiss();
                } else {
                    getPtsbActivity().finish();
                }
            } else if (event.getResponseStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // unauthorised, left to the activity
                if (getPtsbActivity() != null) {
                    // The activity first decides whether it takes the 401. Only then does it
                    // handle the response, and the event is marked handled.
                    if (getPtsbActivity().handleApiErrorResponseEvent(event)) {
                        getPtsbActivity().handleApiErrorResponse(event.getResponseStatus(), event.getErrorResponse());
                        event.setAlreadyHandled(true);
                    }
                }
            } else {
                super.handleApiErrorResponse(event);
            }
        } else {
            super.handleApiErrorResponse(event);
        }
    }

    @Subscribe
    public void onAccountSummaryList(AccountSummaryListEvent event) {
        // mCallStatus is the only check, so the first AccountSummaryListEvent on the bus while a
        // request is pending is taken as the answer.
        if (mCallStatus == CallStatus.IN_PROGRESS) {
            mCallStatus = CallStatus.COMPLETED;
            mListDataSet.clear();
            populateAccounts(event.getAccountSummaries());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the dialog's content is set, so the title bar is removed
        // here and not in onViewCreated.
        if (getDialog() != null) getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.fragment_select_account, container, false);
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex result) {
        // Only the network-timeout result closes the picker; other indices on the bus are ignored.
        if (result.getIndex() == PtsbBaseActivity.RESULT_NETWORK_TIMEOUT_NOTIFICATION) {
            if (getShowsDialog()) {
                dismiss();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume starts the request. Later resumes, such as after rotation of the
        // retained instance, only redraw, and while the request is IN_PROGRESS that draws nothing
        // until the response arrives.
        if (mCallStatus == CallStatus.NOT_CALLED) {
            fetchAccounts();
        } else {
            updateListView();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getDialog() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            view.setPadding(0, getResources().getDimensionPixelSize(R.dimen.select_account_dialog_padding_top), 0, 0);
            view.requestLayout();
        }

        // get data from args
        Bundle bundle = getArguments();
        String dialogTitle = null;

        // When an argument is missing, the fragment shows as a dialog and as the source picker.
        // Reading the arguments here, before onResume, lets fetchAccounts see the configured
        // service type.
        if (bundle != null) {
            setShowsDialog(bundle.getBoolean(ARG_SHOW_AS_DIALOG, true));
            mIsSource = bundle.getBoolean(ARG_IS_SOURCE, true);
            mExcludeAccNo = bundle.getString(ARG_EXCLUDE_ACCOUNT, null);
            serviceType = (ServiceType) bundle.getSerializable(ARG_SERVICE_TYPE);
            dialogTitle = bundle.getString(EXTRA_DIALOG_TITLE);
            mFilterMatchAccount = bundle.getString(ARG_FILTER_MATCH_ACCOUNT, null);
            mEmptyMessage = bundle.getString(ARG_EMPTY_MESSAGE, null);
        }

        // Title precedence: the caller's title, else the transfer-from or transfer-to text chosen
        // by mIsSource.
        if (dialogTitle != null) {
            mTitle = dialogTitle;
        } else {
            if (mIsSource) {
                mTitle = mTitleTransferFrom;
            } else {
                mTitle = mTitleTransferTo;
            }
        }

        Logger.log(this, "mTitle: " + mTitle);

        // show the header manually when shown as a dialog
        if (getDialog() != null) {
            mTvTitle.setText(mTitle);
            mContainerTitle.setVisibility(View.VISIBLE);
        } else {
            // Inside an activity, the title goes to its action bar.
            ViewUtils.setActionBarTitle(getPtsbActivity().getSupportActionBar(), mTitle);
        }

        // RecyclerView
        mRecyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getPtsbActivity());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Subscribe
    public void onVppCustomerEvent(VppCustomerEvent event) {
        // Same gate as onAccountSummaryList. Each debit card of the VPP customer is mapped to an
        // AccountSummary, so the usual filtering and row building apply.
        if (mCallStatus == CallStatus.IN_PROGRESS) {
            mCallStatus = CallStatus.COMPLETED;

            List<AccountSummary> unfilteredList = new ArrayList<>();
            for (VppCustomerCard vppCard : event.getVppCustomer().getDebitCards())
            {
                unfilteredList.add(VppCustomerCardMapper.toAccountSummary(vppCard));
            }

            mListDataSet.clear();
            populateAccounts(unfilteredList);
        }
    }
}
