/*
 * Lists the user's bill payees and lets them open one to manage or add a new one. onResume starts
 * a fetch tagged with request code 101 when nothing has been called and the list is empty, and the
 * event-bus handler accepts the matching response only while that call is in progress, then draws
 * the rows. CallStatus, kept in saved state with the list, tells onResume and onViewCreated
 * whether to fetch, wait or just redraw. Tapping a row opens ManageBillActivity for a result, and
 * result 12 from it reloads the list.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import app.api.services.BillPaymentApi;

import icepick.State;

import ie.calronia.api.models.BillTransferAccount;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.BillTransferAccountListEvent;
import ie.calronia.ptsbandroid.adapters.ThreeLineListAdapter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.models.RestrictionOption;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.activities.ManageBillActivity;
import ie.calronia.ptsbandroid.ui.activities.SetupBillPayeeActivity;

import java.util.ArrayList;

public class ManageBillListFragment extends PtsbBaseFragment implements ThreeLineListAdapter.OnMenuItemClickListener {

    /**
     * Request code 101 tags the list fetch so its response and errors can be told apart from other
     * requests.
     */
    private static int billsRequestCode = 101;
    @State
    ArrayList<BillTransferAccount> mDataSet = new ArrayList<>();
    /**
     * Null until a non-empty list has been shown; onActivityResult reloads only once it is set.
     */
    private ThreeLineListAdapter adapter;
    @BindView(R.id.direct_debit_list_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.direct_debit_list_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.containerFooter)
    RelativeLayout mContainerFooter;
    @BindView(R.id.textViewEmpty)
    TextView mTvEmpty;
    @State
    CallStatus mCallStatus = CallStatus.NOT_CALLED;

    /**
     * The IN_PROGRESS guard keeps overlapping calls from starting two fetches; the list is cleared
     * first so a stale list is not redrawn while waiting.
     */
    private void requestBills() {
        if (mCallStatus != CallStatus.IN_PROGRESS) {
            mCallStatus = CallStatus.IN_PROGRESS;
            mDataSet.clear();

            BillPaymentApi.fetchBillTransferAccounts(
                    AnalyticsTracker.getInstance().getPrefixedPage(),
                    AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_manage_payments_bills_list)),
                    billsRequestCode
            );
        }
    }

    /**
     * An empty list shows only the empty-state text; otherwise each bill becomes one row built
     * from its name and reference, wrapped in a fade-in animation adapter.
     */
    private void showBills() {
        mProgressBar.setVisibility(View.GONE);
        if (mDataSet.isEmpty()) {
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            ArrayList<RestrictionOption> restrictionOptions = new ArrayList<>();
            for (BillTransferAccount item : mDataSet) {
                restrictionOptions.add(new RestrictionOption(item.getName(), -1, item.getReference(), null));
            }
            adapter = new ThreeLineListAdapter(restrictionOptions, this);
            mRecyclerView.setAdapter(new jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter(adapter));
            mRecyclerView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Opens the setup screen for a new bill payee; on return onResume only redraws the stored list
     * without fetching.
     */
    @OnClick
    public void addBillButtonClick() {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_managebills_addnew),
                getString(R.string.analytics_placement_bottom_centre));
        Intent intent = new Intent(getContext(), SetupBillPayeeActivity.class);
        startActivity(intent);
    }

    /**
     * Sets the activity's kill-on-network-error flag true only for the list fetch and false for
     * any other request. For the fetch it also resets the status to NOT_CALLED; since requestBills
     * cleared the list, the next onResume fetches again. Base handling runs last.
     */
    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent apiErrorResponseReceivedEvent) {
        getPtsbActivity().setKillOnNetworkError(apiErrorResponseReceivedEvent.getRequestCode() == billsRequestCode);

        if (apiErrorResponseReceivedEvent.getRequestCode() == billsRequestCode) {
            mProgressBar.setVisibility(View.GONE);
            mCallStatus = CallStatus.NOT_CALLED;
        }

        super.handleApiErrorResponse(apiErrorResponseReceivedEvent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 12 means a bill was deleted, so the list is reloaded
        if (resultCode != Activity.RESULT_OK && resultCode == 12 && adapter != null) {
            // Hides the old rows and empty text and shows the progress bar so nothing stale is
            // visible while the list reloads.
            mProgressBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.GONE);

            requestBills();
        }
    }

    /**
     * Ignores other request codes and any response arriving when no fetch is running, such as
     * after an error reset. The response list replaces mDataSet outright, and the rows are drawn
     * before the status becomes COMPLETED.
     */
    @Subscribe
    public void onBillTransferAccounts(BillTransferAccountListEvent billTransferAccountListEvent) {
        if ((mCallStatus == CallStatus.IN_PROGRESS) && (billTransferAccountListEvent.getRequestCode() == billsRequestCode)) {
            mDataSet = (ArrayList<BillTransferAccount>) billTransferAccountListEvent.getBillTransferAccounts();
            showBills();
            mCallStatus = CallStatus.COMPLETED;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_bill_list, container, false);
    }

    /**
     * Started for a result with request code 0 so that result 12 from the manage screen reaches
     * onActivityResult.
     */
    @Override
    public void onMenuItemClicked(int position) {
        Logger.debug(this, "onMenuItemClicked: " + position);
        Intent i = new Intent(getContext(), ManageBillActivity.class);
        i.putExtra(ManageBillActivity.EXTRA_BILL_TRANSFER_ACCOUNT, mDataSet.get(position));
        startActivityForResult(i, 0);
    }

    /**
     * Three cases: NOT_CALLED with an empty list fetches; a finished or reset call just redraws; a
     * call in progress waits for the bus event. For example NOT_CALLED with bills restored from
     * saved state takes the redraw branch without fetching.
     */
    @Override
    public void onResume() {
        super.onResume();

        if ((mCallStatus == CallStatus.NOT_CALLED) && mDataSet.isEmpty()) {
            requestBills();
        } else if (mCallStatus != CallStatus.IN_PROGRESS) {
            showBills();
        }

        Analytics2.INSTANCE.logScreenView(getActivity(),
                Analytics2.ScreenName.MANAGE_BILLS, Analytics2.ScreenClass.PAYMENTS_AND_TRANSFERS);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SwrveSDKBase.event(getString(R.string.swrve_event_manage_payments_bill_payments));

        // Only tablets keep the footer and use the tablet empty text; on phones the footer is
        // hidden.
        if (getPtsbActivity().isTablet()) {
            mTvEmpty.setText(R.string.list_bills_empty_tablet);
        } else {
            mContainerFooter.setVisibility(View.GONE);
        }

        mRecyclerView.setHasFixedSize(false);

        // The layout manager must be set before showBills attaches an adapter, which happens here
        // only when the fetch has already finished, as after recreation.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);


        if (mCallStatus == CallStatus.COMPLETED) {
            showBills();
        }
    }

    /**
     * NOT_CALLED before any fetch or after a fetch error, IN_PROGRESS while waiting for the
     * response, COMPLETED once the rows are drawn.
     */
    enum CallStatus {
        NOT_CALLED, IN_PROGRESS, COMPLETED
    }

}
