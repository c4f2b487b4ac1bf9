/*
 * Shows a list of payees (third-party accounts, international accounts or both) as a full screen
 * or inside a dialog. loadPayees sends an API request with request code 15. The @Subscribe
 * handlers add matching accounts to mDataSet only while mCallStatus is IN_PROGRESS, and for
 * ALL_ACCOUNTS the third-party handler starts the international request before anything is shown.
 * refreshList builds a new adapter from mDataSet and marks the load COMPLETED, which onResume and
 * onViewCreated check to choose between loading and redisplaying. Tapping an entry either posts
 * the choice on the bus for a transfer flow or opens the manage screen, and a result code 11
 * reaching onActivityResult triggers a reload.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.annotations.SerializedName;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.InternationalTransferApi;
import app.api.services.ThirdPartyTransferApi;
import app.bus.EventBus;

import icepick.State;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.InternationalTransferAccount;
import ie.calronia.api.models.ThirdPartyTransferAccount;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.InternationalTransferAccountListEvent;
import ie.calronia.api.models.events.ThirdPartyTransferAccountListEvent;
import ie.calronia.ptsbandroid.adapters.PayeeListAdapter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.AccountOptionHolder;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.models.TransferSelection;
import ie.calronia.ptsbandroid.ui.activities.BranchLocatorMapActivity;
import ie.calronia.ptsbandroid.ui.activities.ManagePayeeActivity;
import ie.calronia.ptsbandroid.ui.activities.PayeeListActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.SetupThirdPartyPayeeActivity;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class PayeeListFragment extends PtsbActivityFragment implements PayeeListAdapter.OnMenuItemClickListener {

    /**
     * Progress of the payee load. The handlers ignore events unless it is IN_PROGRESS. The value
     * is saved with the fragment, so onResume and onViewCreated can tell a finished load from one
     * that never ran or was cut short.
     */
    enum CallStatus {
        NOT_CALLED,
        IN_PROGRESS,
        COMPLETED
    }

    @BindView(R.id.textViewTitle) TextView mTvTitle;
    @BindView(R.id.containerTitle) FrameLayout mContainerTitle;
    @BindView(R.id.payee_list_progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.payee_list_progress_text_view) TextView mProgressTextView;
    @BindView(R.id.payee_list_recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.payee_menu_item_swift_warning_third_party) TextView mTvFooterThirdParty;
    @BindView(R.id.payee_menu_item_swift_warning_international) TextView mTvFooterInternational;
    @BindView(R.id.buttonAddPayee) RelativeLayout mBtnAddPayee;
    @BindView(R.id.textViewEmpty) TextView mTvEmpty;

    /**
     * Null until refreshList first sees a non-empty mDataSet; onActivityResult reloads only once
     * it is set.
     */
    private PayeeListAdapter adapter;
    /**
     * Keeps the sticky-header decoration from being added to the RecyclerView more than once,
     * however often refreshList runs.
     */
    boolean decorationAdded = false;
    /**
     * Held as a ViewGroup because the dialog layout's footer is cast to RelativeLayout and the
     * full-screen one to LinearLayout.
     */
    private ViewGroup footerContainer;
    /**
     * Called from another activity so payees would be selected
     */
    @State boolean isCalledByTransfer;
    /**
     * Passed to every PayeeListAdapter that refreshList creates.
     */
    @State boolean isInManageFlow = false;
    /**
     * Saved with the fragment so a restored instance shows the loaded payees without a new
     * request. It is cleared before the reload in onActivityResult, and when a restored load was
     * still pending.
     */
    @State ArrayList<TransferSelection> mDataSet = new ArrayList<>();

    @State CallStatus mCallStatus = CallStatus.NOT_CALLED;
    /**
     * When non-null, only accounts whose pay-from account number equals this value are added; null
     * keeps every account.
     */
    @State String mFilterByAccount;
    /**
     * Decides which request loadPayees sends; null sends the international request, the same as
     * INTERNATIONAL_ONLY.
     */
    @State ListContents mListContent;
    /**
     * Only forwarded to the add-payee screen, and only when set.
     */
    @State AccountSummary mSelectedFromAccount;

    /**
     * Closes this screen when the bus delivers the network-timeout index: it dismisses the dialog,
     * or finishes the host activity when shown full screen.
     */
    @Subscribe
    public void onIntResultEvent(SelectableIndex e) {
        if (e.getIndex() == PtsbBaseActivity.RESULT_NETWORK_TIMEOUT_NOTIFICATION) {
            if (getShowsDialog()) {
                dismiss();
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * Opens third-party payee setup with request code 22, passing the selected from-account when
     * there is one and whether a transfer opened this list. In a dialog the host activity starts
     * it, so that activity gets the result, and the dialog is dismissed. Full screen, the fragment
     * starts it and then finishes its own activity.
     */
    @OnClick public void addPayeeButtonClick() {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_addpayee_toaccount), getString(R.string.analytics_placement_bottom_centre));
        Bundle args = new Bundle();

        if (mSelectedFromAccount != null) {
            args.putParcelable(SetupThirdPartyPayeeActivity.EXTRA_SELECTED_FROM_ACCOUNT, mSelectedFromAccount);
        }
        args.putBoolean(SetupThirdPartyPayeeActivity.EXTRA_IS_CALLED_BY_TRANSFER, isCalledByTransfer);
        Intent setupThirdPartyPayeeIntent = new Intent(getContext(), SetupThirdPartyPayeeActivity.class);
        setupThirdPartyPayeeIntent.putExtras(args);

        if (getShowsDialog()) {
            getActivity().startActivityForResult(setupThirdPartyPayeeIntent, 22);
            dismiss();
        } else {
            startActivityForResult(setupThirdPartyPayeeIntent, 22);
            getActivity().finish();
        }
    }

    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        // Request code 15 is the one used by loadPayees and the chained international load, so
        // only payee-load errors mark the activity to close on network error.
        getPtsbActivity().setKillOnNetworkError(event.getRequestCode() == 15);

        if (event.getRequestCode() == 15) {
            // A failed payee request leaves nothing to show, so the dialog or host activity is
            // closed without passing the event on.
            if (event.isFailure()) {
                if (getShowsDialog()) {
                    dismiss();
                } else {
                    getPtsbActivity().finish();
                }
                return;
            } else {
                // An unauthorized response goes to the activity's handler when the activity
                // accepts the event, and is then flagged as handled; it never reaches super. Other
                // statuses fall through to the default handling below.
                switch (event.getResponseStatus()) {
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        if (getPtsbActivity() != null) {
                            if (getPtsbActivity().handleApiErrorResponseEvent(event)) {
                                getPtsbActivity().handleApiErrorResponse(event.getResponseStatus(), event.getErrorResponse());
                                event.setAlreadyHandled(true);
                            }
                        }
                        return;
                }
            }
        }

        super.handleApiErrorResponse(event);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Only result code 11 acts, whatever the request code: it shows the progress views,
        // empties mDataSet and reloads. RESULT_OK just logs, and any other code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            Logger.log(this, "got activity result OK");
        } else if (resultCode == 11) {
            Logger.log(this, "got activity result refresh");
            if (adapter != null) {
                Logger.log(this, "refreshing list");
                // Hides the recycler and shows progress as on first load; refreshList reverses
                // this when the new events arrive.
                mProgressBar.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mProgressTextView.setVisibility(View.VISIBLE);
                // Clearing first matters because the handlers append, so a reload would otherwise
                // list every payee twice.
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
        View v;

        // requestFeature has to run before the dialog window gets its content, which is why it is
        // done here rather than in onViewCreated.
        if (getDialog() != null) {
            // the PayeeListFragment is in a dialog
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        // use the dialog layout whenever the dialog argument is set
        if (getArguments() != null && getArguments().getBoolean(PayeeListActivity.EXTRA_IS_DIALOG, false)) {
            v = inflater.inflate(R.layout.fragment_payee_list_dialog, container, false);
            footerContainer = (RelativeLayout) v.findViewById(R.id.containerFooter);
        } else {
            v = inflater.inflate(R.layout.fragment_payee_list, container, false);
            footerContainer = (LinearLayout) v.findViewById(R.id.containerFooter);
        }
        return v;
    }

    public enum ListContents {
        /**
         * int value is mapped to the value of the ListContents.ordinal() int value
         */
        @SerializedName("0") ALL_ACCOUNTS(0),
        @SerializedName("1") THIRD_PARTY_ONLY(1),
        @SerializedName("2") INTERNATIONAL_ONLY(2);

        ListContents(int value) {
        }
    }

    @Subscribe
    public void onInternationalTransferAccountList(InternationalTransferAccountListEvent event) {
        // Events outside a load are ignored, so a late or unrelated list response cannot add
        // entries.
        if (mCallStatus == CallStatus.IN_PROGRESS) {
            if (event.getInternationalTransferAccounts().size() > 0) {
                // Every international entry in this batch gets the same index: the size of
                // mDataSet before the batch. After three third-party payees, each international
                // entry gets 3.
                int index = mDataSet.size();

                if (mFilterByAccount == null) {
                    for (InternationalTransferAccount internationalTransferAccount : event.getInternationalTransferAccounts()) {
                        mDataSet.add(new TransferSelection(null, internationalTransferAccount, null, index));
                    }
                } else {
                    for (InternationalTransferAccount internationalTransferAccount : event.getInternationalTransferAccounts()) {
                        if (internationalTransferAccount.getPayFromAccountNumber().equals(mFilterByAccount)) {
                            mDataSet.add(new TransferSelection(null, internationalTransferAccount, null, index));
                        }
                    }
                }
            }

            // Called even for an empty response, so the progress views are hidden and the empty
            // text shows.
            refreshList();
        }
    }

    @Override
    public void onMenuItemClicked(int menuItemPosition) {
        Logger.log(this, "onMenuItemClicked: " + menuItemPosition);

        if (isCalledByTransfer) {
            // menuItemPosition indexes mDataSet directly, relying on the adapter showing mDataSet
            // in the same order. The holder carries the whole list plus the chosen entry.
            AccountOptionHolder accountOptionHolder = new AccountOptionHolder(mDataSet, mDataSet.get(menuItemPosition));

            // publish the selected payee as a result event
            EventBus.getBus().post(accountOptionHolder);

            if (getShowsDialog()) {
                dismiss();
            }
        } else {
            // only third-party payees open the Manage Payee screen
            if (mDataSet.get(menuItemPosition).getThirdPartyAccount() != null) {
                // Uses request code 0. The manage screen's result comes back to onActivityResult,
                // where code 11 reloads the list.
                Intent manageAccountIntent = new Intent(getContext(), ManagePayeeActivity.class);
                manageAccountIntent.putExtra(ManagePayeeActivity.EXTRA_PAYEE_MODEL, mDataSet.get(menuItemPosition));
                startActivityForResult(manageAccountIntent, 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isCalledByTransfer) {
            AnalyticsTracker.getInstance().trackPageView(getString(R.string.analytics_manage_payments_payees_list),
                    getString(R.string.analytics_section_payments),
                    getString(R.string.analytics_contenttype_payment),
                    getString(R.string.analytics_categorylevel1_manage_payees));
        }

        // load the payees on first show, otherwise display what has already been loaded
        if (mCallStatus == CallStatus.NOT_CALLED && mDataSet.isEmpty()) {
            // After a restore with a pending load, onViewCreated has already reset both
            // conditions, so the load runs again here.
            loadPayees();
        } else if (mCallStatus != CallStatus.IN_PROGRESS) {
            // Covers returning to a COMPLETED list. While IN_PROGRESS nothing is done, because the
            // pending events will call refreshList.
            refreshList();
        }
    }

    @Subscribe
    public void onThirdPartyTransferAccounts(ThirdPartyTransferAccountListEvent event) {
        if (mCallStatus == CallStatus.IN_PROGRESS) {
            List<ThirdPartyTransferAccount> accountList = event.getThirdPartyTransferAccounts();

            // Every third-party entry is given index 0.
            if (accountList.size() > 0) {
                if (mFilterByAccount == null) {
                    for (ThirdPartyTransferAccount account : accountList) {
                        mDataSet.add(new TransferSelection(null, null, account, 0));
                    }
                } else {
                    for (ThirdPartyTransferAccount account : accountList) {
                        if (account.getPayFromAccountNumber().equals(mFilterByAccount)) {
                            mDataSet.add(new TransferSelection(null, null, account, 0));
                        }
                    }
                }
            }

            // For ALL_ACCOUNTS the status stays IN_PROGRESS and refreshList is left to the
            // international handler, so the list appears once, holding both kinds of payee.
            if (mListContent == ListContents.ALL_ACCOUNTS) {
                // international accounts should also be loaded
                InternationalTransferApi.loadInternationalAccountsTo(AnalyticsTracker.getInstance().getPrefixedPage(),
                        AnalyticsTracker.getInstance().getPrefixedPage(),
                        15);
            } else {
                refreshList();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A load still pending when state was saved has lost its response, so start it over.
        if (savedInstanceState != null && mCallStatus == CallStatus.IN_PROGRESS) {
            mDataSet.clear();
            mCallStatus = CallStatus.NOT_CALLED;
        }

        if (getDialog() != null) {
            // transparent dialog background with top padding
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            view.setPadding(0, getResources().getDimensionPixelSize(R.dimen.select_account_dialog_padding_top), 0, 0);
            view.requestLayout();
        }

        // Arguments are read only on first creation; on restore the saved fields are kept as they
        // were.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                isCalledByTransfer = getArguments().getBoolean(PayeeListActivity.EXTRA_IS_CALLED_BY_TRANSFER, false);
                mListContent = (ListContents) getArguments().getSerializable(PayeeListActivity.EXTRA_LIST_CONTENTS);
                isInManageFlow = getArguments().getBoolean(PayeeListActivity.EXTRA_MANAGE_FLOW, false);
                mFilterByAccount = getArguments().getString(PayeeListActivity.EXTRA_FILTER_BY_FROM_ACCOUNT);

                mSelectedFromAccount = getArguments().getParcelable(PayeeListActivity.EXTRA_SELECTED_FROM_ACCOUNT);
            }
            Logger.log(this, "isCalledByTransfer? " + isCalledByTransfer);
        }

        // Lists that include third-party payees get the add-payee button, plus the third-party
        // footer warning on non-tablet devices.
        if (mListContent == ListContents.ALL_ACCOUNTS || mListContent == ListContents.THIRD_PARTY_ONLY) {
            mBtnAddPayee.setVisibility(View.VISIBLE);
            if (!getPtsbActivity().isTablet()) {
                mTvFooterThirdParty.setVisibility(View.VISIBLE);
            }
        }

        mRecyclerView.setHasFixedSize(false);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ptsbActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // A load that finished before a restore or view recreation is redisplayed at once, without
        // a request.
        if (mCallStatus == CallStatus.COMPLETED) {
            refreshList();
        }

        // Sets the empty-list text. International lists use a string resource. Other lists on
        // non-tablet devices hide the footer and add button and show an HTML message whose one
        // link opens the branch locator; refreshList shows the footer again once there are payees.
        if (mListContent == ListContents.INTERNATIONAL_ONLY) {
            mTvEmpty.setText(getString(R.string.international_payment_empty_to_account_list));
        } else {
            if (!getPtsbActivity().isTablet()) {
                footerContainer.setVisibility(View.GONE);
                mBtnAddPayee.setVisibility(View.GONE);
                setHtmlWithLinks(mTvEmpty, "You don't have any payees set up.<br /><br />To add a new payee, visit onlinebanking.example on a desktop/laptop, open this app on a tablet device, <a href=\"visit an Example Bank branch\">visit an Example Bank branch</a> or call us on 0000 000 000.");
            }
        }

        // In a dialog the title goes into the layout's own title view; full screen, it goes into
        // the action bar.
        if (isCalledByTransfer) {
            if (getDialog() != null) {
                mTvTitle.setText(getResources().getString(R.string.title_transfer_to));
                mContainerTitle.setVisibility(View.VISIBLE);
            } else {
                Logger.log(this, "SET ACTIVITY TITLE");
                ViewUtils.setActionBarTitle(getPtsbActivity().getSupportActionBar(), getString(R.string.title_transfer_to));
            }
        }
    }

    private void loadPayees() {
        // Set before the request so the event handlers accept the response.
        mCallStatus = CallStatus.IN_PROGRESS;

        // Any other value, including null, takes the international branch. Request code 15 ties
        // failures to the special handling in handleApiErrorResponse.
        if (mListContent == ListContents.ALL_ACCOUNTS || mListContent == ListContents.THIRD_PARTY_ONLY) {
            ThirdPartyTransferApi.getThirdPartyTransferAccounts(AnalyticsTracker.getInstance().getPrefixedPage(),
                    AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_manage_payments_payees_list)),
                    15);
        } else {
            InternationalTransferApi.loadInternationalAccountsTo(
                    AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_international_payment)),
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_international_payment), getString(R.string.analytics_to)),
                    15);
        }
    }

    /**
     * Reads the link's range and flags before removing it, because a removed span no longer has a
     * position. The ClickableSpan takes over the same range, so a tap opens the branch locator and
     * the href text is never opened as a URL.
     */
    protected void replaceLinkWithBranchLocator(SpannableStringBuilder spannable, URLSpan urlSpan) {
        int start = spannable.getSpanStart(urlSpan);
        int end = spannable.getSpanEnd(urlSpan);
        int flags = spannable.getSpanFlags(urlSpan);

        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent branchLocatorIntent = new Intent(getActivity(), BranchLocatorMapActivity.class);
                startActivity(branchLocatorIntent);
            }
        }, start, end, flags);

        spannable.removeSpan(urlSpan);
    }

    /**
     * Html.fromHtml turns each anchor into a URLSpan, and every one is swapped for a
     * branch-locator span. LinkMovementMethod is needed for taps on the spans to reach onClick.
     */
    protected void setHtmlWithLinks(TextView textView, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder builder = new SpannableStringBuilder(sequence);

        URLSpan[] currentURLSpans = builder.getSpans(0, sequence.length(), URLSpan.class);

        for (URLSpan urlSpan : currentURLSpans) {
            replaceLinkWithBranchLocator(builder, urlSpan);
        }

        textView.setText(builder);
        textView.setLinksClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Rebuilds the view from mDataSet. With entries, it creates a new adapter wrapped in an
     * alpha-in animation adapter and shows the footer on non-tablet devices; international lists
     * also show their footer warning and hide the add button. An empty list shows the empty text
     * and, for international lists, hides the footer.
     */
    public void refreshList() {
        if (mDataSet.isEmpty()) {
            mTvEmpty.setVisibility(View.VISIBLE);
            if (mListContent == ListContents.INTERNATIONAL_ONLY) {
                footerContainer.setVisibility(View.GONE);
            }
        } else {
            if (!getPtsbActivity().isTablet()) {
                footerContainer.setVisibility(View.VISIBLE);
            }
            if (mListContent == ListContents.INTERNATIONAL_ONLY) {
                mTvFooterInternational.setVisibility(View.VISIBLE);
                mBtnAddPayee.setVisibility(View.GONE);
            }
            adapter = new PayeeListAdapter(mDataSet, this, isInManageFlow);

            mRecyclerView.setAdapter(new jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter(adapter));

            if (!decorationAdded) {
                mRecyclerView.addItemDecoration(new com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration(adapter));
                decorationAdded = true;
            }

            mRecyclerView.setVisibility(View.VISIBLE);

        }
        // In both cases the progress views are hidden and the status set to COMPLETED, so onResume
        // later redisplays instead of reloading.
        mProgressBar.setVisibility(View.GONE);
        mProgressTextView.setVisibility(View.GONE);
        mCallStatus = CallStatus.COMPLETED;
    }
}
