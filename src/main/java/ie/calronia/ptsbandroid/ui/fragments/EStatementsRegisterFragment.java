/*
 * Runs an e-statement sign-up flow as a state machine kept in mProgressState. It loads account
 * data, either from arguments or through two chained requests, and shows the eligible accounts in
 * an expandable two-section list where the user picks one. It then shows terms and conditions in a
 * child fragment, requests a two-factor code, submits the six-character code, and opens
 * EStatementsRegisterResultActivity with success or failure. Network replies arrive as Otto bus
 * events; each reply handler acts only in its matching step, and most also check the request code.
 * onViewCreated redraws the panels for the current, possibly restored, step, and a scroll listener
 * keeps a sticky section header in step with the list.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import ie.calronia.api.models.events.GetSignupForEstatementsResponseEvent;
import ie.calronia.api.models.events.PostSignupResponseEvent;
import ie.calronia.api.models.events.TwoFAResponseEvent;
import ie.calronia.api.models.general.TwoFAResponse;
import ie.calronia.api.models.responses.EStatementSignUpAccountInfo;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.ValidationError;
import ie.calronia.ptsbandroid.adapters.EStatementsAccountsAdapter;
import ie.calronia.ptsbandroid.adapters.EStatementsAccountsAdapter.CheckState;
import ie.calronia.ptsbandroid.adapters.callbacks.ItemEventListener;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.DialogLauncher;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.models.TaggedStringList;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.ui.activities.EStatementsRegisterActivity;
import ie.calronia.ptsbandroid.ui.activities.EStatementsRegisterResultActivity;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;
import ie.calronia.ptsbandroid.ui.dialogs.DiallerDialog;
import ie.calronia.ptsbandroid.ui.views.StickyHeader;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the adapter's ItemEventListener and SelectionStateProvider. Row clicks come back here
 * to change selection state, and group select or deselect events refresh the sticky header.
 */
