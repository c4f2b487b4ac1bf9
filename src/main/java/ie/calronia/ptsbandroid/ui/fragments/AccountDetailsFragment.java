/*
 * Shows one bank account: a collapsing header, then its transactions grouped by month (or a
 * mortgage statement) in an expandable RecyclerView, with a floating header naming the group at
 * the top. Data comes either from the fragment arguments or from Otto bus responses to
 * StatementService requests. mCallStatus gates those handlers, and every result is merged into
 * mDataset, the group list the adapter reads, followed by notifyDataSetChanged. The order is
 * onCreate reading arguments, then onViewCreated building the manager, adapter and sticky header,
 * then onResume calling refreshData to start or resume loading. Further handlers export the list
 * as a CSV file with notifications and open payment, filter and card screens.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.animation.Animator;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import app.api.services.InternalTransferApi;
import app.api.services.PreLaunchCheckerService;
import app.api.services.StatementService;

import icepick.State;

import ie.calronia.api.models.AccountDetail;
import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.AccountSummary.AccountType;
import ie.calronia.api.models.AccountSummary.CurrencyType;
import ie.calronia.api.models.MortgageStatement;
import ie.calronia.api.models.PendingTransaction;
import ie.calronia.api.models.StandardTransaction;
import ie.calronia.api.models.Transaction;
import ie.calronia.api.models.VisaTransaction;
import ie.calronia.api.models.events.AccountDetailEvent;
import ie.calronia.api.models.events.AccountSummaryListEvent;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CustomStatementEvent;
import ie.calronia.api.models.events.CustomVisaStatementEvent;
import ie.calronia.api.models.events.MiniStatementResponseEvent;
import ie.calronia.api.models.events.MortgageStatementEvent;
import ie.calronia.api.models.events.PreLaunchCheckerInfoResponseEvent;
import ie.calronia.api.models.events.VisaStatementEvent;
import ie.calronia.api.models.responses.PreLaunchCheckerInfoResponse;
import ie.calronia.ptsbandroid.adapters.AccountDetailsAdapter;
import ie.calronia.ptsbandroid.adapters.AccountDetailsAdapter.LoadMoreState;
import ie.calronia.ptsbandroid.adapters.callbacks.ItemEventListener;
import ie.calronia.ptsbandroid.base.utils.DateUtils;
import ie.calronia.ptsbandroid.base.utils.DownloadWriter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.features.managecardsandpins.ui.activities.ManageCardsAndPinsActivity;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.CsvExporter;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.helpers.NetworkUtils;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.presenters.AccountDetailHeader;
import ie.calronia.ptsbandroid.events.ConfigHolder;
import ie.calronia.ptsbandroid.events.ContactHolder;
import ie.calronia.ptsbandroid.events.LimitHolder;
import ie.calronia.ptsbandroid.events.ModelBase;
import ie.calronia.ptsbandroid.events.NoticeHolder;
import ie.calronia.ptsbandroid.events.PaymentHolder;
import ie.calronia.ptsbandroid.events.AddressHolder;
import ie.calronia.ptsbandroid.events.ReceiptHolder;
import ie.calronia.ptsbandroid.events.RequestHolder;
import ie.calronia.ptsbandroid.events.ResultHolder;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.events.StatementHolder;
import ie.calronia.ptsbandroid.models.TransactionGroup;
import ie.calronia.ptsbandroid.models.TransactionItem;
import ie.calronia.ptsbandroid.ui.activities.AccountDetailInfoActivity;
import ie.calronia.ptsbandroid.ui.activities.FilterAccountActivity;
import ie.calronia.ptsbandroid.ui.activities.GoRewardsActivity;
import ie.calronia.ptsbandroid.ui.activities.InternalTransferActivity;
import ie.calronia.ptsbandroid.ui.activities.PayBillActivity;
import ie.calronia.ptsbandroid.ui.activities.PaySomeoneBankAccountActivity;
import ie.calronia.ptsbandroid.ui.dialogs.AccountDetailMoreDialog;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;
import ie.calronia.ptsbandroid.ui.dialogs.DiallerDialog;
import ie.calronia.ptsbandroid.ui.dialogs.InfoDialog;
import ie.calronia.ptsbandroid.ui.fragments.sca.ScaBaseFragment;
import ie.calronia.ptsbandroid.ui.views.ShowHideListener;
import ie.calronia.ptsbandroid.ui.views.StickyHeader;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * Shows the details of an account:
 * - a header
 * - the account's transactions grouped by month, or its mortgage statement
 * - a sticky header showing the current group
 */
