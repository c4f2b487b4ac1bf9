/*
 * Shows the user's payees in a list. loadPayees sets mCallStatus to IN_PROGRESS and calls
 * ThirdPartyTransferApi. Otto-subscribed handlers then add the matching third-party or
 * international accounts to mDataSet as TransferSelection entries, and updateView builds the
 * adapter and marks the call COMPLETED. mCallStatus decides what each lifecycle step does: list
 * events are accepted only while IN_PROGRESS, and onResume either starts the first load or redraws
 * from the data already held. Tapping a third-party payee opens ManagePayeeActivity, and a result
 * code of 11 reloads the list.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import app.api.services.ThirdPartyTransferApi;

import icepick.State;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.InternationalTransferAccount;
import ie.calronia.api.models.ThirdPartyTransferAccount;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.InternationalTransferAccountListEvent;
import ie.calronia.api.models.events.ThirdPartyTransferAccountListEvent;
import ie.calronia.ptsbandroid.adapters.PayeeListAdapter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.models.TransferSelection;
import ie.calronia.ptsbandroid.ui.activities.BranchLocatorMapActivity;
import ie.calronia.ptsbandroid.ui.activities.ManagePayeeActivity;
import ie.calronia.ptsbandroid.ui.activities.PayeeListActivity;
import ie.calronia.ptsbandroid.ui.activities.SetupThirdPartyPayeeActivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

/**
 * Implements the adapter's menu callback so that taps on a row reach onMenuItemClicked with that
 * row's index in mDataSet.
 */
public class ManagePayeeListFragment extends EventBusFragment implements PayeeListAdapter.OnMenuItemClickListener {

    @BindView(R.id.containerTitle)
    FrameLayout mContainerTitle;
    @BindView(R.id.containerFooter)
    LinearLayout mContainerFooter;
    @BindView(R.id.textViewTitle)
    TextView mTvTitle;
    @BindView(R.id.payee_list_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.payee_list_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.buttonAddPayee)
    RelativeLayout mBtnAddPayee;
    @BindView(R.id.payee_list_progress_text_view)
    TextView mProgressTextView;
    @BindView(R.id.textViewEmpty)
    TextView mTvEmpty;
    @BindView(R.id.payee_menu_item_swift_warning_international)
    TextView mTvFooterInternational;
    @BindView(R.id.payee_menu_item_swift_warning_third_party)
    TextView mTvFooterThirdParty;

    /**
     * Holds the entries from both list handlers together. It is cleared before each reload so that
     * entries are not added twice.
     */
    @State
    ArrayList<TransferSelection> mDataSet = new ArrayList<>();

    /**
     * Moves from NOT_CALLED to IN_PROGRESS in loadPayees and to COMPLETED in updateView. A refresh
     * from onActivityResult sets it back to IN_PROGRESS.
     */
    @State
    CallStatus mCallStatus = CallStatus.NOT_CALLED;

    /**
     * Set only by updateView when the list is non-empty. onActivityResult reloads only if this is
     * non-null.
     */
    private PayeeListAdapter adapter;

    /**
     * When null, every account is kept. Otherwise only accounts whose pay-from account number
     * equals this string are added.
     */
    @State
    String mFilterByAccount;

    @State
    AccountSummary mSelectedFromAccount;

    /**
     * Not saved with the instance state, so each new fragment instance adds the sticky-header
     * decoration to its own RecyclerView exactly once.
     */
    boolean decorationAdded = false;

