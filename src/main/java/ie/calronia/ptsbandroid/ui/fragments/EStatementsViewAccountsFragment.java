/*
 * Lists the customer's signed-up e-statement accounts in an expandable list grouped under a
 * bank-account header and a credit-card header, and opens the statements of a tapped account.
 * Loading is a chain of bus events gated by mProgressState: onViewCreated requests sign-up info
 * with code 32, the response handler asks for account summaries with the same code, and the
 * summary handler builds the groups and moves to SELECTING_ACCOUNTS. Taps are acted on only in
 * that state; they request statements with code 2200, and that result opens the statements screen.
 * A scroll listener keeps a sticky header naming the group at the top, and dialog results come
 * back as SelectableIndex events.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import app.api.services.AccountApi;
import app.api.services.StatementService;

import icepick.State;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.events.AccountSummaryListEvent;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.EStatementDetailListEvent;
import ie.calronia.api.models.events.GetSignupForEstatementsResponseEvent;
import ie.calronia.api.models.responses.EStatementSignUpAccountInfo;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.GetSignUpForEStatementsResponse;
import ie.calronia.ptsbandroid.adapters.EStatementsAccountsAdapter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.DialogLauncher;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.models.TaggedStringList;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.ui.activities.EStatementsInfoActivity;
import ie.calronia.ptsbandroid.ui.activities.EStatementsRegisterActivity;
import ie.calronia.ptsbandroid.ui.activities.EStatementsViewEStatementsActivity;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;
import ie.calronia.ptsbandroid.ui.fragments.sca.ScaBaseFragment;
import ie.calronia.ptsbandroid.ui.views.StickyHeader;

import java.util.ArrayList;

/**
 * Serves as the adapter's SelectionStateProvider, so the adapter asks it for each row's check
 * state and passes row taps to getItemStateForClick.
 */
public class EStatementsViewAccountsFragment extends ScaBaseFragment implements EStatementsAccountsAdapter.SelectionStateProvider {

    @BindView(R.id.sticky_header_container)
    FrameLayout stickyHeaderContainer;