public class AccountDetailsFragment extends ScaBaseFragment implements
        ItemEventListener, AccountDetailsAdapter.OnShowMoreListener {

    /**
     * Bundle key under which onSaveInstanceState stores the expandable manager's state and
     * onViewCreated reads it back, so expanded and collapsed groups survive recreation.
     */
    private static final String ARGUMENT_INSTANCE_STATE = "RecyclerViewExpandableItemManager";
    /**
     * Set only at the end of setUpHeader. It is not an Icepick field, so after recreation it is
     * false while a restored mCallStatus may be COMPLETED; refreshData treats that pair as a
     * missing header and reloads.
     */
    private boolean headerInitialised = false;

    /**
     * Shared scratch calendar. setUpHeader, addTransactions and isSameGroup each call setTime
     * before reading it, so its value means nothing between calls.
     */
    private Calendar calendar;
    /**
     * Built in the constructor with pattern dd MMM yy in the UK locale; used only for the
     * next-payment-due line of the header.
     */
    private SimpleDateFormat shortDateFormat;
    /**
     * Full English month name (MMMM, UK locale). Group names are this month, a space and the
     * four-digit year, and isSameGroup rebuilds the same text to match a transaction to its group.
     */
    private SimpleDateFormat monthFormat;
    /**
     * Built by onViewBicIban for the dialog text, then copied to the clipboard when that dialog
     * reports index 125 in onIntResultEvent.
     */
    private String bicIbanMessage;

    /**
     * Collapsing part of the app bar, handed to AccountDetailHeader.initialize together with the
     * toolbar and bar layout.
     */
    @BindView(R.id.csv_header_payee_details)
    LinearLayout mHeaderCollapsableContainer;

    @BindView(R.id.account_details_list_view_container)
    RecyclerView mRecyclerView;

    /**
     * Bottom sheet that opens the downloaded CSV; setBottomSheetVisible fades it in and out, and a
     * click on it runs onBottomSheetButtonClicked.
     */
    @BindView(R.id.csv_bottom_sheet_container)
    ViewGroup mBottomSheetContainer;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.barlayout)
    AppBarLayout mBarLayout;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Small spinner shown in onViewCreated while a restored pay-visa-bill request is still
     * pending, and hidden again by the response or an error.
     */
    @BindView(R.id.loadMoreProgressBar)
    ProgressBar mProgressBarSpinner;

    /**
     * The two containers handed to StickyHeader in setUpStickyHeader: the first holds the top
     * header, the second holds the replacement header that slides in at a group boundary.
     */
    @BindView(R.id.sticky_header_container)
    FrameLayout stickyHeaderContainer;

    @BindView(R.id.sticky_header_container_replacement)
    FrameLayout stickyHeaderContainerReplacement;

    /**
     * Created in onViewCreated from the saved state; holds the expanded or collapsed flag of each
     * group by index, which addTransactions saves and restores and updateStickyHeader reads to
     * count visible rows.
     */
    private RecyclerViewExpandableItemManager expandableManager;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Built over mDataset in onViewCreated. The fragment changes mDataset in place and then calls
     * notifyDataSetChanged; it never hands the adapter a new list.
     */
    private AccountDetailsAdapter adapter;

    /**
     * File name used both when writing the CSV in downloadCsv and when onBottomSheetButtonClicked
     * builds the Uri to open it again.
     */
    @BindString(R.string.csv_filename)
    String mCsvFilename;

    /**
     * Icepick saves this field across recreation. It comes from the arguments in onCreate;
     * onViewCreated finishes the activity when it is null, and most methods here dereference it
     * without a check.
     */
    @State
    AccountSummary mAccountSummary;

    /**
     * Comes from the arguments or from onMortgageStatementEvent; addMortgageStatement shows it and
     * onViewBicIban reads BIC and IBAN from it for both mortgage types.
     */
    @State
    MortgageStatement mMortgageStatement;

    /**
     * May stay null when no argument and no AccountDetailEvent arrived; setUpHeader and
     * onActionMore check for null, while onViewBicIban reads it directly for non-mortgage
     * accounts.
     */
    @State
    AccountDetail mAccountDetail;

    /**
     * Bound string resource; the footer logic in this class uses LoadMoreState names instead of
     * this text.
     */
    @BindString(R.string.download_all_transactions_no_more)
    String mNoMoreTransactionsMessage;

    /**
     * When true, addTransactions names the footer NO_MORE instead of LOAD_MORE.
     * removeLeadingLoadMore only ever raises it, but onResume sets it again from the arguments
     * each time.
     */
    @State
    boolean mNoMoreFooterAdded;

    /**
     * Lets showIdDocumentsDialog display the documents dialog at most once, including after
     * recreation because Icepick saves the flag.
     */
    @State
    boolean mShowIdDialogHasBeenShown;

    /**
     * Target visibility of the bottom sheet, saved by Icepick and reapplied with forceUpdate in
     * onViewCreated, because the new view does not carry the old animation result.
     */
    @State
    boolean mBottomSheetContainerShowing = false;

    /**
     * Guards the pay-visa-bill flow: set when loadAccountsTo is sent with request code 14, cleared
     * by onAccountsSummaryList or by an API error carrying code 14, so repeated taps send one
     * request.
     */
    @State
    boolean mVisaStatusRequestInProgress = false;

    /**
     * Created on the first onActionMore and reused afterwards; downloadCsv dismisses it after a
     * successful export.
     */
    private AccountDetailMoreDialog moreDialog;

    /**
     * Lists passed in the arguments; each stays null when its argument is absent. They are not
     * Icepick fields, so after recreation they come only from the arguments again.
     */
    private List<PendingTransaction> pendingTransactions;
    private List<StandardTransaction> standardTransactions;
    private List<VisaTransaction> visaTransactions;

    /**
     * Created in setUpStickyHeader from the two sticky containers; updateStickyHeader sets its
     * titles and position.
     */
    private StickyHeader stickyHeader;

    /**
     * True only while the app bar is fully collapsed; updateStickyHeader hides both sticky headers
     * when it is false.
     */
    private boolean headerVisible;

    /**
     * dd/MM/yyyy in the UK locale; formats the from and to dates sent with custom and visa
     * statement requests.
     */
    private SimpleDateFormat apiSimpleDateFormat= new SimpleDateFormat("dd/MM/yyyy", Locale.UK);

    /**
     * Group index that a click on the replacement header toggles; -1 means none, and
     * onStickyBottomClick then does nothing.
     */
    @State
    int stickyHeaderBottomGroup = -1;

    /**
     * Measured height of the sticky header in pixels; 0 means not yet measured, so
     * updateStickyHeader asks StickyHeader for it on first use.
     */
    @State
    int stickyHeaderHeight = 0;

    /**
     * Group index shown in the top sticky header and toggled by onStickyTopClick; -1 when no group
     * is shown.
     */
    @State
    int stickyHeaderTopGroup = -1;



    /**
     * Called from onAppBarOffsetChanged with whether the app bar is fully collapsed. Making the
     * header visible also recomputes the titles at once, so the header never shows a group name
     * left over from an earlier scroll position.
     */
    private void setStickyHeaderVisible(boolean visible) {

        /**
         * Sets the header containing the current month to be visible or not.
         */
        headerVisible = visible;
        // INVISIBLE rather than GONE keeps the header's space in the layout, so the list below
        // does not jump when the app bar expands.
        stickyHeader.getHeaderView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        if (visible) {
            refreshStickyHeaderOnDraw();
        }
    }

    /**
     * Shows or hides the bottom sheet that opens the downloaded file.
     */
    private void setBottomSheetVisible(boolean visible, boolean forceUpdate) {

        // Runs only when the target state changes, unless forceUpdate is set; onViewCreated passes
        // true so the restored state is applied to the newly inflated sheet even though the flag
        // already matches.
        if (mBottomSheetContainerShowing != visible || forceUpdate) {
            mBottomSheetContainerShowing = visible;
            // Fades alpha to 1 or 0 over 500 ms. The listener reads the field when it fires, so
            // VISIBLE is set at the start of a fade-in and GONE only after a fade-out ends; a
            // state flip during the animation is seen by whichever callback runs next.
            mBottomSheetContainer.animate()
                    .alpha(mBottomSheetContainerShowing ? 1.0f : 0.0f)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (mBottomSheetContainerShowing) {
                                mBottomSheetContainer.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (!mBottomSheetContainerShowing) {
                                mBottomSheetContainer.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {}

                        @Override
                        public void onAnimationRepeat(Animator animation) {}
                    })
                    .start();
        }
    }

    /**
     * First visible list position recorded by the latest updateStickyHeader call.
     */
    @State
    int stickyLastChildPos = -1;

    /**
     * Ordered groups shown by the adapter: each group is a header row plus its items when
     * expanded. Footer groups are named LOAD_MORE or NO_MORE after LoadMoreState, have no items,
     * and are kept as the last group. Saved across recreation by Icepick.
     */
    @State
    ArrayList<TransactionGroup> mDataset = new ArrayList<>();

    /**
     * CallStatus indicates the state of this fragment.
     */
    @State
    AccountDetailsFragment.CallStatus mCallStatus = AccountDetailsFragment.CallStatus.NOT_CALLED;

    /**
     * Removes a leading load-more group and remembers when the no-more footer is shown.
     */
    private void removeLeadingLoadMore() {
        // A LOAD_MORE group at index 0 appears when a footer was added to an empty dataset and
        // month groups were then appended after it, as addPendingTransactions does with an empty
        // pending list followed by standard transactions. It is dropped only when other groups
        // exist, so a lone footer still shows.
        if (mDataset.size() > 1 && mDataset.get(0).getGroupName().equals(LoadMoreState.LOAD_MORE.name())) {
            mDataset.remove(0);
        }
        // Once the dataset ends in NO_MORE the flag stays true, and later footers built by
        // addTransactions are named NO_MORE too.
        mNoMoreFooterAdded = mNoMoreFooterAdded || isLastItemNoMore();
    }

    /**
     * Starts the CSV export once storage permission is granted.
     */
    private void exportCsvIfPermitted() {
        // The activity's permission check decides; without permission this returns and no file is
        // written.
        if (!getPtsbActivity().hasStoragePermission(2)) {
            return;
        } else
            downloadCsv();
    }

    /**
     * Appends one group, titled with the mortgage information string, holding a single item that
     * carries the whole statement. Then it rebuilds the header, expands every group, hides the
     * progress bar and sends the page view; updateStickyHeader hides the sticky header while this
     * title is on top.
     */
    private void addMortgageStatement() {

        ArrayList<TransactionItem> items = new ArrayList<>();

        TransactionItem transactionItem = new TransactionItem();
        transactionItem.setStatement(mMortgageStatement);
        items.add(transactionItem);

        TransactionGroup transactionGroup = new TransactionGroup(
                mAccountSummary,
                getResources().getString(R.string.MORTGAGE_INFORMATION_TITLE),
                items);

        mDataset.add(transactionGroup);

        // The adapter is notified first so the new groups exist when expandGroup is called for
        // each index below.
        adapter.notifyDataSetChanged();
        setUpHeader();
        // expand all by default
        for (int count = 0; count < mDataset.size(); count++) {
            expandableManager.expandGroup(count);
        }

        // We can safely stop the progress indicator on the page
        mProgressBar.setVisibility(View.GONE);

        trackScreenAnalytics();
    }

    /**
     * Adds a PENDING_TRANSACTIONS group when the list has entries. An empty, non-null list instead
     * marks loading COMPLETED and appends a LOAD_MORE footer unless one is already last. A null
     * list adds neither. The standard transactions from the arguments are then grouped by month
     * after it.
     */
    private void addPendingTransactions(List<PendingTransaction> pendingTransactions) {
        // Create the grouping label and add it to the dataset
        if (pendingTransactions != null && pendingTransactions.size() > 0) {

            List<TransactionItem> transactions = new ArrayList<>();

            for (int i = 0; i < pendingTransactions.size(); i++) {
                TransactionItem item = new TransactionItem();
                item.setPendingTransaction(pendingTransactions.get(i));
                transactions.add(item);
            }
            TransactionGroup transactionGroup = new TransactionGroup(
                    mAccountSummary,
                    getResources().getString(R.string.PENDING_TRANSACTIONS),
                    transactions);
            mDataset.add(transactionGroup);
        }

        // Add a load-more footer when there are no pending transactions and no footer yet
        if (pendingTransactions != null && pendingTransactions.size() <= 0) {
            // Without this check a second pass over an empty pending list would stack a second
            // footer after the first.
            if (!isLastItemFooter()) {
                mCallStatus = AccountDetailsFragment.CallStatus.COMPLETED;

                String groupName = AccountDetailsAdapter.LoadMoreState.LOAD_MORE.name();
                ArrayList<TransactionItem> items = new ArrayList<>();
                TransactionGroup transactionGroup = new TransactionGroup(
                        mAccountSummary,
                        groupName,
                        items);
                mDataset.add(transactionGroup); // add transaction group
                this.removeLeadingLoadMore();
                adapter.notifyDataSetChanged();
            }
        }

        // Runs for a non-empty pending list too, so pending items come first and the monthly
        // groups follow.
        if (this.standardTransactions != null) {
            this.addTransactions(this.standardTransactions);
        }
    }

    /**
     * An empty visa list gets a LOAD_MORE footer before addTransactions runs its empty branch. If
     * the dataset was empty it now holds just that footer; addTransactions keeps it when the
     * footer name is LOAD_MORE and swaps it for NO_MORE when mNoMoreFooterAdded is set.
     */
    private void addVisaTransactions(List<VisaTransaction> transactions) {
        if (transactions != null && transactions.size() <= 0) {
            mCallStatus = CallStatus.COMPLETED;

            String loadMoreName = LoadMoreState.LOAD_MORE.name();
            ArrayList<TransactionItem> transactionItems = new ArrayList<>();
            TransactionGroup transactionGroup = new TransactionGroup(mAccountSummary, loadMoreName, transactionItems);
            mDataset.add(transactionGroup);

            adapter.notifyDataSetChanged();
        }

        addTransactions(transactions);
        adapter.notifyDataSetChanged();

        // Track analytics
        trackScreenAnalytics();
    }

    /**
     * Rebuilds the month and year label from the transaction's date, the same way addTransactions
     * builds group names, and compares the text exactly. It moves the shared calendar.
     */
    private boolean isSameGroup(String groupDate, Transaction transaction) {
        calendar.setTime(transaction.getDate());
        String transactionGroupDate = monthFormat.format(calendar.getTime()) + " " + calendar.get(Calendar.YEAR);

        Logger.verbose(this, "GroupDate:" + groupDate + " TransactionDate:" + transactionGroupDate);
        return groupDate.equals(transactionGroupDate);
    }

    /**
     * Fills the collapsing header from mAccountSummary, and from mAccountDetail when present. All
     * amounts are formatted up front, and the account type then decides which header variant is
     * shown. Called on first load, after account detail arrives and after a mortgage statement is
     * added.
     */
    private void setUpHeader() {
        /* Header Implementation */
        mBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset));

        // Initialise header
        AccountDetailHeader.initialize(this.getContext(),getPtsbActivity(), mBarLayout, mToolbar, mHeaderCollapsableContainer);

        // The calendar is set only when a due date exists, and it is read only under the same
        // condition below, so a missing date never shows a stale date.
        if (mAccountSummary.getNextPaymentDue() != null) {
            calendar.setTime(mAccountSummary.getNextPaymentDue());
        }

        // Produces the title as name, a spaced dash, then the last four digits, for example
        // Current - 1234 for a name Current ending in 1234.
        String name = String.format("%1$s - %2$s", mAccountSummary.getName(), mAccountSummary.getLast4Digits());

        // Euro accounts use formatCurrency and other currencies formatTwoDecimals, for every
        // amount in the header.
        boolean isCurrencyTypeEuro = (mAccountSummary.getCurrencyType() == CurrencyType.EURO) ? true : false;
        String availableBalance = isCurrencyTypeEuro ?
                MoneyFormatter.formatCurrency(mAccountSummary.getAvailableBalance()) :
                MoneyFormatter.formatTwoDecimals(mAccountSummary.getAvailableBalance());
        String balance = isCurrencyTypeEuro ?
                MoneyFormatter.formatCurrency(mAccountSummary.getBalance()) :
                MoneyFormatter.formatTwoDecimals(mAccountSummary.getBalance());
        String regularRepayment = isCurrencyTypeEuro ?
                MoneyFormatter.formatCurrency(mAccountSummary.getRegularRepayment()) :
                MoneyFormatter.formatTwoDecimals(mAccountSummary.getRegularRepayment());
        // 3 decimals for loan accounts, 2 decimals otherwise
        int decimals = mAccountSummary.getAccountType() == AccountType.LOAN ? 3 : 2;
        // Loan accounts show the rate with 3 decimals and others with 2; the formatted percent
        // fills the interest-rate resource string.
        String interest = String.format(getContext().getResources().getString(R.string.account_details_header_interest_rate),
                MoneyFormatter.formatPercent(mAccountSummary.getInterest(), decimals));
        String nextPaymentDue = null;
        if (mAccountSummary.getNextPaymentDue() != null) {
            nextPaymentDue = String.format(getContext().getResources().getString(R.string.account_details_header_next_payment),
                    shortDateFormat.format(calendar.getTime()));
        }

        String creditLimit = String.format(getContext().getResources().getString(R.string.account_details_header_credit_limit),
                isCurrencyTypeEuro ?
                        MoneyFormatter.formatCurrency(mAccountSummary.getCreditLimit()) :
                        MoneyFormatter.formatTwoDecimals(mAccountSummary.getCreditLimit()));

        String statementBalance = String.format(getContext().getResources().getString(R.string.account_details_header_last_statement_balance),
                isCurrencyTypeEuro ?
                        MoneyFormatter.formatCurrency(mAccountSummary.getLastStatementBalance()) :
                        MoneyFormatter.formatTwoDecimals(mAccountSummary.getLastStatementBalance()));

        String minimumPayment = String.format(getContext().getResources().getString(R.string.account_details_header_min_payment_due),
                isCurrencyTypeEuro ?
                        MoneyFormatter.formatCurrency(mAccountSummary.getMinimumPaymentDue()) :
                        MoneyFormatter.formatTwoDecimals(mAccountSummary.getMinimumPaymentDue()));

        boolean internetTransacionAllowed = mAccountSummary.isInternetTransactionsAllowed();

        // With no detail yet, the document-hold flag is left as it was; onAccountDetail calls this
        // method again once the detail arrives.
        if (mAccountDetail != null) {
            if (mAccountDetail.isDocumentUpdateRequired()) {
                AccountDetailHeader.setShowAccountWithIhold(true);
                showIdDocumentsDialog();
            } else {
                AccountDetailHeader.setShowAccountWithIhold(false);
            }
        }

        // ACTIVE accounts use the current-account header when internet transactions are allowed,
        // otherwise the term-loan header with the flag true. VISA uses the credit header, LOAN the
        // term-loan header with regular repayment in place of available balance and flag false,
        // and both mortgage types share the mortgage header. Other types, such as DORMANT, get no
        // variant call.
        if (mAccountSummary.getAccountType() == AccountType.ACTIVE) {
            if (internetTransacionAllowed) {
                AccountDetailHeader.showCurrentHeader(name, availableBalance, balance);
            } else {
                AccountDetailHeader.showTermLoanHeader(name, availableBalance, balance, true);
            }
        } else if (mAccountSummary.getAccountType() == AccountType.VISA) {
            AccountDetailHeader.showCreditHeader(name, availableBalance, balance, creditLimit, statementBalance, minimumPayment, nextPaymentDue);

        } else if (mAccountSummary.getAccountType() == AccountType.LOAN) {
            AccountDetailHeader.showTermLoanHeader(name, regularRepayment, balance, false);

        } else if (mAccountSummary.getAccountType() == AccountType.DIS_MORTGAGE) {
            AccountDetailHeader.showMortgageHeader(name, regularRepayment, balance, interest, nextPaymentDue);

        } else if (mAccountSummary.getAccountType() == AccountType.HOGAN_MORTGAGE) {
            AccountDetailHeader.showMortgageHeader(name, regularRepayment, balance, interest, nextPaymentDue);
        }

        // refreshData reads this flag to detect a header lost after recreation.
        headerInitialised = true;
    }

    /**
     * Checks if the last row in the dataset is equal to the no more string.
     *
     * @return boolean true if no-more is last.
     */
    private boolean isLastItemNoMore() {
        // An empty dataset has no last group, so it counts as not ending in no-more.
        return !mDataset.isEmpty() && mDataset.get(mDataset.size() - 1).getGroupName().equals(AccountDetailsAdapter.LoadMoreState.NO_MORE.name());
    }

    /**
     * Checks if the last row in the dataset is the no more or the load more footer.
     *
     * @return boolean true if a footer is last.
     */
    private boolean isLastItemFooter() {
        // An empty dataset has no last group, so it has no footer either.
        return !mDataset.isEmpty() && (
                mDataset.get(mDataset.size() - 1).getGroupName().equals(LoadMoreState.NO_MORE.name()) ||
                        mDataset.get(mDataset.size() - 1).getGroupName().equals(LoadMoreState.LOAD_MORE.name()));
    }

    /**
     * Helper method to update sticky header when the view has been freshly drawn.
     */
    private void refreshStickyHeaderOnDraw() {
        updateStickyHeader();
    }

    /**
     * Helper method to update sticky header when the RecyclerView or AppBarLayout has been scrolled.
     */
    private void refreshStickyHeaderOnScroll() {
        updateStickyHeader();
    }

    /**
     * Called when the user has scrolled the AppBarLayout.
     *
     * @param appBarLayout Component that has been scrolled.
     * @param verticalOffset Current vertical offset, in pixels.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fully collapsed means the absolute offset equals the total scroll range. With a range of
        // 300 px, an offset of -300 counts as collapsed and -299 does not.
        boolean isCollapsed = Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0;

        setStickyHeaderVisible(isCollapsed);
    }

    /**
     * Called when the user clicks the top {@link StickyHeader}.
     *
     * @param v The view that was clicked
     */
    private void onStickyTopClick(View v) {
        // Return if no group was set for the top StickyHeader
        if(stickyHeaderTopGroup == -1) return;

        // Expand or collapse the group that was clicked
        if (expandableManager.isGroupExpanded(stickyHeaderTopGroup)) {
            // Toggles the group under the top header; the refresh is posted so it runs after the
            // RecyclerView has laid out the change.
            expandableManager.collapseGroup(stickyHeaderTopGroup);
        } else {
            expandableManager.expandGroup(stickyHeaderTopGroup);
        }

        // Refresh the sticky header once the RecyclerView has updated
        mRecyclerView.post(() -> updateStickyHeader());
    }

    /**
     * Called when the user clicks the bottom {@link StickyHeader}.
     *
     * @param v The view that was clicked
     */
    private void onStickyBottomClick(View v) {
        // Return if no group was set for the bottom StickyHeader
        if(stickyHeaderBottomGroup == -1) return;

        // Expand or collapse the group that was clicked
        if (expandableManager.isGroupExpanded(stickyHeaderBottomGroup)) {
            // Toggles the group named by the replacement header, the group just below the one
            // ending at the top of the list.
            expandableManager.collapseGroup(stickyHeaderBottomGroup);
        } else {
            expandableManager.expandGroup(stickyHeaderBottomGroup);
        }

        // Refresh the sticky header once the RecyclerView has updated
        mRecyclerView.post(() -> updateStickyHeader());
    }

    /**
     * Called from onResume. A first load (empty dataset, NOT_CALLED) or a lost header starts
     * loading: IN_PROGRESS, header, then a source chosen by account type. TO_LOAD_MORE resumes an
     * interrupted load-more, and COMPLETED only hides the progress bar. IN_PROGRESS and
     * LOADING_MORE fall through and wait for their bus responses.
     */
    private void refreshData() {
        /* if it's not the first load and the header has not been previously initialised re initialize it */
        boolean missingHeader = !headerInitialised && mCallStatus == CallStatus.COMPLETED;

        if ((mDataset.isEmpty() && mCallStatus == CallStatus.NOT_CALLED) || missingHeader) {

            mCallStatus = CallStatus.IN_PROGRESS;
            setUpHeader();

            // ACTIVE and LOAN load only from the argument lists. When both are null nothing is
            // added and the status stays IN_PROGRESS, the state onAccountDetail and the statement
            // handlers wait for.
            if (mAccountSummary.getAccountType() == AccountType.ACTIVE ||
                    mAccountSummary.getAccountType() == AccountType.LOAN) {
                loadFromTransactionLists();
            } else if (mAccountSummary.getAccountType() == AccountType.HOGAN_MORTGAGE ||
                    mAccountSummary.getAccountType() == AccountType.DIS_MORTGAGE) {
                // Without a statement in the arguments the status stays IN_PROGRESS, which
                // onMortgageStatementEvent requires before it adds one.
                if (mMortgageStatement != null) {
                    addMortgageStatement();
                }
            } else if (this.pendingTransactions != null) {
                // VISA and any other type use an argument pending list when one exists, and fetch
                // otherwise.
                addPendingTransactions(this.pendingTransactions);
            } else {
                requestTransactions();
            }
        } else if (mCallStatus == CallStatus.TO_LOAD_MORE) {
            loadMoreTransactions();
        } else if (mCallStatus == CallStatus.COMPLETED) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only from TO_LOAD_MORE and only for ACTIVE, VISA and LOAN; other types stay in
     * TO_LOAD_MORE. It moves to LOADING_MORE, so addTransactions replaces the dataset with the
     * returned range and names the footer NO_MORE.
     */
    private void loadMoreTransactions() {
        Logger.debug(this, "loadMoreTransactions");
        if (mCallStatus == CallStatus.TO_LOAD_MORE) {

            // Only these account types can load more transactions
            if (mAccountSummary.getAccountType() == AccountType.ACTIVE ||
                    mAccountSummary.getAccountType() == AccountType.VISA ||
                    mAccountSummary.getAccountType() == AccountType.LOAN) {

                mCallStatus = CallStatus.LOADING_MORE;
                mProgressBar.setVisibility(View.VISIBLE);

                // Both ends are formatted as dd/MM/yyyy. ACTIVE and LOAN ask for the last 9 months
                // up to today.
                String toDate = apiSimpleDateFormat.format(new Date());
                String fromDate = apiSimpleDateFormat.format(DateUtils.addMonths(new Date(), -9));
                Logger.debug(this, "From date:" + fromDate + " To date:" + toDate);

                if (mAccountSummary.getAccountType() == AccountType.ACTIVE ||
                        mAccountSummary.getAccountType() == AccountType.LOAN) {
                    StatementService.fetchCustomStatement(AnalyticsTracker.getInstance().getPrefixedPage(),
                            AnalyticsTracker.getInstance().getPrefixedPage(),
                            mAccountSummary.getAccountNumber(),
                            fromDate,
                            toDate,
                            2200);
                } else if (mAccountSummary.getAccountType() == AccountType.VISA) {

                    // VISA uses a 6-month window instead of 9, with the same end date.
                    String visaFromDate = apiSimpleDateFormat.format(DateUtils.addMonths(new Date(), -6));

                    StatementService.fetchCustomVisaStatement(AnalyticsTracker.getInstance().getPrefixedPage(),
                            AnalyticsTracker.getInstance().getPrefixedPage(),
                            mAccountSummary.getAccountNumber(),
                            visaFromDate,
                            toDate,
                            2200);
                }
            }
        }
    }

    /**
     * Merges a batch of transactions into mDataset as month groups. Types other than ACTIVE, VISA
     * and LOAN first get an empty group named dummy title 4. A non-empty batch makes month groups
     * plus a footer for the three list types and restores expansion. An empty batch fixes up the
     * footer or adds a no-transactions group. Both paths drop a leading LOAD_MORE and notify the
     * adapter.
     */
    private void addTransactions(List<? extends Transaction> transactions) {
        // Other account types get an empty placeholder group first
        if ((mAccountSummary.getAccountType() != AccountType.ACTIVE &&
                mAccountSummary.getAccountType() != AccountType.VISA && mAccountSummary.getAccountType() != AccountType.LOAN)) {
            // Built with the four-argument TransactionGroup constructor passing false, unlike the
            // month groups.
            String groupName = "dummy title 4";
            ArrayList<TransactionItem> items = new ArrayList<>();
            TransactionGroup transactionGroup = new TransactionGroup(
                    mAccountSummary,
                    groupName,
                    items, false);
            mDataset.add(transactionGroup); // add transaction group
        }

        String loadMoreName = LoadMoreState.LOAD_MORE.name();
        // A load-more result fetches the whole date window at once, so its footer becomes NO_MORE;
        // the flag forces NO_MORE for any later batch too.
        if (mCallStatus == CallStatus.LOADING_MORE || mNoMoreFooterAdded) {
            loadMoreName = LoadMoreState.NO_MORE.name();
        }

        // add any more date to dataset
        if (transactions.size() > 0) {
            boolean[] expandedArray = null;

            // Lets store the old expanded positions
            if (mCallStatus == CallStatus.LOADING_MORE) {
                if (expandableManager.getGroupCount() > 0) {
                    // Expansion flags are saved before clearing, because the load-more list
                    // replaces every group. One flag fewer than the group count is kept, which
                    // leaves out the last group, the footer in this layout. For example, 4 groups
                    // save the flags for groups 0 to 2.
                    int groupCount = expandableManager.getGroupCount() - 1;
                    expandedArray = new boolean[groupCount];

                    for (int i = 0; i < groupCount; i++) {
                        expandedArray[i] = expandableManager.isGroupExpanded(i);
                    }
                }
                // Runs after the expansion flags are saved. LOADING_MORE is only set for ACTIVE,
                // VISA and LOAN, so no dummy title 4 group is ever added above and then cleared
                // here.
                mDataset.clear();
            }

            // Create a set of dates to determine transaction group grouping

            LinkedHashSet<String> groups = new LinkedHashSet<>();
            // The LinkedHashSet keeps the first-seen order and drops repeats: transactions from
            // May, April and May again give the groups May then April, each followed by the year.
            for (int i = 0; i < transactions.size(); i++) {
                TransactionItem item = new TransactionItem();
                if (transactions.get(i) instanceof StandardTransaction) {
                    item.setStandardTransaction((StandardTransaction)transactions.get(i));
                    calendar.setTime(item.getStandardTransaction().getDate());
                } else if (transactions.get(i) instanceof VisaTransaction) {
                    item.setVisaTransaction((VisaTransaction)transactions.get(i));
                    calendar.setTime(item.getVisaTransaction().getDate());
                }

                groups.add(monthFormat.format(calendar.getTime()) + " " + calendar.get(Calendar.YEAR));
            }

            // Copied to a list so each name can be matched in turn below.
            ArrayList<String> groupNames = new ArrayList<>(groups);

            // Create individual groups of messages and add to dataset
            for (String groupName : groupNames) {
                // For each month every remaining transaction is tested, and matched ones are
                // removed, so later months scan fewer items. The list passed in is itself shrunk:
                // after the loop it holds only transactions whose date matched no group.
                Logger.debug(this, "Group:" + groupName);
                List<TransactionItem> items = new ArrayList<>();
                List<Transaction> toRemove = new ArrayList<>();
                for (Transaction transaction : transactions) {
                    if (isSameGroup(groupName, transaction)) {
                        TransactionItem item = new TransactionItem();
                        if (transaction instanceof StandardTransaction) {
                            item.setStandardTransaction((StandardTransaction) transaction);
                        } else if (transaction instanceof VisaTransaction) {
                            item.setVisaTransaction((VisaTransaction) transaction);
                        }

                        items.add(item);
                        toRemove.add(transaction);
                    }
                }

                // remove all transactions that have been added in this group
                transactions.removeAll(toRemove);

                TransactionGroup transactionGroup = new TransactionGroup(
                        mAccountSummary,
                        groupName,
                        items);
                mDataset.add(transactionGroup); // add transaction group
            }

            // Add the footer group
            if (mAccountSummary.getAccountType() == AccountType.ACTIVE ||
                    mAccountSummary.getAccountType() == AccountType.VISA ||
                    mAccountSummary.getAccountType() == AccountType.LOAN) {
                List<TransactionItem> items = new ArrayList<>();
                TransactionGroup transactionGroup = new TransactionGroup(
                        mAccountSummary,
                        loadMoreName,
                        items);
                mDataset.add(transactionGroup); // add transaction group
            }

            // Index 0 exists here, because at least one month group was just added.
            mDataset.get(0).setDataLoaded(true);
            // Removes a LOAD_MORE group left at index 0 by an earlier empty pending or visa list,
            // now that month groups follow it.
            this.removeLeadingLoadMore();
            adapter.notifyDataSetChanged();

            // Groups that existed before take back their saved flags by index, not by group name.
            // Indices beyond the saved flags are expanded. Example: 3 saved flags and 7 groups
            // restore groups 0 to 2 and expand groups 3 to 6.
            if (expandedArray != null) {
                int groupCount = expandableManager.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (i < expandedArray.length) {
                        if (expandedArray[i]) {
                            expandableManager.expandGroup(i);
                        } else {
                            expandableManager.collapseGroup(i);
                        }
                    } else {
                        expandableManager.expandGroup(i);
                    }
                }
            } else {
                // A first load, or a load-more with no groups shown before it, starts with every
                // group expanded.
                expandableManager.expandAll();
            }

            // We can safely stop the progress indicator on the page
            mProgressBar.setVisibility(View.GONE);
            // The load-more, if any, is finished; onShowMore can start another only from this
            // state.
            mCallStatus = CallStatus.COMPLETED;

        } else {
            /**
             * 0 transactions on the list
             */
            mCallStatus = CallStatus.COMPLETED;
            // The progress bar is hidden and the status is COMPLETED even when the batch was
            // empty.
            mProgressBar.setVisibility(View.GONE);

            // The single group for these types is the dummy title 4 group added above, so a
            // no-transactions group is added after it.
            if ((mDataset.size() == 1 &&
                    (mAccountSummary.getAccountType() != AccountType.ACTIVE &&
                            mAccountSummary.getAccountType() != AccountType.VISA && mAccountSummary.getAccountType() != AccountType.LOAN))) {

                ArrayList<TransactionItem> items = new ArrayList<>();
                TransactionGroup transactionGroup = new TransactionGroup(
                        mAccountSummary,
                        getResources().getString(R.string.NO_TRANSACTIONS),
                        items);

                mDataset.add(transactionGroup);

            } else if (mDataset.size() == 1 && (
                    mAccountSummary.getAccountType() == AccountType.ACTIVE ||
                    mAccountSummary.getAccountType() == AccountType.VISA ||
                            mAccountSummary.getAccountType() == AccountType.LOAN)) {

                // A single group for the three list types is normally a footer. If it is not the
                // footer wanted now, a LOAD_MORE group is removed and the current name appended.
                // For example, a lone LOAD_MORE when a load-more returns empty becomes a lone
                // NO_MORE, while a lone non-footer group, such as the empty-named visa group,
                // keeps its place with the footer added after it.
                if (!mDataset.get(0).getGroupName().equals(loadMoreName)) {
                    if (mDataset.get(0).getGroupName().equals(LoadMoreState.LOAD_MORE.name())) {
                        mDataset.remove(0);
                    }
                    ArrayList<TransactionItem> items = new ArrayList<>();
                    TransactionGroup transactionGroup = new TransactionGroup(
                            mAccountSummary,
                            loadMoreName,
                            items);
                    mDataset.add(transactionGroup);
                }
            } else if (mDataset.size() == 2 && (
                    mAccountSummary.getAccountType() == AccountType.ACTIVE ||
                    mAccountSummary.getAccountType() == AccountType.VISA ||
                            mAccountSummary.getAccountType() == AccountType.LOAN)) {
                // Replace the previous footer
                mDataset.remove(1);

                // The group at index 1 is replaced whatever its name, so a pending or visa
                // placeholder group with a LOAD_MORE footer ends with the current footer name.
                ArrayList<TransactionItem> items = new ArrayList<>();
                TransactionGroup transactionGroup = new TransactionGroup(
                        mAccountSummary,
                        loadMoreName,
                        items);
                mDataset.add(transactionGroup);
            }

            // Guards against an empty dataset before index 0 is read.
            if (!mDataset.isEmpty()) {
                mDataset.get(0).setDataLoaded(true);
            }

            // removeLeadingLoadMore reads the last group when one is present; an empty dataset is
            // left as it is.
            this.removeLeadingLoadMore();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Simple method to track screen analytics when page is displayed.
     */
    @SuppressWarnings("ConstantConditions")
    private void trackScreenAnalytics() {
        // Sends one page view per call, but only once the first group carries an AccountDetail.
        // The subtype picks the level-one category, left null when none matches, and the account
        // type picks the page name. It is called from several places, so each call with a ready
        // dataset sends another view.
        if (mAccountSummary != null && mDataset != null && !mDataset.isEmpty() &&
                this.mDataset.get(0).getAccountDetail() != null)  {
            AccountDetail accountDetail = this.mDataset.get(0).getAccountDetail();

            String categoryLevel1 = null;
            if (accountDetail.getAccountSubtype() == AccountDetail.AccountSubtype.CURRENT) {
                categoryLevel1 = this.getString(R.string.analytics_categorylevel1_account_current);
            } else if (accountDetail.getAccountSubtype() == AccountDetail.AccountSubtype.VARIABLE_DEPOSIT) {
                categoryLevel1 = this.getString(R.string.analytics_categorylevel1_account_variabledeposit);
            } else if (accountDetail.getAccountSubtype() == AccountDetail.AccountSubtype.FIXED_DEPOSIT) {
                categoryLevel1 = this.getString(R.string.analytics_categorylevel1_account_fixeddeposit);
            } else if (accountDetail.getAccountSubtype() == AccountDetail.AccountSubtype.UNKNOWN) {
                categoryLevel1 = this.getString(R.string.analytics_categorylevel1_account_unknown);
            }

            if (mAccountSummary.getAccountType() == AccountType.ACTIVE) {
                AnalyticsTracker.getInstance().trackFormPageView(
                        this.getString(R.string.analytics_account_active),
                        this.getString(R.string.analytics_section_account),
                        this.getString(R.string.analytics_contenttype_account),
                        categoryLevel1,
                        null);
            } else if (mAccountSummary.getAccountType() == AccountType.VISA) {
                AnalyticsTracker.getInstance().trackFormPageView(
                        this.getString(R.string.analytics_account_visa),
                        this.getString(R.string.analytics_section_account),
                        this.getString(R.string.analytics_contenttype_account),
                        categoryLevel1,
                        null);
            } else if (mAccountSummary.getAccountType() == AccountType.LOAN) {
                AnalyticsTracker.getInstance().trackFormPageView(
                        this.getString(R.string.analytics_account_loan),
                        this.getString(R.string.analytics_section_account),
                        this.getString(R.string.analytics_contenttype_account),
                        categoryLevel1,
                        null);
            } else if (mAccountSummary.getAccountType() == AccountType.DIS_MORTGAGE) {
                AnalyticsTracker.getInstance().trackFormPageView(
                        this.getString(R.string.analytics_account_dismortgage),
                        this.getString(R.string.analytics_section_account),
                        this.getString(R.string.analytics_contenttype_account),
                        categoryLevel1,
                        null);
            } else if (mAccountSummary.getAccountType() == AccountType.DORMANT) {
                AnalyticsTracker.getInstance().trackFormPageView(
                        this.getString(R.string.analytics_account_dormant),
                        this.getString(R.string.analytics_section_account),
                        this.getString(R.string.analytics_contenttype_account),
                        categoryLevel1,
                        null);
            } else if (mAccountSummary.getAccountType() == AccountType.HOGAN_MORTGAGE) {
                AnalyticsTracker.getInstance().trackFormPageView(
                        this.getString(R.string.analytics_account_hoganmortgage),
                        this.getString(R.string.analytics_section_account),
                        this.getString(R.string.analytics_contenttype_account),
                        categoryLevel1,
                        null);
            }
        }
    }

    /**
     * Standard transactions are used directly only when there is no pending list, because
     * addPendingTransactions already appends them itself.
     */
    private void loadFromTransactionLists() {
        if (this.pendingTransactions != null) {
            this.addPendingTransactions(this.pendingTransactions);
        } else if (this.standardTransactions != null) {
            this.addTransactions(this.standardTransactions);
        }
    }

    /**
     * Must run after mRecyclerView and layoutManager are set, since scrolling calls
     * updateStickyHeader, which reads both. A click on the top header toggles its group, and a
     * click on the replacement header toggles the next group.
     */
    private void setUpStickyHeader() {
        stickyHeader = new StickyHeader(getContext(), R.layout.account_details_item_header, stickyHeaderContainer, stickyHeaderContainerReplacement);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                refreshStickyHeaderOnScroll();
            }
        });

        stickyHeader.getHeaderView().setOnClickListener(v -> onStickyTopClick(v));
        stickyHeader.getReplacementView().setOnClickListener(v -> onStickyBottomClick(v));
    }

    private void requestTransactions() {
        // VISA uses the argument list when present. Otherwise it requests a 90-day window and adds
        // an empty-named group, which stays at index 0 when the response's month groups are
        // appended after it.
        if (mAccountSummary.getAccountType() == AccountType.VISA) {
            if (this.visaTransactions != null) {
                this.addVisaTransactions(this.visaTransactions);
            } else {
                String toDate = apiSimpleDateFormat.format(new Date());
                String fromDate = apiSimpleDateFormat.format(DateUtils.addDays(new Date(), -90));

                StatementService.fetchCustomVisaStatement(AnalyticsTracker.getInstance().getPrefixedPage(),
                        AnalyticsTracker.getInstance().getPrefixedPage(),
                        mAccountSummary.getAccountNumber(),
                        fromDate,
                        toDate,
                        2200);
                String groupName = "";
                ArrayList<TransactionItem> items = new ArrayList<>();

                TransactionGroup transactionGroup = new TransactionGroup(
                        mAccountSummary,
                        groupName,
                        items);

                mDataset.add(transactionGroup); // add transaction group
            }
        } else if (mAccountSummary.getAccountType() == AccountType.ACTIVE ||
                mAccountSummary.getAccountType() == AccountType.LOAN) {
            // Request code 1 is also the code onAccountDetail requires and the one
            // handleApiErrorResponse compares when deciding whether the activity closes on a
            // network error.
            StatementService.fetchPendingTransactions(AnalyticsTracker.getInstance().getPrefixedPage(),
                    AnalyticsTracker.getInstance().getPrefixedPage(),
                    mAccountSummary.getAccountNumber(),
                    1);
        } else {
            // Types other than VISA, ACTIVE and LOAN get a mini statement, which
            // onMinistatementResponseEvent merges only while the status is still IN_PROGRESS.
            StatementService.fetchMiniStatement(  AnalyticsTracker.getInstance().getPrefixedPage(),
                    AnalyticsTracker.getInstance().getPrefixedPage(),
                    mAccountSummary.getAccountNumber(), 1);
        }
    }

    /**
     * Updates the sticky headers from the first visible position of the list.
     * The top header shows the group of the first visible item; when the last item of a group
     * is at the top, the replacement header is moved in with the name of the next group.
     * Both headers are hidden when the app bar is expanded.
     */
    private void updateStickyHeader() {
        // The height is read lazily, because StickyHeader can only report it once the header view
        // exists; it is kept in saved state afterwards.
        if (stickyHeaderHeight == 0) {
            stickyHeaderHeight = stickyHeader.getStickyOffset();
        }

        if (!mRecyclerView.canScrollVertically(+1) && mRecyclerView.canScrollVertically(-1)) {
            Logger.debug(this, "Scrolled to bottom");
        }

        // layoutManager is always the LinearLayoutManager built in onViewCreated, so the cast
        // holds; it returns -1 when nothing is visible.
        int firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

        int groupCount = mDataset.size();
        // These counts give each group one header row, plus one row per transaction when
        // expandableManager.isGroupExpanded(i) is true. The walk below only finds the right group
        // while this matches what the list actually shows.
        int[] itemCount = new int[groupCount];
        // Each group counts as one header row, plus its transaction count when expanded. A
        // collapsed or footer group therefore counts 1.
        for (int i = 0; i < mDataset.size(); i++) {
            itemCount[i] = 1;
            if (expandableManager.isGroupExpanded(i)) {
                itemCount[i] += mDataset.get(i).getTransactions().size();
            }
        }

        // Walk the groups to find the one holding the first visible position
        int remaining = firstPosition + 1;
        int group;
        int lastPassedGroup = 0;
        boolean firstGroupHeader = false; // first visible item is a group header
        boolean lastGroupChild = false;   // first visible item is the last item of its group
        // Counts down from the first visible position plus one. With row counts 3, 1 and 4:
        // position 0 is group 0's header, position 2 is group 0's last child (remaining reaches
        // 0), position 3 is group 1's header, and position 5 lands inside group 2 when remaining
        // goes below 0.
        for (group = 0; group < groupCount; group++) {
            if (remaining - 1 == 0) {
                firstGroupHeader = true;
                break;
            }

            remaining -= itemCount[group];
            if (remaining == 0) {
                lastGroupChild = true;
                break;
            }
            if (remaining < 0) {
                break;
            }
            lastPassedGroup = group;
        }
        // A position beyond every counted row falls back to the last group fully passed; with no
        // groups at all, group stays 0.
        if (group >= groupCount) {
            group = lastPassedGroup;
        }

        // True when the row at the top is the header of a childless or collapsed group and another
        // group follows; both sticky headers are hidden in that case.
        boolean hasReplaceHeader = firstGroupHeader && group + 1 < groupCount && itemCount[group] == 1;

        int tmpStickyHeaderChildPos = stickyLastChildPos;
        stickyLastChildPos = firstPosition;

        Logger.debug(this, "Header Text " + stickyHeader.getHeaderTitle().getText() + " | Replacement Header Text " + stickyHeader.getReplacementTitle().getText());

        // If actual Sticky Header is Empty mark it down
        boolean emptyStickyHeader = stickyHeader.getHeaderTitle().getText().length() == 0;

        // If is sticky top header mortgage title we need to hide the header
        boolean mortgageTitleHeader = stickyHeader.getHeaderTitle().getText().equals(getString(R.string.MORTGAGE_INFORMATION_TITLE));

        // This tests the title left by the previous update, before a new one is chosen, and
        // returns early without touching the group indices.
        if (emptyStickyHeader || mortgageTitleHeader) {
            stickyHeader.hideHeaders();
            return;
        }

        // Whether the top header currently shows the load more or no more footer
        boolean loadMoreHeader = stickyHeader.getHeaderTitle().getText()
                .equals(AccountDetailsAdapter.LoadMoreState.LOAD_MORE.name());
        boolean noMoreHeader = stickyHeader.getHeaderTitle().getText()
                .equals(AccountDetailsAdapter.LoadMoreState.NO_MORE.name());

        boolean canChangeTextValues = false;

        // A group name is shown only for a real visible position, and never for an empty name or a
        // footer name. The current title must not already be a footer name either.
        if (firstPosition != -1 && !loadMoreHeader && !noMoreHeader &&
                this.mDataset != null && this.mDataset.get(group) != null &&
                !TextUtils.isEmpty(this.mDataset.get(group).getGroupName()) &&
                !this.mDataset.get(group).getGroupName().equals(AccountDetailsAdapter.LoadMoreState.LOAD_MORE.name()) &&
                !this.mDataset.get(group).getGroupName().equals(AccountDetailsAdapter.LoadMoreState.NO_MORE.name())) {

            stickyHeaderTopGroup = group;
            stickyHeader.showHeader(this.mDataset.get(group).getGroupName());
            canChangeTextValues = true;
        }

        // If header was not able to be set, just hide anyways
        if(!canChangeTextValues) {
            // No usable group name means the top header is given null instead of a stale name.
            stickyHeader.showHeader(null);
        }

        // The top row is the last row of its group, so the next group's header is about to reach
        // the top. The replacement header is placed from the sticky height, that row's height and
        // its y, and titled with the next group's name, or an empty string when none follows.
        if (lastGroupChild) {

            // The replacement header follows the offset of the first child
            View child = mRecyclerView.getChildAt(0);

            if (child != null) {
                stickyHeader.updateStickyHeader(
                        stickyHeaderHeight,
                        child.getMeasuredHeight(),
                        (int) child.getY(),
                        group + 1 < mDataset.size() ? mDataset.get(group + 1).getGroupName() : "");

                stickyHeaderBottomGroup = group + 1;
            }
        } else {
            stickyHeaderBottomGroup = -1;
        }

        // Also runs while the app bar is expanded, so the headers only appear over a collapsed
        // bar, and both click targets are cleared.
        if ((firstGroupHeader && hasReplaceHeader) || !headerVisible) {
            stickyHeaderTopGroup = -1;
            stickyHeaderBottomGroup = -1;
            stickyHeader.hideHeaders();
        }
    }

    /**
     * Turning loading off ends any load with COMPLETED and asks the adapter to reset its footer,
     * so the show-more control can be used again.
     */
    @Override
    protected void setLoading(boolean loading) {
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);

        if (!loading) {
            mCallStatus = AccountDetailsFragment.CallStatus.COMPLETED;
            this.adapter.requestFooterReset();
        }
    }

    /**
     * Called when SCA has been completed. Loads more transactions on success.
     *
     * @param success Whether the SCA challenge succeeded.
     */
    @Override
    protected void handleScaOutcome(boolean success) {
        // Success sets TO_LOAD_MORE so loadMoreTransactions passes its guard and moves straight to
        // LOADING_MORE. Failure ends as COMPLETED with the footer reset.
        if(success) {
            mProgressBar.setVisibility(View.VISIBLE);
            mCallStatus = AccountDetailsFragment.CallStatus.TO_LOAD_MORE;
            loadMoreTransactions();
        } else {
            mProgressBar.setVisibility(View.GONE);
            mCallStatus = AccountDetailsFragment.CallStatus.COMPLETED;
            this.adapter.requestFooterReset();
        }
    }

    /**
     * Mortgage groups are expanded again when tapped, which keeps the statement open; other
     * accounts refresh the sticky header after the list redraws.
     */
    @Override
    public void onItemSelected(int groupPosition) {
        if (mRecyclerView != null) {
            if (mAccountSummary.getAccountType() == AccountType.HOGAN_MORTGAGE ||
                    mAccountSummary.getAccountType() == AccountType.DIS_MORTGAGE) {
                expandableManager.expandGroup(groupPosition);
            } else {
                mRecyclerView.post(() -> refreshStickyHeaderOnDraw());
            }
        }
    }

    /**
     * Refreshes the sticky header once the RecyclerView has updated.
     */
    @Override
    public void onItemDeselected(int groupPosition) {
        // Posting waits for the RecyclerView to apply the collapse, so the row counts match the
        // new layout.
        mRecyclerView.post(() -> refreshStickyHeaderOnScroll());
    }

    /**
     * CSV DOWNLOAD
     */
    public void downloadCsv() {

        // Show toast that the csv file will download soon
        Toast.makeText(this.getContext(), getString(R.string.csv_download_toast_alert), Toast.LENGTH_SHORT).show();

        // Writes the current mDataset as CSV to a public download file named mCsvFilename. Success
        // posts a notification that opens the file and shows the bottom sheet; any exception posts
        // a failure notification and a toast instead. Both notifications use id 124 on the
        // Accounts channel created in onViewCreated, so each replaces the last.
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        DownloadWriter writer = DownloadWriter.create(this.getContext());
        boolean success = false;
        try {
            writer.setPublicDownloadFile(mCsvFilename);

            // The stream is opened with the text/csv MIME type, the same type the viewing intents
            // use.
            OutputStream outputStream = writer.openOutputStream(
                    "text/csv");
            CsvExporter.writeCsv(this.getContext(), outputStream, mDataset, mAccountSummary.getAccountType());
            outputStream.close();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setDataAndType(writer.getUri(), "text/csv");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // An immutable PendingIntent wraps the view intent; the read grant lets the viewing
            // app open the file.
            PendingIntent pendingIntent = PendingIntent.getActivity(this.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(), "Accounts");

            builder.setContentTitle(getString(R.string.csv_download_alert_title));
            builder.setContentText(getString(R.string.estatements_view_pdf_download_success_notificiation_body));
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setColor(ContextCompat.getColor(this.getContext(), R.color.primary));
            builder.setContentIntent(pendingIntent);
              /*If autoCancel is true, the notification is automatically canceled when the user clicks on it*/
            builder.setAutoCancel(true);

            // Id 124 is also cancelled by onBottomSheetButtonClicked when the file is opened from
            // the sheet.
            notificationManager.notify(124, builder.build());
            setBottomSheetVisible(true,false);
            // Set only after the notification is posted, so an exception at any earlier step
            // counts as a failure.
            success = true;
        } catch (Exception e) {
            Logger.error(this, e.getMessage(), e);
        } finally {
            // The writer is released whether or not writing succeeded.
            writer.release();
        }

        // Show errors on Notifications, or close the more dialog on success
        if (!success) {
            // Failure gets its own notification under the same id, without a content intent, plus
            // a toast.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(), "Accounts");

            builder.setContentTitle(getString(R.string.csv_download_alert_title));
            builder.setContentText(getString(R.string.estatements_view_pdf_download_failed_notificiation_body));
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setColor(ContextCompat.getColor(this.getContext(), R.color.primary));
            builder.setAutoCancel(true);

            notificationManager.notify(124, builder.build());

            Toast.makeText(this.getContext(), getString(R.string.estatements_view_pdf_download_failed_notificiation_body), Toast.LENGTH_SHORT).show();
        } else {
            if (moreDialog != null) {
                try {
                    // Any IllegalStateException from dismiss is printed instead of ending the
                    // export flow.
                    moreDialog.dismiss();
                } catch (IllegalStateException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * The button on the bottom sheet, opens the downloaded file.
     */
    @OnClick(R.id.csv_bottom_sheet_container)
    public void onBottomSheetButtonClicked() {
        // Cancels the download notification, then builds the same public file Uri from
        // mCsvFilename with a fresh writer and opens it with any text/csv viewer. With no such app
        // an info dialog explains this; the sheet is hidden in every case.
        NotificationManager nMgr = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(124);
        DownloadWriter writer = DownloadWriter.create(this.getContext());
        writer.setPublicDownloadFile(mCsvFilename);

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.setDataAndType(writer.getUri(), "text/csv");
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            InfoDialog.newInstanceWithButton(
                    this.getString(R.string.csv_app_missing_dialog_title),
                    this.getString(R.string.csv_app_missing_dialog_message),
                    this.getString(R.string.ok),
                    -1,
                    true
            ).show(getActivity().getSupportFragmentManager(), "TAG_INFO_DIALOG");
        } catch (Exception e) {
            Logger.error(this, e.getMessage(), e);
        }

       setBottomSheetVisible(false, false);
    }

    /**
     * Handles the results of the dialogs shown by this fragment.
     */
    @Subscribe
    public void onIntResultEvent(SelectableIndex event) {
        // Dialog results arrive as bus events carrying the index each dialog was created with: 125
        // from the BIC/IBAN dialog, 10 from the download confirmation and 33150 from the identity
        // documents dialog. Index 2 asks the activity for storage permission.
        Logger.debug(this, "onOkCancelResult: " + event.getIndex());
        Intent intent = null;

        if (event.getIndex() == 125) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Bic/Iban", bicIbanMessage);
            clipboard.setPrimaryClip(clip);
        }

        if (event.getIndex() == 10) {
            Logger.debug(this, "Result continue");
            // The download confirmation's continue button leads here, so the CSV is written only
            // after confirmation and permission.
            exportCsvIfPermitted();
        }

        if (event.getIndex() == 33150) {
            // The documents URL comes from the cached pre-launch checker info, which
            // showIdDocumentsDialog requires before it shows the dialog that sends index 33150.
            String documentUpdateUrl = getPtsbActivity().getPtsbApplication().getPreLaunchCheckerInfo()
                    .getPreLaunchCheckerInfoDto().getAccountOnHoldMessageUrl();
            if (documentUpdateUrl == null) {
                documentUpdateUrl = "";
            }
            Uri uri = Uri.parse(documentUpdateUrl);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }

        // Only the 33150 branch creates an intent, so only that result opens a browser.
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NetworkUtils.startBrowserIntentSafely(getContext(), getActivity().getSupportFragmentManager(), intent);
        }


        // Request the storage permission
        if (event.getIndex() == 2) {
            getPtsbActivity().requestWriteStoragePermission();
        }
    }

    @Override
    public void onShowMore() {
        Logger.debug(this, "ShowMoreTransactionsClicked");
        // Only a COMPLETED list can start a load-more; taps while a request is running are
        // ignored.
        if (mCallStatus == CallStatus.COMPLETED) {
            mCallStatus = CallStatus.TO_LOAD_MORE;
            loadMoreTransactions();
        }
    }

    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        // The activity closes on a network error only for request code 1.
        getPtsbActivity().setKillOnNetworkError(event.getRequestCode() == 1);

        // A failed pay-visa-bill request (code 14) releases the guard, so the button works again.
        if (event.getRequestCode() == 14) {
            mVisaStatusRequestInProgress = false;
        }

        // Any API error, related to this list or not, ends the fragment's loading as COMPLETED;
        // the footer is reset only when a load-more was running.
        if (mCallStatus == CallStatus.LOADING_MORE) {
            mCallStatus = CallStatus.COMPLETED;
            this.adapter.requestFooterReset();
        }
        mProgressBar.setVisibility(View.GONE);
        mProgressBarSpinner.setVisibility(View.GONE);

        mCallStatus = CallStatus.COMPLETED;

        super.handleApiErrorResponse(event);
    }

    /**
     * CLICK OF THE DOWNLOAD BUTTON
     */
    public void onDownloadButtonClick(View view) {
        // Tracks the tap and sends the Swrve event, then asks for confirmation; the dialog's index
        // 10 result reaches onIntResultEvent, which exports.
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_transaction_shareordownload), getString(R.string.analytics_placement_centre_left));
        SwrveSDKBase.event(getString(R.string.swrve_event_accounts_overview_account_transactions_download_transactions));
        // Show confirmation pop-up
        ActionCancelDialog.newInstance(
                getString(R.string.csv_download_alert_title),
                getString(R.string.csv_download_alert_message_android),
                getString(R.string.continue_only),
                getString(R.string.cancel),
                10)
                .show(getActivity().getSupportFragmentManager(), "alert_dialog");

        // Hide old message
        setBottomSheetVisible(false, false);
    }

    @Subscribe
    public void onDownloadClick(ConfigHolder event) {
        // Bus event that runs the same flow as the download button.
        this.onDownloadButtonClick(null);
    }

    /**
     * Opens the transaction filter screen for this account.
     */
    public void onFilterClick(View view) {
        // Unregisters from the bus before opening the filter screen, so statement responses are
        // not handled here while it is open; the account summary travels as an extra.
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_account_filter), getString(R.string.analytics_placement_centre_left));

        unregisterEventBus();
        Intent intent = new Intent(getActivity(), FilterAccountActivity.class);
        intent.putExtra("FilterAccountActivity.EXTRA_ACCOUNT_SUMMARY", this.mAccountSummary);
        startActivity(intent);

        // Hide old message
        setBottomSheetVisible(false, false);
    }

    @Subscribe
    public void onSearchFilterClick(PaymentHolder event) {
        // Bus event that opens the filter screen.
        this.onFilterClick(null);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onAccountDetail(AccountDetailEvent event) {
        // Accepted only during the first load and for request code 1. The header is rebuilt with
        // the detail, which can show the document-hold dialog. When documents are needed but no
        // pre-launch info is cached, that info is fetched first and transactions follow in
        // onPreLaunchCheckerInfoResponseEvent; otherwise transactions are requested now.
        if (mCallStatus == CallStatus.IN_PROGRESS && event.getRequestCode() == 1) {
            Logger.debug(this, "active account getter SUCCESS");
            mAccountDetail = event.getAccountDetail();

            setUpHeader();
            trackScreenAnalytics();

            if (event.getAccountDetail().isDocumentUpdateRequired() && getPtsbActivity().getPtsbApplication().getPreLaunchCheckerInfo() == null) {
                PreLaunchCheckerService.requestPreLaunchCheckerInfo("android_b24", "1.1", 0);
            } else {
                requestTransactions();
            }
        }
    }

    @Subscribe
    public void onPreLaunchCheckerInfoResponseEvent(PreLaunchCheckerInfoResponseEvent event) {
        PreLaunchCheckerInfoResponse preLaunchCheckerInfoResponse = event.getPreLaunchCheckerInfoResponse();
        preLaunchCheckerInfoResponse.getPreLaunchCheckerInfoDto();

        // Cached on the application so that showIdDocumentsDialog and the 33150 dialog result can
        // read the hold message and URL.
        getPtsbActivity().getPtsbApplication().setPreLaunchCheckerInfo(preLaunchCheckerInfoResponse);

        // The dialog could not be shown from setUpHeader before this info existed, so it is
        // retried here.
        if (mAccountDetail != null && mAccountDetail.isDocumentUpdateRequired()) {
            showIdDocumentsDialog();
        }

        requestTransactions();
    }

    @Subscribe
    public void onMinistatementResponseEvent(MiniStatementResponseEvent event) {
        // Only a first load merges the mini statement; a late response after the fragment rewound
        // its status is ignored.
        if(mCallStatus == AccountDetailsFragment.CallStatus.IN_PROGRESS) {
            List<StandardTransaction> transactions = event.getMiniStatementResponse().getTransactions();

            if ((mAccountSummary.getAccountType() != AccountType.ACTIVE &&
                    mAccountSummary.getAccountType() != AccountType.VISA && mAccountSummary.getAccountType() != AccountType.LOAN)) {
                String groupName = "dummy title 4";
                ArrayList<TransactionItem> items = new ArrayList<>();
                TransactionGroup transactionGroup = new TransactionGroup(
                        mAccountSummary,
                        groupName,
                        items, false);
                mDataset.add(transactionGroup); // add transaction group
            }

            this.addTransactions(transactions);
        }
    }

    @Subscribe
    public void onCustomStatementEvent(CustomStatementEvent event) {
        // Result of a custom statement request: the load-more for ACTIVE and LOAN. No status check
        // is made, and with LOADING_MORE set addTransactions replaces the whole dataset.
        Logger.debug(this, "onCustomStatementEvent count" + event.getTransactions().size());

        addTransactions(event.getTransactions());
    }

    @Subscribe
    public void onCustomVisaStatementEvent(CustomVisaStatementEvent event) {
        // Handles both the first 90-day visa request and the 6-month visa load-more; the status
        // set at request time decides whether addTransactions appends or replaces.
        Logger.debug(this, "onCustomVisaStatementEvent count" + event.getCustomStatement().getStatements().size());
        List<VisaTransaction> transactions = event.getCustomStatement().getStatements();

        if ((mAccountSummary.getAccountType() != AccountType.ACTIVE &&
                mAccountSummary.getAccountType() != AccountType.VISA && mAccountSummary.getAccountType() != AccountType.LOAN)) {
            String groupName = "dummy title 4";
            ArrayList<TransactionItem> items = new ArrayList<>();
            TransactionGroup transactionGroup = new TransactionGroup(
                    mAccountSummary,
                    groupName,
                    items, false);
            mDataset.add(transactionGroup); // add transaction group
        }

        addTransactions(transactions);
    }

    @Subscribe
    public void onMortgageStatementEvent(MortgageStatementEvent event) {
        // Accepted only during the first load. A dummy title 6 group built with flag false goes
        // before the mortgage group, and the statement is kept so BIC and IBAN can be shown later.
        if(mCallStatus == CallStatus.IN_PROGRESS) {

            mCallStatus = CallStatus.COMPLETED;

            // Create the grouping label and add it to the dataset
            String groupName = "dummy title 6";
            ArrayList<TransactionItem> items = new ArrayList<>();
            TransactionGroup transactionGroup = new TransactionGroup(
                    mAccountSummary,
                    groupName,
                    items, false);
            mDataset.add(transactionGroup); // add transaction group

            mMortgageStatement = event.getMortgageStatement();
            addMortgageStatement();
        }
    }

    @Subscribe
    public void onVisaStatementEvent(VisaStatementEvent event) {
        // The statement's transactions are copied into a new list, because addTransactions removes
        // the items it groups from whatever list it is given.
        if(mCallStatus == CallStatus.IN_PROGRESS) {
            mCallStatus = CallStatus.COMPLETED;

            List<VisaTransaction> transactions = new ArrayList<>();
            for (VisaTransaction transaction : event.getVisaStatement().getTransactions()) {
                transactions.add(transaction);
            }

            addVisaTransactions(transactions);
        }
    }

    @Subscribe
    public void onViewBicIban(LimitHolder event) {

        // Mortgage accounts take BIC and IBAN from the statement and others from the account
        // detail; the dialog's copy button returns index 125, which copies bicIbanMessage.
        if (mAccountSummary.getAccountType() == AccountType.HOGAN_MORTGAGE ||
                mAccountSummary.getAccountType() == AccountType.DIS_MORTGAGE) {
            bicIbanMessage = getString(R.string.account_details_alert_message_bic_iban,
                    mMortgageStatement.getBic(),
                    mMortgageStatement.getIban());
        } else {
            bicIbanMessage = getString(R.string.account_details_alert_message_bic_iban,
                    mAccountDetail.getBic(), mAccountDetail.getIban());
        }

        ActionCancelDialog.newInstanceWithIcon(getString(R.string.account_details_alert_title_bic_iban),
                bicIbanMessage,
                getString(R.string.account_details_alert_copy),
                getString(R.string.cancel),
                125,
                true,
                false).show(getFragmentManager(), "tag");
    }

    /**
     * Opens the pay bill screen for this account.
     */
    @SuppressWarnings("ConstantConditions")
    @Subscribe
    public void onPayBillButtonClick(ReceiptHolder event) {
        // Opens the bill payment screen with this account preselected, then hides the download
        // sheet.
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_shortcut_billpay), getString(R.string.analytics_placement_centre));


            Intent intent = new Intent(getActivity(), PayBillActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT", mAccountSummary);
            intent.putExtras(b);
            startActivity(intent);

        setBottomSheetVisible(false, false);
    }

    @SuppressWarnings("ConstantConditions")
    @Subscribe
    public void onPaySomeoneButtonClick(StatementHolder event) {
        // Opens the third-party payment screen with this account preselected.
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_shortcut_thirdpartytransfer), getString(R.string.analytics_placement_centre));

            Intent intent = new Intent(getActivity(), PaySomeoneBankAccountActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT", mAccountSummary);
            intent.putExtras(b);
            startActivity(intent);

        setBottomSheetVisible(false, false);
    }

    @SuppressWarnings("ConstantConditions")
    @Subscribe
    public void onTransferBetweenAccountsButtonClick(ContactHolder event) {
        // Opens the transfer-between-accounts screen with this account preselected.
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_shortcut_transferbetweenaccounts), getString(R.string.analytics_placement_centre));

            Intent intent = new Intent(getActivity(), InternalTransferActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT", mAccountSummary);
            intent.putExtras(b);
            startActivity(intent);

        setBottomSheetVisible(false, false);
    }

    @SuppressWarnings("ConstantConditions")
    @Subscribe
    public void onPayVisaBillButtonClick(AddressHolder event) {
        Logger.debug(this, "onPayVisaBillButtonClick: " + mAccountSummary);
        // While a request is pending, taps only hide the sheet. Otherwise it loads the transfer
        // target accounts with request code 14, which onAccountsSummaryList waits for.
        if (!mVisaStatusRequestInProgress) {
            AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_shortcut_payvisabill), getString(R.string.analytics_placement_centre));

            mVisaStatusRequestInProgress = true;
            mProgressBar.setVisibility(View.VISIBLE);

            InternalTransferApi.loadAccountsTo(AnalyticsTracker.getInstance().getPrefixedPage(),
                    AnalyticsTracker.getInstance().getPrefixedPage(),
                    14);
        }

        setBottomSheetVisible(false, false);
    }

    @Subscribe
    public void onAccountsSummaryList(AccountSummaryListEvent event) {
        // Other account-list responses, or ones arriving when no visa request is pending, are
        // ignored.
        if (!mVisaStatusRequestInProgress || event.getRequestCode() != 14) {
            return;
        }

        mVisaStatusRequestInProgress = false;

        mProgressBar.setVisibility(View.GONE);
        mProgressBarSpinner.setVisibility(View.GONE);

        for (AccountSummary accSummary : event.getAccountSummaries()) {
            // Finds this card among the returned accounts by account number. A visa status equal
            // to the BILL_TRANSFER or OTHER_TRANSFER value, compared as a string, opens an
            // internal transfer with the card as target. Any other status shows its error message,
            // or a generic one, in a dialer dialog.
            if (accSummary.getAccountNumber().equals(mAccountSummary.getAccountNumber())) {

                String status = accSummary.getVisaStatus();

                if (status != null && (status.equals(String.valueOf(AccountSummary.VisaStatus.BILL_TRANSFER.getValue())) ||
                        status.equals(String.valueOf(AccountSummary.VisaStatus.OTHER_TRANSFER.getValue())))) {
                    Intent intent = new Intent(getActivity(), InternalTransferActivity.class);
                    Bundle b = new Bundle();
                    b.putParcelable("InternalTransferActivity.EXTRA_SELECTED_TO_ACCOUNT", accSummary);
                    intent.putExtras(b);
                    startActivity(intent);
                } else {

                    String errorMessage = accSummary.getVisaStatusErrorMessage() != null ?
                            accSummary.getVisaStatusErrorMessage() :
                            getResources().getString(R.string.unknown_error_message);

                    // Looking the dialog up by tag keeps a second error dialog from stacking on
                    // the first.
                    if (getActivity().getSupportFragmentManager().findFragmentByTag("DIALOG_VISA_CARD_ERROR_TAG") == null) {
                        DiallerDialog.newInstance(
                                getResources().getString(R.string.account_details_button_pay_visa_bill),
                                errorMessage,
                                getResources().getString(R.string.support_phone_number),
                                null,
                                null
                        ).show(getActivity().getSupportFragmentManager(), "DIALOG_VISA_CARD_ERROR_TAG");
                    }
                }

                return;
            }
        }

        // Reached only when no returned account matches this card.
        String errorTitle = getResources().getString(R.string.account_details_button_pay_visa_bill);
        String errorMessage = getResources().getString(R.string.unknown_error_message);

        AlertErrorDialog.newInstance(AlertErrorDialog.IconType.ERROR,
                errorTitle,
                errorMessage
        ).show(getActivity().getSupportFragmentManager(), "error_dialog");

    }

    @Subscribe
    public void onManageCardsClick(RequestHolder event) {
        startActivity(new Intent(getContext(), ManageCardsAndPinsActivity.class));
    }

    @Subscribe
    public void onGoRewardsClick(NoticeHolder event) {
        startActivity(new Intent(getContext(), GoRewardsActivity.class));
    }

    @Subscribe
    public void onActionMore(ResultHolder event) {
        // The dialog is kept between openings, and buttons are switched on by account type before
        // each show.
        if (moreDialog == null) {
            moreDialog = new AccountDetailMoreDialog();
        }

        // Card management is offered for ACTIVE accounts that are current accounts, or whose
        // detail is not known yet, and not on tablets.
        if (((mAccountDetail == null || mAccountDetail.getAccountSubtype() == AccountDetail.AccountSubtype.CURRENT)
                && mAccountSummary.getAccountType() == AccountType.ACTIVE) && !getPtsbActivity().isTablet()) {
            moreDialog.showManageCardsButton();
        }
        // Go Rewards is the card offers page, offered for credit card accounts.
        if (mAccountSummary.getAccountType() == AccountType.VISA) {
            moreDialog.showGoRewardsButton();
        }

        moreDialog.showIn(getPtsbActivity());
    }

    @Subscribe
    public void onAccountDetailInfo(ModelBase event) {
        // Start account details info activity
        Intent intent = new Intent(getContext(), AccountDetailInfoActivity.class);
        // Both models travel as extras; the detail may be null.
        intent.putExtra("arg_account_detail", mAccountDetail);
        intent.putExtra("arg_account_summary", mAccountSummary);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The action bar title is the account name, once the summary is known.
        if (mAccountSummary != null) {
            ViewUtils.setActionBarTitle(mActivity.getSupportActionBar(), String.format("%s",
                    mAccountSummary.getName()));
        }
    }

    public AccountDetailsFragment() {
        // The calendar and both formats are created once per fragment instance and reused by every
        // grouping and header call.
        calendar = Calendar.getInstance();
        shortDateFormat = new SimpleDateFormat("dd MMM yy", Locale.UK);
        monthFormat = new SimpleDateFormat("MMMM", Locale.UK);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each value is taken from the arguments only when present, so a missing argument leaves
        // the current field value in place.
        if(getArguments() != null) {
            if (getArguments().getParcelable("AccountDetailsActivity.EXTRA_ACCOUNT_SUMMARY") != null) {
                mAccountSummary = getArguments().getParcelable("AccountDetailsActivity.EXTRA_ACCOUNT_SUMMARY");
            }

            if (getArguments().getParcelable("AccountDetailsActivity.EXTRA_ACCOUNT_DETAIL") != null) {
                mAccountDetail = getArguments().getParcelable("AccountDetailsActivity.EXTRA_ACCOUNT_DETAIL");
            }

            if (getArguments().getParcelableArrayList("AccountDetailsActivity.EXTRA_ACCOUNT_PENDING_TRANSACTIONS") != null) {
                pendingTransactions = getArguments().getParcelableArrayList("AccountDetailsActivity.EXTRA_ACCOUNT_PENDING_TRANSACTIONS");
            }

            if (getArguments().getParcelableArrayList("AccountDetailsActivity.EXTRA_ACCOUNT_STANDARD_TRANSACTIONS") != null) {
                standardTransactions = getArguments().getParcelableArrayList("AccountDetailsActivity.EXTRA_ACCOUNT_STANDARD_TRANSACTIONS");
            }

            if (getArguments().getParcelable("AccountDetailsActivity.EXTRA_ACCOUNT_MORTGAGE_STATEMENT") != null) {
                mMortgageStatement = getArguments().getParcelable("AccountDetailsActivity.EXTRA_ACCOUNT_MORTGAGE_STATEMENT");
            }

            if (getArguments().getParcelableArrayList("AccountDetailsActivity.EXTRA_ACCOUNT_VISA_TRANSACTIONS") != null) {
                visaTransactions = getArguments().getParcelableArrayList("AccountDetailsActivity.EXTRA_ACCOUNT_VISA_TRANSACTIONS");
            }
        }
    }

    @Override
    public void onUnRegisteredWithEventBus() {
        super.onUnRegisteredWithEventBus();

        // Rewinds the status so onResume's refreshData repeats the work whose response may be
        // missed: a first load goes back to NOT_CALLED with an empty dataset, and a running
        // load-more goes back to TO_LOAD_MORE.
        if (mCallStatus == AccountDetailsFragment.CallStatus.IN_PROGRESS) {
            mCallStatus = AccountDetailsFragment.CallStatus.NOT_CALLED;
            mDataset.clear();
        } else if (mCallStatus == CallStatus.LOADING_MORE) {
            mCallStatus = CallStatus.TO_LOAD_MORE;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without an account summary nothing here can work, so the activity is closed before any
        // view setup.
        if (this.mAccountSummary == null) {
            this.getActivity().finish();
            return;
        }

        layoutManager = new LinearLayoutManager(mActivity);
        ((LinearLayoutManager)layoutManager).setItemPrefetchEnabled(true);

        // Check if the recycler view already needs to restore expand settings.
        final Parcelable eimSavedParcelData;
        // The manager's saved state comes from the bundle written in onSaveInstanceState, so
        // expansion survives rotation.
        if (savedInstanceState != null) {
            eimSavedParcelData = savedInstanceState.getParcelable(ARGUMENT_INSTANCE_STATE);
        } else {
            eimSavedParcelData = null;
        }

        // Setup expandable item manager, adapter and layout manager.
        expandableManager = new RecyclerViewExpandableItemManager(eimSavedParcelData);
        // The wrapped adapter from the expandable manager is what the RecyclerView gets; change
        // animations are off, and attachRecyclerView runs after setAdapter.
        adapter = new AccountDetailsAdapter(this.getContext(), mAccountDetail, mDataset, this);
        adapter.setShowMoreListener(this);

        //Wrap the adapter and configure animator.
        final RecyclerView.Adapter wrappedAdapter = expandableManager.createWrappedAdapter(adapter);
        final SimpleItemAnimator animator = new com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);

        // Attach all fields to the view.
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(wrappedAdapter);
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setHasFixedSize(false);
        expandableManager.attachRecyclerView(mRecyclerView);

        // Show progress when loading
        if (mVisaStatusRequestInProgress) {
            mProgressBarSpinner.setVisibility(View.VISIBLE);
        } else {
            mProgressBarSpinner.setVisibility(View.GONE);
        }

        // Set up before any load starts, because loading and scrolling call updateStickyHeader.
        setUpStickyHeader();

        // Update bottom sheet visibilty
        setBottomSheetVisible(mBottomSheetContainerShowing, true);

        trackScreenAnalytics();

        // Notification channel for the download notifications
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creates the Accounts channel, which the CSV notifications name, on Android O and
            // later.
            NotificationChannel mChannel = new NotificationChannel("Accounts", "Accounts", NotificationManager
                    .IMPORTANCE_DEFAULT);
            NotificationManager mNotificationManager = getActivity().getSystemService(NotificationManager.class);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume with a default of true, so the flag is false unless the arguments
        // turn the show-more button off; it overrides any value set earlier by
        // removeLeadingLoadMore.
        mNoMoreFooterAdded =
                !getArguments().getBoolean("AccountDetailsActivity.EXTRA_SHOW_MORE_TRANSACTIONS_BUTTON",
                        true);

        trackScreenAnalytics();

        // Runs after the flag is set, so footers built during this load already use the right
        // name.
        refreshData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The manager exists only after onViewCreated, hence the check.
        if (expandableManager != null) {
            outState.putParcelable(ARGUMENT_INSTANCE_STATE, expandableManager.getSavedState());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter's item listener and tells each visible ShowHideListener row that it
        // is hidden.
        if (adapter != null) {
            adapter.clearItemListener();

            for (int i = 0 ; i < mRecyclerView.getChildCount(); i++) {
                if (mRecyclerView.getChildAt(i) instanceof ShowHideListener) {
                    ((ShowHideListener) mRecyclerView.getChildAt(i)).onHide();
                }
            }
        }
    }

    /**
     * Needs the cached pre-launch info for its message and shows at most once. Its continue
     * result, index 33150, makes onIntResultEvent open the documents URL.
     */
    public void showIdDocumentsDialog() {

        if(!mShowIdDialogHasBeenShown && getPtsbActivity().getPtsbApplication().getPreLaunchCheckerInfo() != null) {
            ActionCancelDialog.newInstance(
                    getResources().getString(R.string.identity_documents_required),
                    getPtsbActivity().getPtsbApplication().getPreLaunchCheckerInfo().getPreLaunchCheckerInfoDto().getAccountOnHoldMessage(),
                    getResources().getString(R.string.account_i_hold_more_information),
                    getResources().getString(R.string.cancel),33150).show(
                    getFragmentManager(), "alert_dialog");

            mShowIdDialogHasBeenShown = true;
        }
    }


    /**
     * Load state of the list. NOT_CALLED goes to IN_PROGRESS in refreshData and then to COMPLETED
     * when data is merged. From COMPLETED, onShowMore or SCA success sets TO_LOAD_MORE, and
     * loadMoreTransactions sets LOADING_MORE until addTransactions, an API error or
     * setLoading(false) returns it to COMPLETED. Leaving the bus rewinds IN_PROGRESS and
     * LOADING_MORE.
     */
    enum CallStatus {
        NOT_CALLED,
        IN_PROGRESS,
        COMPLETED,
        TO_LOAD_MORE,
        LOADING_MORE
    }

}