    private void loadPayees() {
        // Must be set before the request, because the list handlers ignore events unless the
        // status is IN_PROGRESS.
        mCallStatus = CallStatus.IN_PROGRESS;
        // Request code 15 is the value handleApiErrorResponse checks to tell that an error belongs
        // to this request.
        ThirdPartyTransferApi.getThirdPartyTransferAccounts(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_manage_payments_payees_list)), 15);
    }

    @OnClick(R.id.buttonAddPayee)
    public void addPayeeButtonClick() {

        AnalyticsTracker.getInstance().trackInteraction(
                getString(R.string.analytics_button_addpayee_toaccount),
                getString(R.string.analytics_placement_bottom_centre)
        );

        Bundle args = new Bundle();
        // The selected from-account is passed only when one is set. The next screen is told it was
        // not opened from a transfer.
        if (mSelectedFromAccount != null) {
            args.putParcelable(SetupThirdPartyPayeeActivity.EXTRA_SELECTED_FROM_ACCOUNT, mSelectedFromAccount);
        }
        args.putBoolean(SetupThirdPartyPayeeActivity.EXTRA_IS_CALLED_BY_TRANSFER, false);
        Intent intent = new Intent(getContext(), SetupThirdPartyPayeeActivity.class);
        intent.putExtras(args);
        startActivityForResult(intent, 22);
        // The hosting activity is finished right after the add-payee screen is launched.
        getActivity().finish();
    }

    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        // a network error on the payee list request closes the screen
        getPtsbActivity().setKillOnNetworkError(event.getRequestCode() == 15);
        super.handleApiErrorResponse(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Logger.debug(this, "got activity result OK");
        }
        else if (resultCode == 11) {
            Logger.debug(this, "got activity result refresh");
            if (adapter != null) {
                Logger.debug(this, "refreshing list");
                mProgressBar.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mProgressTextView.setVisibility(View.VISIBLE);
                mDataSet.clear();
                loadPayees();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog layout is used only on first creation with EXTRA_IS_DIALOG set. A recreated
        // fragment always inflates the full layout.
        if (savedInstanceState == null
                && getArguments() != null
                && getArguments().getBoolean(PayeeListActivity.EXTRA_IS_DIALOG, false)) {
            return inflater.inflate(R.layout.fragment_payee_list_dialog, container, false);
        }
        return inflater.inflate(R.layout.fragment_payee_list, container, false);
    }

    @Subscribe
    public void onInternationalTransferAccountList(final InternationalTransferAccountListEvent event) {
        // Events that arrive when no load is pending, including any that come after updateView has
        // set COMPLETED, are dropped.
        if (mCallStatus == CallStatus.IN_PROGRESS) {
            if (event.getInternationalTransferAccounts().size() > 0) {
                // Every international entry records the list size from before it was added. For
                // example, if 3 third-party entries are already held, each international entry
                // gets 3 as its last argument.
                int beginDebitAccountsIndex = mDataSet.size();

                if (mFilterByAccount == null) {
                    for (InternationalTransferAccount account : event.getInternationalTransferAccounts()) {
                        mDataSet.add(new TransferSelection(null, account, null, beginDebitAccountsIndex));
                    }
                } else {
                    for (InternationalTransferAccount account : event.getInternationalTransferAccounts()) {
                        if (account.getPayFromAccountNumber().equals(mFilterByAccount)) {
                            mDataSet.add(new TransferSelection(null, account, null, beginDebitAccountsIndex));
                        }
                    }
                }
            }
            // Called even when nothing matched, so the empty text appears and the progress views
            // are hidden. It also sets COMPLETED, so a second list event for the same load is
            // ignored.
            updateView();
        }
    }

    @Override
    public void onMenuItemClicked(int position) {
        Logger.debug(this, "onMenuItemClicked: " + position);

        // Only third-party entries open the manage screen, with request code 0. Taps on
        // international entries do nothing here.
        if (mDataSet.get(position).getThirdPartyAccount() != null) {
            Intent intent = new Intent(getContext(), ManagePayeeActivity.class);
            intent.putExtra(ManagePayeeActivity.EXTRA_PAYEE_MODEL, mDataSet.get(position));
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.getInstance().trackPageView(
                getString(R.string.analytics_manage_payments_payees_list),
                getString(R.string.analytics_section_payments),
                getString(R.string.analytics_contenttype_payment),
                getString(R.string.analytics_categorylevel1_manage_payees)
        );

        // The first load starts only when nothing was requested and no data is held. A COMPLETED
        // fragment redraws from mDataSet, and an IN_PROGRESS one waits for the event.
        if (mCallStatus == CallStatus.NOT_CALLED && mDataSet.isEmpty()) {
            loadPayees();
        } else if (mCallStatus != CallStatus.IN_PROGRESS) {
            updateView();
        }
    }

    @Subscribe
    public void onThirdPartyTransferAccounts(final ThirdPartyTransferAccountListEvent event) {
        if (mCallStatus == CallStatus.IN_PROGRESS) {
            List<ThirdPartyTransferAccount> thirdPartyTransferAccounts = event.getThirdPartyTransferAccounts();

            if (thirdPartyTransferAccounts.size() > 0) {

                if (mFilterByAccount == null) {
                    for (ThirdPartyTransferAccount account : thirdPartyTransferAccounts) {
                        // Third-party entries always pass 0 as the last TransferSelection
                        // argument, unlike international ones, which pass the list size before
                        // they were added.
                        mDataSet.add(new TransferSelection(null, null, account, 0));
                    }
                } else {
                    for (ThirdPartyTransferAccount account : thirdPartyTransferAccounts) {
                        if (account.getPayFromAccountNumber().equals(mFilterByAccount)) {
                            mDataSet.add(new TransferSelection(null, null, account, 0));
                        }
                    }
                }

            }
            updateView();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SwrveSDKBase.event(getString(R.string.swrve_event_manage_payments_payees));

        // The button is shown here, but on phones it is hidden again a few lines below.
        mBtnAddPayee.setVisibility(View.VISIBLE);

        if (!getPtsbActivity().isTablet()) {
            mTvFooterThirdParty.setVisibility(View.VISIBLE);
        }

        mRecyclerView.setHasFixedSize(false);
        // Uses mActivity, the field from the base fragment, as the layout manager's context.
        final LinearLayoutManager llm = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(llm);

        // update view again if API results were received before the view was created:
        if (mCallStatus == CallStatus.COMPLETED) {
            updateView();
        } else if (savedInstanceState != null && mCallStatus == CallStatus.IN_PROGRESS) {
            // the restored instance never receives the earlier request's events, so load again
            mDataSet.clear();
            loadPayees();
        }

        // payees can't be added on a phone, so phone users get a message on where to add them instead:
        if (!getPtsbActivity().isTablet()) {
            mContainerFooter.setVisibility(View.GONE);
            mBtnAddPayee.setVisibility(View.GONE);
            // Replaces the empty-state text with HTML whose single link opens the branch locator
            // rather than its href.
            setLinkedText(mTvEmpty, "You don't have any payees set up.<br /><br />To add a new payee, visit onlinebanking.example on a desktop/laptop, open this app on a tablet device, <a href=\"visit a Harbour Bank branch\">visit a Harbour Bank branch</a> or call us on 1800 555 010.");
        }

        // The SEPA header is shown only when arguments exist and EXTRA_IS_DIALOG is false. With
        // null arguments it stays as the layout defines it.
        if (getArguments() != null && !getArguments().getBoolean(PayeeListActivity.EXTRA_IS_DIALOG, false)) {
            View v = view.findViewById(R.id.sepa_payees_header);
            v.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Copies the URL span's start, end and flags to a new ClickableSpan, so the same text range
     * becomes clickable. Tapping it opens BranchLocatorMapActivity whatever the URL was.
     */
    protected void replaceUrlSpan(SpannableStringBuilder builder, URLSpan span) {

        int start = builder.getSpanStart(span);
        int end = builder.getSpanEnd(span);

        int flags = builder.getSpanFlags(span);

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), BranchLocatorMapActivity.class);
                startActivity(intent);
            }
        }, start,end, flags);

        // The original URLSpan is removed, so tapping that text runs only the branch-locator span.
        builder.removeSpan(span);
    }

    protected void setLinkedText(TextView textView, String text) {

        Spanned spannedText = Html.fromHtml(text);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(spannedText);
        // The Spanned and the builder have the same length, so this finds every link that
        // Html.fromHtml produced.
        URLSpan[] URLSpans = strBuilder.getSpans(
                0, spannedText.length(), URLSpan.class);

        for(URLSpan span : URLSpans) {
            replaceUrlSpan(strBuilder, span);
        }

        textView.setText(strBuilder);
        textView.setLinksClickable(true);
        // LinkMovementMethod is needed for the ClickableSpans in the TextView to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void updateView() {
        // When the list is empty, only the empty text is shown and any previous adapter stays in
        // place.
        if (mDataSet.isEmpty()) {
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            if (!getPtsbActivity().isTablet()) {
                mContainerFooter.setVisibility(View.VISIBLE);
            }
            // A new adapter is built on every call, wrapped so that rows fade in.
            adapter = new PayeeListAdapter(mDataSet, this, true);
            mRecyclerView.setAdapter(new AlphaInAnimationAdapter(adapter));
            // addItemDecoration adds one more decoration each time it is called, so the flag
            // limits it to a single sticky-header decoration.
            if (!decorationAdded) {
                mRecyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
                decorationAdded = true;
            }
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // These run on both branches, so the progress views are hidden and the status becomes
        // COMPLETED even for an empty result.
        mProgressBar.setVisibility(View.GONE);
        mProgressTextView.setVisibility(View.GONE);
        mCallStatus = CallStatus.COMPLETED;
    }

    /**
     * The load states that decide how onResume, onViewCreated and the two list handlers behave.
     */
    enum CallStatus {
        NOT_CALLED,
        IN_PROGRESS,
        COMPLETED
    }

}