public class EStatementsRegisterFragment extends PtsbBaseFragment implements ItemEventListener,
        EStatementsAccountsAdapter.SelectionStateProvider {

    /**
     * Tag under which the terms fragment is added to the fragment manager. updateTermsFragment
     * looks it up to decide whether to add or remove, so each open adds at most one copy.
     */
    private static final String FRAGMENT_CONTAINER_TAG = "EStatementsRegisterFragment.FRAGMENT_CONTAINER_TAG";
    /**
     * Bundle key for the expandable item manager's own saved state, which records the expanded
     * groups. It is written in onSaveInstanceState and read back in onViewCreated.
     */
    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";

    /**
     * Steps of the flow in order. START_UP lasts only until onViewCreated picks GETTING_ACCOUNTS
     * or SELECTING_ACCOUNTS. The two REQUESTING states are the waits for the 2FA request and for
     * the code submission.
     */
    enum ProgressState {
        START_UP, GETTING_ACCOUNTS, SELECTING_ACCOUNTS, TWOFA_REQUESTING_PRE, TWOFA_ENTER_CODE, TWOFA_REQUESTING_POST
    }

    @State
    ProgressState mProgressState = ProgressState.START_UP;

    @BindView(R.id.accounts_container)
    RelativeLayout mContainerMain;
    @BindView(R.id.fragment_container)
    FrameLayout mContainerFragment;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.btn_register_account)
    RelativeLayout mBtnRegisterAccount;
    @BindView(R.id.tv_btn_register_account)
    TextView mTvBtnRegisterAccount;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.container_2fa)
    ViewGroup mContainer2Fa;
    @BindView(R.id.confirmation_btn_confirm)
    RelativeLayout mBtnConfirm;
    @BindView(R.id.tv_btn_confirm)
    TextView mTvBtnConfirm;
    @BindView(R.id.confirmation_tv_body)
    TextView mTv2faBody;
    @BindView(R.id.text_password)
    EditText mEtCode;
    @BindView(R.id.scrim_2fa)
    View mVg2FaScrim;
    @BindView(R.id.header_layout)
    FrameLayout stickyHeaderContainer;
    @BindView(R.id.header_replacement_container)
    FrameLayout stickyHeaderContainerReplacement;

    /**
     * Mirrors of the two button states; updateRegisterButton and updateConfirmButton recompute
     * them and apply them to the views.
     */
    @State
    boolean mConfirmButtonEnabled = false;
    @State
    boolean mContinueButtonEnabled = false;
    /**
     * Null until a row is chosen, then the row's last four characters. requestTwoFaForAccount
     * replaces it with the full account number. The register button is enabled exactly when it is
     * non-null.
     */
    @State
    String mRequestingAccountNumber;
    /**
     * True while the terms fragment should be on screen. The register button sets it, back or a
     * terms result clears it, and updateTermsFragment applies it.
     */
    @State
    boolean mTermsConditionsOpen = false;
    @State
    String mTermsAndConditionsText;
    /**
     * Request code (42 or 43) of the 2FA response that opened the code panel; it picks which
     * submitSignUp call the confirm button makes.
     */
    @State
    int mRequestCode;
    /**
     * Sticky header tracking, used by updateStickyHeader. It holds whether a section's last row is
     * first on screen, the last scroll direction in positions, the cached header height, that
     * row's accumulated y offset, the last first-visible position (-1 at first) and the row's last
     * y.
     */
    @State
    boolean stickyItemIsFocused = false;
    @State
    int stickyChildDirection = 1;
    @State
    int stickyHeaderHeight = 0;
    @State
    int stickyItemOffsetY = 0;
    @State
    int stickyLastChildPos = -1;
    @State
    int stickyLastY = 0;

    /**
     * Account summaries, the sections shown by the adapter, the sign-up eligibility list, and
     * per-row state keyed by the row label "name - digits". mDataSet is handed to the adapter when
     * it is built and afterwards is only cleared and refilled in place.
     */
    @State
    public ArrayList<AccountSummary> mAccountSummaries = new ArrayList<>();
    @State
    public ArrayList<TaggedStringList> mDataSet = new ArrayList<>();
    @State
    public ArrayList<EStatementSignUpAccountInfo> mAccountInfoList = new ArrayList<>();
    @State
    public HashMap<String, CheckState> mAccountSelectionState = new HashMap<>();

    /**
     * Created in onViewCreated and null before it, which onSaveInstanceState checks.
     */
    private RecyclerViewExpandableItemManager expandableManager;
    private EStatementsAccountsAdapter accountsAdapter;
    private StickyHeader stickyHeader;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Sets no arguments, so onViewCreated finds getArguments() null. The lists then keep their
     * empty defaults, and the list is built from that empty data rather than fetched.
     */
    public static EStatementsRegisterFragment newInstance() {
        EStatementsRegisterFragment fragment = new EStatementsRegisterFragment();
        return fragment;
    }

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment.
     */
    public EStatementsRegisterFragment() {
    }

    /**
     * Returns true when the back press was used to close the terms fragment; false leaves the
     * caller to handle it normally.
     */
    public boolean handleBackPressed() {
        if (mTermsConditionsOpen) {
            mTermsConditionsOpen = false;
            updateTermsFragment();
            return true;
        }
        return false;
    }

    @Override
    public void onItemSelected(int pos) {
        // Posted rather than run now, so the header update happens on a later turn of the main
        // thread, after the current group event has finished.
        mRecyclerView.post(this::refreshStickyHeader);
    }

    @Override
    public void onItemDeselected(int pos) {
        mRecyclerView.post(this::refreshStickyHeaderLater);
    }

    /**
     * Queried by the adapter per row label; returns null for labels never put in the map.
     */
    @Override
    public CheckState getItemState(String accountNumber) {
        Logger.log(this, "queryToggleStateForAccount, accountNumber: " + accountNumber);
        return mAccountSelectionState.get(accountNumber);
    }

    /**
     * In SELECTING_ACCOUNTS, a NOT_SELECTED row becomes the single SELECTED row and any earlier
     * SELECTED row is reset. CHECKED rows (already signed up) and an already SELECTED row are left
     * as they are, and in other steps nothing changes. The returned value is the row's state after
     * the click.
     */
    @Override
    public CheckState getItemStateForClick(String accountName) {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_estatements_register_one), getString(R.string.analytics_placement_centre));

        if (mProgressState == ProgressState.SELECTING_ACCOUNTS) {
            if (mAccountSelectionState.get(accountName) != null && mAccountSelectionState.get(accountName) == CheckState.NOT_SELECTED) {
                // The label "Current - 1234" yields "1234". Labels end with the number that was
                // matched against getLast4Digits, so this suffix finds the same summary again
                // later.
                mRequestingAccountNumber = accountName.substring(accountName.length() - 4, accountName.length());
                for (String key : mAccountSelectionState.keySet()) {
                    if (mAccountSelectionState.get(key) == CheckState.SELECTED) {
                        mAccountSelectionState.put(key, CheckState.NOT_SELECTED);
                    }
                }
                mAccountSelectionState.put(accountName, CheckState.SELECTED);
            }
            // Whole-list refresh, because the previously selected row may sit anywhere, even in
            // the other section.
            accountsAdapter.notifyDataSetChanged();
            updateRegisterButton();
        }

        return mAccountSelectionState.get(accountName);
    }


    /**
     * Picks the terms text by the chosen account's type; types other than VISA and ACTIVE keep the
     * previous text. It then opens the terms fragment. The 2FA request is made later, when
     * onIntResultEvent receives index 43.
     */
    @OnClick(R.id.btn_register_account)
    public void onRegisterAccountButtonClicked() {
        if (mProgressState == ProgressState.SELECTING_ACCOUNTS) {
            for (AccountSummary accountSummary : mAccountSummaries) {
                if (accountSummary.getLast4Digits() != null && accountSummary.getLast4Digits().equals(mRequestingAccountNumber)) {
                    if (accountSummary.getAccountType() == AccountSummary.AccountType.VISA) {
                        mTermsAndConditionsText = getString(R.string.estatements_tc_visa);
                    } else if (accountSummary.getAccountType() == AccountSummary.AccountType.ACTIVE) {
                        mTermsAndConditionsText = getString(R.string.estatements_tc_active);
                    }

                    mTermsConditionsOpen = true;
                    updateTermsFragment();
                }
            }
        }
    }


    // DATA MODEL STUFF
    private boolean requestTwoFaForAccount(String accountNumber) {
        // Runs only while choosing accounts, so an acceptance after the request has gone out is
        // ignored. The argument is the last four digits. A match changes the title, moves to
        // TWOFA_REQUESTING_PRE and sends request 42, whose reply is handled in
        // onTwoFaResponseEvent.
        if (mProgressState != ProgressState.SELECTING_ACCOUNTS) {
            return false;
        }

        mProgressBar.setVisibility(View.VISIBLE);
        // account numbers get truncated for security, but we get back the full account number
        // so we need to send back the full number with the 2fa confirmation
        boolean foundMatch = false;
        for (AccountSummary sum : mAccountSummaries) {
            if (sum.getLast4Digits() != null && sum.getLast4Digits().equals(accountNumber)) {
                ViewUtils.setActionBarTitle(getPtsbActivity().getSupportActionBar(), getResources().getString(R.string.estatements_register_title_2fa));
                mProgressState = ProgressState.TWOFA_REQUESTING_PRE;
                // From here mRequestingAccountNumber holds the full account number instead of the
                // last four digits. submitSignUp for request 42 sends this full value.
                mRequestingAccountNumber = sum.getAccountNumber();
                StatementService.requestSignUpTwoFA(AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_estatements_register_step2)),  AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_estatements_register_2fa)), mRequestingAccountNumber, false, 42);
                foundMatch = true;
                break;
            }
        }

        Logger.log(this, "match? " + foundMatch);

        if (!foundMatch) {
            // No summary matched the stored digits, so the flow stays in the selection step and
            // the user can choose again.
            mProgressState = ProgressState.SELECTING_ACCOUNTS;
            // Something has gone horribly wrong!
            AlertErrorDialog dialog =
                    AlertErrorDialog.newInstance(AlertErrorDialog.IconType.ERROR, "Error", "Something went wrong");
            dialog.show(mActivity.getSupportFragmentManager(), "error_dialog");
        }

        return foundMatch;
    }

    /**
     * Rebuilds the adapter's sections from the two lists. Ineligible entries are skipped, and each
     * remaining entry is labelled with the first summary whose last four digits equal its account
     * number; entries with no match are dropped. VISA summaries go to the card section and all
     * others to the bank section. Signed-up accounts start CHECKED and the rest NOT_SELECTED.
     */
    private void createDataSetFromAccounts() {
        Logger.log(this, "createDataSetFromAccountsList");
        // first, clear out the dataSet
        mDataSet.clear();

        // mAccountSummaries maps account numbers to full names, mAccountInfoList supplies the listed accounts.
        // Loop through mAccountInfoList, splitting bank accounts and credit cards
        ArrayList<String> accountList = new ArrayList<>();
        ArrayList<String> creditCardList = new ArrayList<>();
        for (EStatementSignUpAccountInfo info : mAccountInfoList) {
            Logger.log(this, "accountInfo: " + info);
            if (info.getStatus() != EStatementSignUpAccountInfo.Status.NOT_ELIGIBLE) {
                for (AccountSummary sum : mAccountSummaries) {
                    if (sum.getLast4Digits() != null && sum.getLast4Digits().equals(info.getAccountNumber())) {
                        String name = String.format("%s - %s", sum.getName(), info.getAccountNumber());
                        if (sum.getAccountType() == AccountSummary.AccountType.VISA) {
                            creditCardList.add(name);
                        } else {
                            accountList.add(name);
                        }
                        mAccountSelectionState.put(name, info.getStatus() == EStatementSignUpAccountInfo.Status.SIGNED_UP ? CheckState.CHECKED : CheckState.NOT_SELECTED);
                        break;
                    }
                }
            }
        }

        // Sections are added only when non-empty, bank accounts first, so section indexes shift
        // when one kind is missing.
        if (!accountList.isEmpty()) {
            TaggedStringList list = new TaggedStringList(getString(R.string.estatements_header_bankaccounts), accountList);
            mDataSet.add(list);
        }

        if (!creditCardList.isEmpty()) {
            TaggedStringList list = new TaggedStringList(getString(R.string.estatements_header_creditcards), creditCardList);
            mDataSet.add(list);
        }

        accountsAdapter.notifyDataSetChanged();
        // Expands every group so all rows show. updateStickyHeader sizes sections with
        // isGroupExpanded, so this also drives its arithmetic.
        expandableManager.expandAll();
    }


    // Utilities
    private ArrayList<String> getSelectedAccountNames() {
        // Collects the labels of SELECTED rows whose last four characters match a summary, for the
        // result screen. A label is added once per matching summary, and the single-selection rule
        // leaves at most one SELECTED label.
        ArrayList<String> selectedAccountNamesList = new ArrayList<>();
        for (String accountName : mAccountSelectionState.keySet()) {
            if (mAccountSelectionState.get(accountName) != null && mAccountSelectionState.get(accountName) == CheckState.SELECTED) {
                String accountNumber = accountName.substring(accountName.length() - 4, accountName.length());
                for (AccountSummary sum : mAccountSummaries) {
                    if (sum.getLast4Digits().equals(accountNumber)) {
                        selectedAccountNamesList.add(accountName);
                    }
                }
            }
        }
        return selectedAccountNamesList;
    }

    /**
     * Shows a dialog with the info title and text, with the phone number string formatted into the
     * message and also passed for dialling.
     */
    @OnClick
    public void infoButtonClick() {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_2fa_info), getString(R.string.analytics_placement_bottom_right));

        String title = getString(R.string.review_standingorder_info_title);
        String message = String.format(getString(R.string.review_standingorder_info), getString(R.string.forgot_password_dialog_phone_number));
        DiallerDialog dialog = DiallerDialog.newInstance(title, message, getString(R.string.forgot_password_dialog_phone_number), null, null);

        dialog.show(getActivity().getSupportFragmentManager(), "info_dialog");
    }

    // event bus

    @Subscribe
    public void onIntResultEvent(SelectableIndex result) {
        // Handles three indices: -1 closes the terms, 43 closes them and starts the 2FA request if
        // still choosing, and 2 logs out. Other indices are ignored. showErrorDialog passes the
        // same value 2 to DialogLauncher.
        Logger.log(this, "onIntResultEvent: " + result.getIndex());

        int requestCode = result.getIndex();
        switch (requestCode) {
            case -1:
                mTermsConditionsOpen = false;
                updateTermsFragment();
                break;
            case 43:
                mTermsConditionsOpen = false;
                updateTermsFragment();
                if (mProgressState == ProgressState.SELECTING_ACCOUNTS) {
                    requestTwoFaForAccount(mRequestingAccountNumber);
                }
                break;
            case 2:
                getPtsbActivity().logout();
                break;
        }
    }

    /**
     * First step of the fetch chain, taken only for request 31 in GETTING_ACCOUNTS. It stores the
     * summaries, then asks for the eligibility list, whose reply goes to
     * onGetSignupForEstatementsResponseEvent.
     */
    @Subscribe
    public void onAccountSummaryListEvent(AccountSummaryListEvent event) {
        int requestCode = event.getRequestCode();
        if (requestCode == 31) {
            if (mProgressState == ProgressState.GETTING_ACCOUNTS) {
                // get the account summaries list
                mAccountSummaries = (ArrayList) event.getAccountSummaries();

                // Passes request code 0; the reply handler matches by state alone and checks no
                // code.
                StatementService.fetchSignUpForEStatements(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().getPrefixedPage(), 0);
            }
        }
    }

    /**
     * Ends the fetch chain: builds the list, enters SELECTING_ACCOUNTS and swaps the spinner for
     * the list. The list must be built before the state changes, because createDataSetFromAccounts
     * relies on the adapter from onViewCreated.
     */
    @Subscribe
    public void onGetSignupForEstatementsResponseEvent(GetSignupForEstatementsResponseEvent event) {
        if (mProgressState == ProgressState.GETTING_ACCOUNTS) {
            mAccountInfoList = (ArrayList) event.getGetSignUpForEStatementsResponse().getStatementAccounts();

            createDataSetFromAccounts();

            mProgressState = ProgressState.SELECTING_ACCOUNTS;

            mContainerMain.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Accepts replies to request 42 or 43 only while waiting in TWOFA_REQUESTING_PRE, so a
     * repeated reply after the code panel is up is ignored. It opens the code panel over a scrim;
     * confirm stays disabled until six characters are typed.
     */
    @Subscribe
    public void onTwoFaResponseEvent(TwoFAResponseEvent event) {
        if (event.getRequestCode() == 42 ||
                event.getRequestCode() == 43) {
            if (mProgressState == ProgressState.TWOFA_REQUESTING_PRE) {
                Logger.log(this, "onTwoFaResponseEvent: hasCorrectResponse? " + event.getTwoFAResponse().hasCorrectResponse());

                mContainer2Fa.setVisibility(View.VISIBLE);
                mVg2FaScrim.setVisibility(View.VISIBLE);

                mProgressState = ProgressState.TWOFA_ENTER_CODE;
                mProgressBar.setVisibility(View.INVISIBLE);

                // Remembered so onButtonConfirmClick sends the matching submitSignUp variant.
                mRequestCode = event.getRequestCode();
            }
        }
    }


    /**
     * Success path, taken only while a submission is outstanding. It opens the result screen with
     * the selected labels and finishes the host activity.
     */
    @Subscribe
    public void onPostSignupResponseEvent(PostSignupResponseEvent event) {
        if (event.getRequestCode() == 42 ||
                event.getRequestCode() == 43) {
            if (mProgressState == ProgressState.TWOFA_REQUESTING_POST) {
                Logger.log(this, "onPostSignupResponseEvent: twofactor challenge status: " + event.getPostSignUpResponse().getTwoFactorChallengeStatus());

                mProgressBar.setVisibility(View.INVISIBLE);

                Intent intent = new Intent(getActivity(), EStatementsRegisterResultActivity.class);
                intent.putExtra(EStatementsRegisterResultActivity.EXTRA_ACCOUNT_NAME_LIST, getSelectedAccountNames());
                intent.putExtra(EStatementsRegisterResultActivity.EXTRA_IS_SUCCESS, true);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }


    //Lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the container adds the returned view itself.
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_estatements_register, container, false);
    }


    /**
     * Order matters here. Lists come from arguments only on a fresh start, and the RecyclerView
     * and adapter must exist before createDataSetFromAccounts notifies them. The start-up branch
     * then picks the first real step. After that, the panels, the code watcher, the buttons, the
     * sticky header and the terms fragment are brought in line with the state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // get the args from the bundle if this is a fresh start
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                mAccountInfoList = getArguments().getParcelableArrayList(EStatementsRegisterActivity.EXTRA_ACCOUNT_INFO_LIST);
                mAccountSummaries = getArguments().getParcelableArrayList(EStatementsRegisterActivity.EXTRA_ACCOUNT_SUMMARY_LIST);
            }
        }

        // recyclerview
        Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;
        expandableManager = new RecyclerViewExpandableItemManager(eimSavedState);
        accountsAdapter = new EStatementsAccountsAdapter(getContext(), mDataSet, EStatementsAccountsAdapter.ClickMode.TOGGLE, this);
        // The manager wraps the adapter so that group and child positions map onto flat positions,
        // and the RecyclerView uses the wrapped adapter.
        RecyclerView.Adapter wrappedAdapter = expandableManager.createWrappedAdapter(accountsAdapter);
        mRecyclerView.setAdapter(wrappedAdapter);

        androidx.recyclerview.widget.SimpleItemAnimator animator = new com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator();
        // Change animations are off, so the whole-list refresh after each click redraws rows
        // without a change animation.
        animator.setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(animator);

        mRecyclerView.setHasFixedSize(false);

        layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);

        // Attached after the adapter and layout manager are in place.
        expandableManager.attachRecyclerView(mRecyclerView);

        if (mProgressState == ProgressState.START_UP) {

            // The fields start as empty lists, so this is true only when arguments exist but hold
            // neither list. Both are then fetched, starting with request 31.
            if (mAccountSummaries == null && mAccountInfoList == null) {
                mProgressState = ProgressState.GETTING_ACCOUNTS;

                // do the the accounts summary request
                AccountApi.getAccountSummaries(AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_estatements_register_step1)), AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_estatements_register_step2)), 31);
            } else {
                // if we already have the data, transform it into the dataset
                createDataSetFromAccounts();
                mProgressState = ProgressState.SELECTING_ACCOUNTS;
            }
        }

        // Maps each step to its panel visibility. On recreation this reproduces the saved step's
        // screen, including the 2FA panel and spinner while a request is outstanding.
        if (mProgressState == ProgressState.GETTING_ACCOUNTS) {
            mContainerMain.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (mProgressState == ProgressState.SELECTING_ACCOUNTS) {
            mContainerMain.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        } else if (mProgressState == ProgressState.TWOFA_REQUESTING_PRE) {
            ViewUtils.setActionBarTitle(getPtsbActivity().getSupportActionBar(), getResources().getString(R.string.estatements_register_title_2fa));

            mContainerMain.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (mProgressState == ProgressState.TWOFA_ENTER_CODE) {
            ViewUtils.setActionBarTitle(getPtsbActivity().getSupportActionBar(), getResources().getString(R.string.estatements_register_title_2fa));

            mContainerMain.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);

            mContainer2Fa.setVisibility(View.VISIBLE);
            mVg2FaScrim.setVisibility(View.VISIBLE);
        } else if (mProgressState == ProgressState.TWOFA_REQUESTING_POST) {
            ViewUtils.setActionBarTitle(getPtsbActivity().getSupportActionBar(), getResources().getString(R.string.estatements_register_title_2fa));

            mContainerMain.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);

            mContainer2Fa.setVisibility(View.VISIBLE);
            mVg2FaScrim.setVisibility(View.VISIBLE);
        }

        //2fa code edit text
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-checks the six-character rule, including the clearing done in
                // handleApiErrorResponse.
                updateConfirmButton();
            }
        });

        //SMS confirmation body with the last digits of the registered mobile number
        if (getPtsbActivity().getRegisteredMobileNumber() != null && !getPtsbActivity().getRegisteredMobileNumber().isEmpty()) {
            String body = String.format(getString(R.string.twofa_sms_conf_body), getPtsbActivity().getRegisteredMobileNumber().substring(getPtsbActivity().getRegisteredMobileNumber().length() - 4, getPtsbActivity().getRegisteredMobileNumber().length()), getString(R.string.estatements_2fa_info_body));
            mTv2faBody.setText(body);
        }

        updateRegisterButton();

        updateConfirmButton();

        setupStickyHeader();

        // Re-adds or removes the terms fragment to match mTermsConditionsOpen.
        updateTermsFragment();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Tracks a form page view for every step before the code panel, and a 2FA page view once
        // the panel is up.
        if (mProgressState == ProgressState.START_UP || mProgressState == ProgressState.GETTING_ACCOUNTS || mProgressState == ProgressState.SELECTING_ACCOUNTS || mProgressState == ProgressState.TWOFA_REQUESTING_PRE) {
            AnalyticsTracker.getInstance().trackFormPageView(getString(R.string.analytics_estatements_register_step2), getString(R.string.analytics_section_account), getString(R.string.analytics_contenttype_registration), getString(R.string.analytics_categorylevel1_estatements_registration), new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_estatements_register), 0));


        }
        else if (mProgressState == ProgressState.TWOFA_ENTER_CODE || mProgressState == ProgressState.TWOFA_REQUESTING_POST){
            AnalyticsTracker.getInstance().trackPageView(getString(R.string.analytics_estatements_register_2fa), getString(R.string.analytics_section_account), getString(R.string.analytics_contenttype_registration), getString(R.string.analytics_categorylevel1_2fa));
        }
    }

    /**
     * Only the expandable manager's state is added here, and only once onViewCreated has created
     * the manager.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (expandableManager != null) {
            outState.putParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER, expandableManager.getSavedState());
        }
    }

    // Button enabled/disabled
    private void updateRegisterButton() {
        mContinueButtonEnabled = mRequestingAccountNumber != null;
        mTvBtnRegisterAccount.setEnabled(mContinueButtonEnabled);
        mBtnRegisterAccount.setEnabled(mContinueButtonEnabled);
    }

    private void updateConfirmButton() {
        // Requires exactly six characters, so length 5 or 7 disables the button. The interaction
        // is tracked each time an edit leaves six characters, and also when onViewCreated finds
        // six already present.
        mConfirmButtonEnabled = mEtCode.getText().toString().length() == 6;
        if (mConfirmButtonEnabled){
            AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_2fa_digits_entered), getString(R.string.analytics_placement_bottom_left));

        }

        ViewUtils.setEnabledRecursively(mBtnConfirm, mConfirmButtonEnabled);
    }

    /**
     * Switches to TWOFA_REQUESTING_POST before sending, so the success and error handlers
     * recognise the outstanding submission. For request 42 it submits the full account number with
     * false; for request 43 it submits no account number with true.
     */
    @OnClick(R.id.confirmation_btn_confirm)
    public void onButtonConfirmClick() {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_2fa_confirm), getString(R.string.analytics_placement_bottom_right));

        mProgressBar.setVisibility(View.VISIBLE);

        mProgressState = ProgressState.TWOFA_REQUESTING_POST;
        if (mRequestCode == 42) {
            StatementService.submitSignUp(AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_estatements_register_2fa)), AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_estatements_register_confirmation)), mEtCode.getText().toString(), mRequestingAccountNumber, false, 42);
        } else if (mRequestCode == 43) {
            StatementService.submitSignUp(AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_estatements_register_2fa)), AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_estatements_register_confirmation)), mEtCode.getText().toString(), null, true, 43);
        }
    }

    /**
     * Checks run in this order. SIM swap errors come first: a dialog, with the state untouched.
     * Next come non-401 failures of requests 42 and 43. These stay on the code panel when
     * showError reports the error shown, and otherwise end on the result screen with the first
     * validation message. Everything else goes to the base handler; a 401 then also ends on the
     * failure screen.
     */
    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent apiErrorResponseReceivedEvent) {
        // Network-error kill is requested only for request 31, the account summary fetch started
        // in onViewCreated.
        getPtsbActivity().setKillOnNetworkError(apiErrorResponseReceivedEvent.getRequestCode() == 31);
        mProgressBar.setVisibility(View.INVISIBLE);

        // Clearing the field fires the text watcher, which disables confirm until a new code is
        // typed.
        mEtCode.setText("");

        ErrorData errorData = apiErrorResponseReceivedEvent.getErrorData();

        if (errorData != null) {
            if (errorData.containsValidationError(TwoFAResponse.ERR_SIM_SWAP_DETECTED)) {
                apiErrorResponseReceivedEvent.setAlreadyHandled(true);

                showErrorDialog(errorData.getHeaderTitle(), errorData.getValidationError(TwoFAResponse.ERR_SIM_SWAP_DETECTED).getMessage());
                return;
            }

            if (errorData.containsValidationError(TwoFAResponse.ERR_24_HOURS_SIM_SWAP_HOLD)) {
                apiErrorResponseReceivedEvent.setAlreadyHandled(true);

                showErrorDialog(errorData.getHeaderTitle(), errorData.getValidationError(TwoFAResponse.ERR_24_HOURS_SIM_SWAP_HOLD).getMessage());
                return;
            }
        }

        if ((apiErrorResponseReceivedEvent.getRequestCode() == 42 || apiErrorResponseReceivedEvent.getRequestCode() == 43) && apiErrorResponseReceivedEvent.getResponseStatus() != HttpURLConnection.HTTP_UNAUTHORIZED) {
            // go to results with fail result
            String errorMessage = null;
            if (errorData != null) {
                // Read before showError but used only when showError returns false.
                ValidationError validationError = (errorData.getValidationErrors() != null && !errorData.getValidationErrors().isEmpty())
                        ? errorData.getValidationErrors().get(0) : null;
                if (getPtsbActivity().showError(errorData, false, 0, true)) {
                    // The error was shown in place; returning to the code step lets another code
                    // be submitted.
                    mProgressState = ProgressState.TWOFA_ENTER_CODE;
                    return;
                }
                errorMessage = validationError != null ? validationError.getMessage() : null;
            }

            Intent intent = new Intent(getActivity(), EStatementsRegisterResultActivity.class);
            intent.putExtra(EStatementsRegisterResultActivity.EXTRA_ACCOUNT_NAME_LIST, getSelectedAccountNames());
            intent.putExtra(EStatementsRegisterResultActivity.EXTRA_FAIL_MESSAGE, errorMessage);
            intent.putExtra(EStatementsRegisterResultActivity.EXTRA_IS_SUCCESS, false);
            startActivity(intent);
            getActivity().finish();
        } else {
            super.handleApiErrorResponse(apiErrorResponseReceivedEvent);
            if (apiErrorResponseReceivedEvent.getResponseStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                Intent intent = new Intent(getActivity(), EStatementsRegisterResultActivity.class);
                intent.putExtra(EStatementsRegisterResultActivity.EXTRA_ACCOUNT_NAME_LIST, getSelectedAccountNames());
                intent.putExtra(EStatementsRegisterResultActivity.EXTRA_IS_SUCCESS, false);
                startActivity(intent);
                getActivity().finish();
            }

            // A failed submission returns to code entry; earlier steps keep their state.
            if (mProgressState == ProgressState.TWOFA_REQUESTING_POST) {
                mProgressState = ProgressState.TWOFA_ENTER_CODE;
            }
        }
    }

    // STICKY HEADERS
    private void setupStickyHeader() {
        // StickyHeader gets the header layout and both containers. Every scroll then re-runs
        // updateStickyHeader.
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
     * Both refresh methods only run updateStickyHeader; they are the targets posted by
     * onItemSelected and onItemDeselected.
     */
    private void refreshStickyHeaderLater() {
        updateStickyHeader();
    }

    private void refreshStickyHeader() {
        updateStickyHeader();
    }

    /**
     * Finds the section of the first visible flat position by walking section sizes and shows that
     * section's label. While the section's last row is first on screen, it tracks that row's y
     * movement so the next label can push the header.
     */
    private void updateStickyHeader() {
        // Cached after the first non-zero value; while it stays zero, it is asked for again on
        // every call.
        if (stickyHeaderHeight == 0) {
            stickyHeaderHeight = stickyHeader.getStickyOffset();
        }

        int firstVisiblePos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        int nSections = mDataSet.size();
        if (nSections == 0) {
            return;
        }
        // Sizes sections by header plus items. For example, a bank section with three expanded
        // items counts 4 and a card section with two counts 3, giving flat positions 0 to 3 and 4
        // to 6.
        int[] sectionItemCounts = new int[nSections];
        // a section counts its header plus its items when expanded
        for (int i = 0; i < mDataSet.size(); i++) {
            sectionItemCounts[i] = 1;
            if (expandableManager.isGroupExpanded(i)) {
                sectionItemCounts[i] += mDataSet.get(i).getItems().size();
            }
        }

        // With counts 4 and 3: position 0 gives childIndex 1, the bank header. Position 2 gives
        // 3-4=-1, inside the bank section. Position 3 gives 0, the bank section's last row
        // (sectionIsOnScreen). Position 4 reaches section 1 with 1 left, the card header. Past all
        // sections the last section checked is used, and an empty list (-1) ends in section 0.
        int childIndex = firstVisiblePos + 1;
        int sectionIndex = 0;
        int lastSectionIndex = 0;
        boolean sectionHeaderIsVisible = false;
        boolean sectionIsOnScreen = false;

        // find the section of the first visible item
        while (true) {
            if (sectionIndex >= nSections) {
                sectionIndex = lastSectionIndex;
                break;
            }
            if (childIndex - 1 == 0) {
                sectionHeaderIsVisible = true;
                break;
            }
            childIndex -= sectionItemCounts[sectionIndex];
            if (childIndex == 0) {
                sectionIsOnScreen = true;
                break;
            }
            if (childIndex < 0) {
                break;
            }
            lastSectionIndex = sectionIndex;
            sectionIndex++;
        }

        // True only when the visible header belongs to a collapsed section that is not the last;
        // the headers are then hidden below.
        boolean updateSticky = sectionHeaderIsVisible && sectionIndex + 1 < nSections && sectionItemCounts[sectionIndex] == 1;

        // calculate child direction from last first visible item
        if (firstVisiblePos != stickyLastChildPos) {
            // Positive when the list moved toward later items. It keeps the previous value when
            // the position is unchanged, so the first call, from -1 to 0, gives +1.
            stickyChildDirection = firstVisiblePos - stickyLastChildPos;
        }
        stickyLastChildPos = firstVisiblePos;

        stickyHeader.showHeader(mDataSet.get(sectionIndex).getLabel());

        if (sectionIsOnScreen) {
            View child = mRecyclerView.getChildAt(0);

            if (child != null) {

                int childOffset;
                // Seeds the offset when a section's last row first becomes first on screen: 0 when
                // arriving while scrolling forward, minus the row's measured height when arriving
                // while scrolling back.
                if (!stickyItemIsFocused) {
                    stickyItemIsFocused = true;

                    childOffset = stickyChildDirection > 0 ? 0 : -child.getMeasuredHeight();
                    stickyItemOffsetY = childOffset;
                    stickyLastY = (int) child.getY();
                }

                // keep track of y movement
                stickyItemOffsetY = (int) (stickyItemOffsetY + (child.getY() - stickyLastY));
                stickyLastY = (int) child.getY();

                // will update the position of the label depending on the scroll position
                stickyHeader.updateStickyHeader(stickyHeaderHeight, child.getMeasuredHeight(), stickyItemOffsetY, sectionIndex + 1 < mDataSet.size() ? mDataSet.get(sectionIndex + 1).getLabel() : "");
            }
        } else {
            // Leaving the section's last row resets the seed, so the next arrival computes a fresh
            // offset.
            stickyItemIsFocused = false;
        }

        if (sectionHeaderIsVisible && updateSticky) {
            stickyHeader.hideHeaders();
        }
    }

    // FRAGMENT CONTAINER
    private void updateTermsFragment() {
        // Works by tag: it adds the terms fragment only when none is present and removes it only
        // when one exists. Calling it again after recreation therefore does not stack copies. It
        // uses getFragmentManager(), with this fragment's fragment_container as the target view.
        if (mTermsConditionsOpen) {
            FragmentManager fragmentManager = getFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_CONTAINER_TAG);
            if (fragment == null) {
                // open the estatement terms and conditions fragment
                EStatementsTermsAndConditionsFragment estatementsTCFragment = EStatementsTermsAndConditionsFragment.newInstance(mTermsAndConditionsText);

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.fragment_container, estatementsTCFragment, FRAGMENT_CONTAINER_TAG);
                fragmentTransaction.commit();
            }
        } else {
            FragmentManager fragmentManager = getFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_CONTAINER_TAG);
            if (fragment != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(fragmentManager.findFragmentByTag(FRAGMENT_CONTAINER_TAG));
                fragmentTransaction.commit();
            }
        }
    }

    private void showErrorDialog(String title, String message) {

        // Passes 2 as the dialog's request value, the same index onIntResultEvent maps to logout,
        // along with this fragment's tag.
        DialogLauncher.showInfoDialog(mActivity.getSupportFragmentManager(), title, message, null, 2, getTag());
    }
}