    @BindView(R.id.sticky_header_container_replacement)
    FrameLayout stickyHeaderContainerReplacement;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.button_register)
    RelativeLayout mBtnRegisterMore;

    @BindView(R.id.empty_list_container)
    RelativeLayout mContainerEmptyList;

    @BindView(R.id.main_container)
    RelativeLayout mContainerMain;

    @BindView(R.id.textViewButtonRegister)
    TextView mTvBtnRegisterMore;

    /**
     * Copied from the sign-up response; createDataSet redirects to the info screen only when this
     * is true.
     */
    @State
    boolean mStatementsAvailable = false;

    /**
     * True while a group's last row is at the top and the next header is pushing the sticky one;
     * it marks that the push offset has already been seeded.
     */
    @State
    boolean stickyItemIsFocused = false;
    /**
     * Change in the first visible row at its last change: positive after scrolling down the list,
     * zero or negative after scrolling up.
     */
    @State
    int stickyChildDirection = 1;
    /**
     * Header height handed to the sticky header while pushing; zero means it has not yet been read
     * from the StickyHeader.
     */
    @State
    int stickyHeaderHeight = 0;
    /**
     * Running vertical offset of the pushed header: seeded when a push starts, then moved by the
     * child's change in Y.
     */
    @State
    int stickyItemOffsetY = 0;
    /**
     * First visible row from the previous scroll callback; -1 at the start, so the first reading
     * at row 0 or below it gives a positive direction.
     */
    @State
    int stickyLastChildPos = -1;
    /**
     * Child Y from the previous callback, used to turn absolute positions into movement per call.
     */
    @State
    int stickyLastY = 0;
    private StickyHeader stickyHeader;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerViewExpandableItemManager expandableManager;
    private EStatementsAccountsAdapter accountsAdapter;

    /**
     * Summaries from the summary response; they are matched to sign-up entries by their last four
     * digits.
     */
    @State
    public ArrayList<AccountSummary> mAccountSummaries = new ArrayList<>();

    /**
     * Groups shown by the adapter; createDataSet clears and refills this list rather than
     * assigning a new one, then notifies the adapter that was given it.
     */
    @State
    public ArrayList<TaggedStringList> mDataSet = new ArrayList<>();

    /**
     * Sign-up entries from the sign-up response; only SIGNED_UP entries appear in the list.
     */
    @State
    public ArrayList<EStatementSignUpAccountInfo> mAccountInfoList = new ArrayList<>();

    /**
     * Account number, info text and row label of the last tapped account, kept so handleScaOutcome
     * can repeat the statement request and the results screen can be labelled.
     */
    @State
    String mAccountNumber;
    @State
    String mInfoText;
    @State
    String mAccountName;

    /**
     * START_UP until onViewCreated starts loading, GETTING_ACCOUNTS while sign-up info and
     * summaries load, SELECTING_ACCOUNTS once the list is shown and taps are accepted,
     * NO_ACCOUNTS_AVAILABLE once the empty view is shown.
     */
    enum ProgressState {
        START_UP,
        GETTING_ACCOUNTS,
        SELECTING_ACCOUNTS,
        NO_ACCOUNTS_AVAILABLE
    }
    @State
    ProgressState mProgressState = ProgressState.START_UP;

    /**
     * Every row reports NOT_SELECTED, so the list never shows a checked row.
     */
    @Override
    public EStatementsAccountsAdapter.CheckState getItemState(String item) {
        return EStatementsAccountsAdapter.CheckState.NOT_SELECTED;
    }

    /**
     * Each SIGNED_UP sign-up entry is matched to the first summary whose last four digits equal
     * its account number. The match becomes a "name - digits" label, under credit cards if the
     * summary is VISA and under bank accounts otherwise. Entries with no match are dropped. Throws
     * if either list is null.
     */
    private void createDataSet() {
        if (mAccountInfoList == null || mAccountSummaries == null) {
            throw new RuntimeException("Accounts cannot be null");
        }
        Logger.log(this, "createDataSetFromAccountsList");
        mDataSet.clear();
        ArrayList<String> bankAccounts = new ArrayList<>();
        ArrayList<String> creditCards = new ArrayList<>();

        for (EStatementSignUpAccountInfo a : mAccountInfoList) {
            Logger.log(this, "accountInfo: " + a);
            if (a.getStatus() == EStatementSignUpAccountInfo.Status.SIGNED_UP) {
                for (AccountSummary as : mAccountSummaries) {
                    if (as.getLast4Digits() != null && as.getLast4Digits().equals(a.getAccountNumber())) {
                        if (as.getAccountType() == AccountSummary.AccountType.VISA) {
                            // For example, a SIGNED_UP entry 1234 whose summary is a VISA named
                            // Gold becomes "Gold - 1234" in the credit-card group.
                            creditCards.add(String.format("%s - %s", as.getName(), a.getAccountNumber()));
                        } else {
                            bankAccounts.add(String.format("%s - %s", as.getName(), a.getAccountNumber()));
                        }
                        // Stop at the first matching summary so each entry is added at most once.
                        break;
                    }
                }
            }
        }

        // A group is added only when it has rows, so the list has zero, one or two groups, with
        // bank accounts first.
        if (!bankAccounts.isEmpty()) {
            mDataSet.add(new TaggedStringList(getString(R.string.estatements_header_bankaccounts), bankAccounts));
        }
        if (!creditCards.isEmpty()) {
            mDataSet.add(new TaggedStringList(getString(R.string.estatements_header_creditcards), creditCards));
        }

        // Statements are available but no account is signed up: hand both lists to the info screen
        // and close this one instead of showing an empty list. Returning here also skips the list
        // refresh below.
        if (bankAccounts.isEmpty() && creditCards.isEmpty() && mStatementsAvailable) {
            Intent intent = new Intent(getActivity(), EStatementsInfoActivity.class);
            intent.putExtra(EStatementsInfoActivity.EXTRA_ACCOUNT_SUMMARY_LIST, mAccountSummaries);
            intent.putExtra(EStatementsInfoActivity.EXTRA_ACCOUNT_INFO_LIST, mAccountInfoList);
            startActivity(intent);
            getActivity().finish();
            return;
        }

        accountsAdapter.notifyDataSetChanged();

        mContainerMain.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);

        // Groups start expanded, so each one adds its header plus its items to the row counting in
        // updateStickyHeader.
        expandableManager.expandAll();
    }

    public static EStatementsViewAccountsFragment newInstance() {
        return new EStatementsViewAccountsFragment();
    }

    /**
     * Builds the sticky header from the header row layout and the two containers, and recomputes
     * it on every scroll event.
     */
    private void setupStickyHeader() {
        stickyHeader = new StickyHeader(getContext(), R.layout.account_details_item_header, stickyHeaderContainer, stickyHeaderContainerReplacement);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                updateStickyHeader();
            }
        });
    }

    /**
     * Shows either the main container or the progress bar, never both.
     */
    private void showProgress(boolean loading) {
        ViewUtils.setVisible(mContainerMain, !loading);
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Info dialog tagged with 2, the same index on which onIntResultEvent logs out.
     */
    private void showErrorDialog(String title, String message) {
        DialogLauncher.showInfoDialog(mActivity.getSupportFragmentManager(), title, message, null, 2, getTag());
    }

    /*
    Shows the label of the group at the top of the list in the sticky header
    and moves it while the next group's header scrolls in
     */
    private void updateStickyHeader() {
        // Read lazily; while StickyHeader reports 0 it is read again on each call.
        if (stickyHeaderHeight == 0) {
            stickyHeaderHeight = stickyHeader.getStickyOffset();
        }

        // Finds the group that the first visible row belongs to, and where in it that row sits.
        // Each group counts as one header row plus its items when expanded.
        int firstVisibleRow = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        int numGroups = mDataSet.size();
        int[] itemCounts = new int[numGroups];
        boolean atGroupStart = false;
        boolean headerPassed = false;
        // remaining is the 1-based number of the first visible row, used up group by group.
        int remaining = firstVisibleRow + 1;
        int groupNum = 0;
        int lastGroupNum = 0;

        // A group for which isGroupExpanded(i) is false contributes only its header row to the count.
        for (int i = 0; i < mDataSet.size(); i++) {
            itemCounts[i] = 1; // header
            if (this.expandableManager.isGroupExpanded(i)) {
                itemCounts[i] += mDataSet.get(i).getItems().size(); // items
            }
        }

        // Each pass tests the current group. If remaining is 1, the row is this group's header
        // (atGroupStart). If subtracting the group's rows leaves 0, the row is its last row with
        // the next header right below (headerPassed). A positive rest moves on; a negative rest
        // means the row is inside this group. Example, counts 4 and 4: row 0 is atGroupStart in
        // group 0, row 2 is inside group 0, row 3 is headerPassed, row 4 is atGroupStart in group
        // 1.
        while (groupNum < numGroups) {
            if (remaining - 1 == 0) {
                atGroupStart = true;
                break;
            } else if ((remaining -= itemCounts[groupNum]) == 0) {
                headerPassed = true;
                break;

            } else if (remaining >= 0) {
                lastGroupNum = groupNum;
                groupNum++;
                continue;

            } else {
                atGroupStart = false;
                break;
            }
        }

        if (groupNum >= numGroups) {
            // Ran past the last group: stay on the last group reached
            groupNum = lastGroupNum;
        }

        // True only when the top row is the header of a group with no visible items and another
        // group follows; that case hides the sticky headers at the end of this method.
        boolean isLastHeader = false;

        if (atGroupStart) {
            // If the header is going to be at the top, we need to check if
            // - the current group only has one item
            // - another group follows

            isLastHeader = (groupNum + 1 < numGroups) && (itemCounts[groupNum] == 1);
        }

        // The direction changes only when the first visible row changes. For example, row 3 to row
        // 5 gives 2, and row 5 to row 4 gives -1.
        int previousY = stickyLastChildPos;
        if (firstVisibleRow != previousY) {
            stickyChildDirection = firstVisibleRow - previousY;
        }
        stickyLastChildPos = firstVisibleRow;

        // The label of the top group is shown on every call, even when a push or a hide follows.
        String header = mDataSet.get(groupNum).getLabel();
        stickyHeader.showHeader(header);

        if (headerPassed) {
            // Child 0 is the group's last row at the top of the list, with the next header
            // directly under it.
            View child = mRecyclerView.getChildAt(0);

            // With no laid-out child, skip the push update for this call.
            if (child == null) {
                return;
            }

            // The offset is seeded each time a header starts pushing. When moving back up the list
            // (a direction of zero or less), it starts one row height above; when moving down, it
            // starts at zero. After that it follows the child's vertical movement between calls.
            if (!stickyItemIsFocused) {
                stickyItemIsFocused = true;
                stickyItemOffsetY = stickyChildDirection <= 0 ?
                        -child.getMeasuredHeight() : 0;
                stickyLastY = (int) child.getY();
            }

            // Add the child's movement since the last call. For example, seeded at 0 with child Y
            // moving from -10 to -25, the offset becomes -15.
            stickyItemOffsetY += child.getY() - stickyLastY;
            stickyLastY = (int) child.getY();
            int nextGroupNum = groupNum + 1;
            // After the last group there is no next label, so an empty one is passed.
            String nextHeader = nextGroupNum < mDataSet.size() ? mDataSet.get(nextGroupNum).getLabel() : "";
            stickyHeader.updateStickyHeader(stickyHeaderHeight, child.getMeasuredHeight(), stickyItemOffsetY, nextHeader);
        } else {
            // Leaving the push clears the flag so the next push seeds the offset again.
            stickyItemIsFocused = false;
        }

        if (atGroupStart) {
            if (isLastHeader) {
                stickyHeader.hideHeaders();
            }
        }

    }

    /**
     * Acts on a tap only in SELECTING_ACCOUNTS. The label's last four characters, which
     * createDataSet ends with the account number, are matched to the summaries. Each match stores
     * the account number, the VISA or ACTIVE info text and the label, then requests statements
     * with code 2200 and shows progress. The row itself is never marked selected. A label shorter
     * than four characters makes substring throw.
     */
    @Override
    public EStatementsAccountsAdapter.CheckState getItemStateForClick(String item) {
        if (mProgressState == ProgressState.SELECTING_ACCOUNTS) {
            String last4Digits = item.substring(item.length() - 4);
            Logger.log(this, "last4Digits: " + last4Digits);
            for (AccountSummary a : mAccountSummaries) {
                if (a.getLast4Digits() != null && a.getLast4Digits().equals(last4Digits)) {
                    mAccountNumber = a.getAccountNumber();
                    if (a.getAccountType() == AccountSummary.AccountType.VISA) {
                        mInfoText = getString(R.string.estatements_important_info_visa);
                    } else if (a.getAccountType() == AccountSummary.AccountType.ACTIVE) {
                        mInfoText = getString(R.string.estatements_important_info_active);
                    }
                    mAccountName = item;
                    StatementService.fetchEStatements(AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_estatements_all_accounts)),
                            AnalyticsTracker.getInstance().getPrefixedPage(), mAccountNumber, 2200);
                    showProgress(true);
                }
            }
        }
        return EStatementsAccountsAdapter.CheckState.NOT_SELECTED;
    }

    /**
     * Second half of loading. Only a code-32 event that arrives while still GETTING_ACCOUNTS is
     * used, so a late or repeated event after the list is built is ignored. The state moves on
     * after createDataSet, which may already have finished the activity.
     */
    @Subscribe
    public void onAccountSummaryListEvent(AccountSummaryListEvent event) {
        if (event.getRequestCode() == 32 && mProgressState == ProgressState.GETTING_ACCOUNTS) {
            mAccountSummaries = (ArrayList<AccountSummary>) event.getAccountSummaries();
            createDataSet();
            mProgressState = ProgressState.SELECTING_ACCOUNTS;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_estatements_view_accounts, container, false);
    }

    /**
     * Result of a statement fetch started by a tap or by handleScaOutcome. It opens the statements
     * screen with the list, the stored label and the info text, then hides progress without
     * finishing this activity.
     */
    @Subscribe
    public void onEStatementDetailListEvent(EStatementDetailListEvent event) {
        if (event.getRequestCode() == 2200) {
            ArrayList detailList = (ArrayList) event.getEStatementDetails();
            Logger.log(this, "Got EStatementDetail list: " + detailList);

            Intent intent = new Intent(getActivity(), EStatementsViewEStatementsActivity.class);
            intent.putExtra(EStatementsViewEStatementsActivity.EXTRA_ESTATEMENTS_LIST, detailList);
            intent.putExtra(EStatementsViewEStatementsActivity.EXTRA_ACCOUNT_NAME, mAccountName);
            intent.putExtra(EStatementsViewEStatementsActivity.EXTRA_INFO_TEXT, mInfoText);
            startActivity(intent);

            showProgress(false);
        }
    }

    /**
     * First half of loading. An account counts as eligible when its status is anything but
     * NOT_ELIGIBLE. Summaries are requested only when at least one account is eligible and the
     * response says statements are available. Otherwise the empty view is shown and the state
     * becomes NO_ACCOUNTS_AVAILABLE, which also covers an empty account list.
     */
    @Subscribe
    public void onGetSignupForEstatementsResponseEvent(GetSignupForEstatementsResponseEvent event) {
        if (event.getRequestCode() == 32 && mProgressState == ProgressState.GETTING_ACCOUNTS) {
            GetSignUpForEStatementsResponse response = event.getGetSignUpForEStatementsResponse();
            mStatementsAvailable = response.isStatementsAvailable();
            mAccountInfoList = (ArrayList<EStatementSignUpAccountInfo>) response.getStatementAccounts();

            boolean hasEligibleAccounts = false;
            boolean hasNotAccounts = false;

            Logger.log(this, "mAccountInfoList: " + mAccountInfoList);

            for (EStatementSignUpAccountInfo accountInfo : mAccountInfoList) {
                if (accountInfo.getStatus() != EStatementSignUpAccountInfo.Status.NOT_ELIGIBLE) {
                    hasEligibleAccounts = true;
                }

                if (accountInfo.getStatus() == EStatementSignUpAccountInfo.Status.NOT_SIGNED_UP) {
                    hasNotAccounts = true;
                }
            }

            if (hasEligibleAccounts && event.getGetSignUpForEStatementsResponse().isStatementsAvailable()) {
                // Code 32 again, so onAccountSummaryListEvent and handleApiErrorResponse treat
                // this request as part of loading.
                AccountApi.getAccountSummaries(AnalyticsTracker.getInstance().getPrefixedPage(),
                        AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_estatements_all_accounts)),
                        32);
            } else {
                Logger.log(this, "empty list");
                mProgressBar.setVisibility(View.INVISIBLE);
                mContainerEmptyList.setVisibility(View.VISIBLE);
                mProgressState = ProgressState.NO_ACCOUNTS_AVAILABLE;
            }
        }
    }

    /**
     * Dialog results. 3594 is the code given to the load-error alert and finishes the activity; 2
     * matches the info dialog from showErrorDialog and logs out.
     */
    @Subscribe
    public void onIntResultEvent(SelectableIndex event) {
        if (event.getIndex() == 3594) {
            getActivity().finish();
        }
        switch (event.getIndex()) {
            case 2:
                getPtsbActivity().logout();
                break;
            case 3594:
                getActivity().finish();
                break;
        }
    }

    /**
     * The tap is tracked in every state, but it opens registration only after the list has loaded.
     * Both lists are handed over and this screen is closed.
     */
    @OnClick(R.id.button_register)
    public void onRegisterButtonClick() {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_estatements_register), getString(R.string.analytics_placement_bottom_centre));
        if (mProgressState == ProgressState.SELECTING_ACCOUNTS) {
            Intent intent = new Intent(getActivity(), EStatementsRegisterActivity.class);
            intent.putExtra(EStatementsRegisterActivity.EXTRA_ACCOUNT_SUMMARY_LIST, mAccountSummaries);
            intent.putExtra(EStatementsRegisterActivity.EXTRA_ACCOUNT_INFO_LIST, mAccountInfoList);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackPageView(getString(R.string.analytics_estatements_all_accounts),
                getString(R.string.analytics_section_account),
                getString(R.string.analytics_contenttype_registration),
                getString(R.string.analytics_categorylevel1_estatements_registration));
    }

    /**
     * Saves which groups are expanded under the key that onViewCreated reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (expandableManager != null) {
            outState.putParcelable("RecyclerViewExpandableItemManager", expandableManager.getSavedState());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Nothing more is set up until a mobile number is registered
        if (!getPtsbActivity().checkMobileNumberRegistered()) {
            return;
        }

        // Fresh start only: begin loading with the sign-up request. After recreation the restored
        // state is used and no request is sent.
        if (savedInstanceState == null) {
            mProgressState = ProgressState.GETTING_ACCOUNTS;
            StatementService.fetchSignUpForEStatements(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().getPrefixedPage(), 32);
        } else if (mProgressState != ProgressState.GETTING_ACCOUNTS) {
            mProgressBar.setVisibility(View.INVISIBLE);
            mContainerMain.setVisibility(View.VISIBLE);
        }

        // Restores the expanded groups saved in onSaveInstanceState; null gives a manager with
        // default state.
        Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable("RecyclerViewExpandableItemManager") : null;
        expandableManager = new RecyclerViewExpandableItemManager(eimSavedState);
        // The adapter gets mDataSet and this fragment as its selection provider, with ARROW click
        // mode.
        accountsAdapter = new EStatementsAccountsAdapter(getContext(), mDataSet, EStatementsAccountsAdapter.ClickMode.ARROW, this);
        RecyclerView.Adapter wrappedAdapter = expandableManager.createWrappedAdapter(accountsAdapter);

        mRecyclerView.setAdapter(wrappedAdapter);


        SimpleItemAnimator animator = new com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setHasFixedSize(false);
        // updateStickyHeader casts this layout manager to LinearLayoutManager, so it has to remain
        // one.
        layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        expandableManager.attachRecyclerView(mRecyclerView);

        // Visibility follows mProgressState: loading shows only the progress bar, selecting shows
        // the list, and any other state shows only the empty-list view.
        if (mProgressState == ProgressState.GETTING_ACCOUNTS) {
            mContainerMain.setVisibility(View.INVISIBLE);
            mContainerEmptyList.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (mProgressState == ProgressState.SELECTING_ACCOUNTS) {
            mContainerMain.setVisibility(View.VISIBLE);
            mContainerEmptyList.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        } else {
            mContainerMain.setVisibility(View.GONE);
            mContainerEmptyList.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }

        // Set up after the layout manager exists, because scroll callbacks read it.
        setupStickyHeader();

    }

    /**
     * Maps the base class's loading hook onto the same progress toggle.
     */
    @Override
    protected void setLoading(boolean loading) {
        showProgress(loading);
    }

    /**
     * On success the statement request for the stored account is sent again and progress stays
     * visible; on failure progress is hidden. In both cases taps are accepted again.
     */
    @Override
    protected void handleScaOutcome(boolean success) {
        if (success) {
            StatementService.fetchEStatements(AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_estatements_all_accounts)),
                    AnalyticsTracker.getInstance().getPrefixedPage(), mAccountNumber, 2200);
        }
        showProgress(success);
        mProgressState = ProgressState.SELECTING_ACCOUNTS;
    }

    /**
     * Errors on the loading requests (code 32) set the activity to close on network errors. When
     * an error body exists, they show an alert tagged 3594, which onIntResultEvent turns into
     * finishing the activity, and they never reach the base class. Other errors that carry
     * validation error 8070 or 8071 show it in an info dialog and are marked handled before the
     * base class sees them.
     */
    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent errorResponse) {
        getPtsbActivity().setKillOnNetworkError(errorResponse.getRequestCode() == 32);
        // Progress is hidden for every error.
        showProgress(false);
        if (errorResponse.getRequestCode() == 32) {
            if (errorResponse.getErrorResponse() != null) {
                ErrorData errorData = errorResponse.getErrorData();
                AlertErrorDialog fragment = AlertErrorDialog.newInstanceFromErrorCancelable(AlertErrorDialog.IconType.ALERT, errorData, 3594, false);
                fragment.show(getActivity().getSupportFragmentManager(), "error_dialog");
            }
        } else {
            ErrorData errorData = errorResponse.getErrorData();
            if (errorData != null) {
                if (errorData.containsValidationError(8070)) {
                    errorResponse.setAlreadyHandled(true);
                    showErrorDialog(errorData.getHeaderTitle(), errorData.getValidationError(8070).getMessage());
                } else if (errorData.containsValidationError(8071)) {
                    errorResponse.setAlreadyHandled(true);
                    showErrorDialog(errorData.getHeaderTitle(), errorData.getValidationError(8071).getMessage());
                }
            }

            super.handleApiErrorResponse(errorResponse);
        }
    }

}
