/*
 * Fetches the user's standing orders, renders each as a four-line row, and opens screens to manage
 * or add one. mCallStatus moves from NOT_CALLED to IN_PROGRESS when a request is sent and to
 * COMPLETED when the list event arrives. It is saved with the data list by Icepick, and onResume,
 * onViewCreated and the event handler all check it to decide whether to fetch, wait or render. A
 * row tap starts the manage screen with the matching StandingOrderDetail. The add button starts
 * the setup screen. A result code of 13 from either triggers a reload.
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

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import app.api.services.StandingOrderApi;

import icepick.State;

import ie.calronia.api.models.StandingOrderDetail;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.StandingOrderDetailListEvent;
import ie.calronia.ptsbandroid.adapters.FourLineListAdapter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.models.RestrictionSettings;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.activities.ManageStandingOrderActivity;
import ie.calronia.ptsbandroid.ui.activities.SetupStandingOrderActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StandingOrderListFragment extends EventBusFragment implements FourLineListAdapter.OnMenuItemClickListener {

    /**
     * Passed with every request and compared against error events, so only errors from this
     * request set the activity's kill-on-network-error flag.
     */
    private static int standingOrderRequestCode = 10;
    @BindView(R.id.containerFooter)
    RelativeLayout mContainerFooter;
    @BindString(R.string.default_empty_field)
    String mEmptyField;
    @BindString(R.string.list_standingorder_from)
    String mFromString;
    @BindString(R.string.list_standingorder_next_payment_date)
    String mNextPaymentDateString;
    @BindString(R.string.list_standingorder_reference)
    String mReferenceString;
    @BindView(R.id.standingorder_list_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.standingorder_list_recycler_view)
    RecyclerView mRecyclerView;
    @BindString(R.string.list_standingorder_title)
    String mTitleString;
    @BindView(R.id.textViewEmpty)
    TextView mTvEmpty;

    @State
    CallStatus mCallStatus = CallStatus.NOT_CALLED;

    /**
     * Rows are built in this list's order, so a clicked position indexes straight into it.
     */
    @State
    ArrayList<StandingOrderDetail> mDataSet = new ArrayList<>();
    private FourLineListAdapter listAdapter;

    /**
     * Does nothing while a request is in flight, which prevents duplicate calls. The response
     * arrives later as a StandingOrderDetailListEvent rather than as a return value.
     */
    private void fetchStandingOrders() {
        if (mCallStatus != CallStatus.IN_PROGRESS) {
            mDataSet.clear();
            mCallStatus = CallStatus.IN_PROGRESS;
            StandingOrderApi.getStandingOrders(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_manage_payments_standing_orders_list)), standingOrderRequestCode);
        }
    }

    /**
     * Hides the progress bar, then shows either the empty message or a freshly built adapter. It
     * can run more than once for the same data, since onViewCreated and onResume can both call it.
     */
    private void showStandingOrders() {
        mProgressBar.setVisibility(View.GONE);
        if (mDataSet.isEmpty()) {
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            ArrayList<RestrictionSettings> listDataSet = new ArrayList<>();
            // Formats dates as a two-digit day, an English abbreviated month name and a four-digit
            // year, independent of the device locale.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.UK);
            for (StandingOrderDetail standingOrderDetail : mDataSet) {
                Date nextDate = standingOrderDetail.getNextPaymentDate();
                String date;
                // Without a next payment date, the placeholder string fills the same template, so
                // every row still has a date line.
                if (nextDate != null) {
                    date = String.format(mNextPaymentDateString, formatter.format(nextDate));
                } else {
                    date = String.format(mNextPaymentDateString, mEmptyField);
                }
                // Underscores in the frequency name become spaces before the first letter is
                // capitalised. The title later lowercases the whole string with Locale.UK, so the
                // shown frequency ends up lowercase either way.
                String capitalisedFrequency = MoneyFormatter.capitaliseFirst(standingOrderDetail.getFrequency().toString().replace("_", " "));
                // When the lowercased frequency matches the annually string, the yearly label is
                // shown in its place.
                if (capitalisedFrequency.toLowerCase().equals(getResources().getString(R.string.manage_standing_order_annually))) {
                    capitalisedFrequency = getResources().getString(R.string.standing_order_frequency_yearly);
                }

                Logger.log(this, "standingOrderDetail.getMaskedFromAccountNumber(): " + standingOrderDetail.getMaskedFromAccountNumber());

                // Each row takes a title with amount and frequency, icon -1, reference, next date,
                // and masked source account. The final flag is true only for ORDINARY orders.
                listDataSet.add(new RestrictionSettings(
                        String.format(
                                mTitleString,
                                MoneyFormatter.formatCurrency(standingOrderDetail.getAmount()),
                                capitalisedFrequency
                                        .replace("_", " ")
                                        .toLowerCase(Locale.UK)
                        ),
                        -1,
                        String.format(
                                mReferenceString,
                                standingOrderDetail.getReference()
                        ),
                        date,
                        String.format(
                                mFromString,
                                standingOrderDetail.getMaskedFromAccountNumber()
                        ),
                        standingOrderDetail.getType() == StandingOrderDetail.Type.ORDINARY
                ));
            }
            // The plain adapter is kept in a field because onActivityResult uses a non-null value
            // as the sign that a non-empty list has been shown.
            listAdapter = new FourLineListAdapter(listDataSet, this);
            // Wrapping in the animation adapter makes rows fade in as they appear.
            mRecyclerView.setAdapter(new jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter(listAdapter));
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No id is given here; the view binding attaches this handler to the add button itself.
     */
    @OnClick
    public void addStandingOrderButtonClick() {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_managestandingorders_addnew), getString(R.string.analytics_placement_bottom_centre));
        Intent newStandingOrder = new Intent(getContext(), SetupStandingOrderActivity.class);
        // Request code 0 is used, and onActivityResult does not look at the request code, so
        // results from both started screens are handled the same way.
        startActivityForResult(newStandingOrder, 0);
    }

    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        // The flag must be set before the base handler processes the error. It is true only for
        // errors from the standing order request.
        getPtsbActivity().setKillOnNetworkError(event.getRequestCode() == standingOrderRequestCode);
        super.handleApiErrorResponse(event);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 13 asks for the list to be reloaded
        if (resultCode != Activity.RESULT_OK && resultCode == 13) {
            // A reload happens only when an adapter exists. After an empty result, listAdapter
            // stays null, so a result of 13 does not refetch.
            Logger.log(this, "got activity result");
            if (listAdapter != null) {
                Logger.log(this, "refreshing list");
                // All content views are reset so that only the progress bar shows until the new
                // event arrives.
                mProgressBar.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mTvEmpty.setVisibility(View.GONE);
                fetchStandingOrders();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_standingorder_list, container, false);
    }

    @Override
    public void onMenuItemClicked(int position) {
        Intent manageStandingOrder = new Intent(getContext(), ManageStandingOrderActivity.class);
        // The detail is passed as an extra, so its class must be Parcelable or Serializable for
        // putExtra to accept it.
        manageStandingOrder.putExtra(ManageStandingOrderActivity.EXTRA_STANDING_ORDER_DETAIL, mDataSet.get(position));
        startActivityForResult(manageStandingOrder, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first fetch happens only with no call made and no data. After a completed or failed
        // call, the data held in mDataSet is redrawn instead. While a call is in progress nothing
        // is done, and the event handler renders when the data arrives.
        if (mCallStatus == CallStatus.NOT_CALLED && mDataSet.isEmpty()) {
            fetchStandingOrders();
        } else if (mCallStatus != CallStatus.IN_PROGRESS) {
            showStandingOrders();
        }

        Analytics2.INSTANCE.logScreenView(getActivity(), Analytics2.ScreenName.MANAGE_STANDING_ORDERS, Analytics2.ScreenClass.PAYMENTS_AND_TRANSFERS);
    }

    @Subscribe
    public void onStandingOrderDetails(StandingOrderDetailListEvent pEvent) {
        // Events that arrive when no request is in flight are ignored. The cast needs the event to
        // carry an ArrayList, otherwise it throws ClassCastException.
        if (mCallStatus == CallStatus.IN_PROGRESS) {
            mCallStatus = CallStatus.COMPLETED;
            mDataSet = (ArrayList<StandingOrderDetail>) pEvent.getStandingOrderDetails();
            showStandingOrders();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SwrveSDKBase.event(getString(R.string.swrve_event_manage_payments_standing_orders));

        // Rows can differ in height, so the recycler does not assume a fixed size.
        mRecyclerView.setHasFixedSize(false);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);

        // After recreation with data already loaded, the list is drawn right away without waiting
        // for onResume.
        if (mCallStatus == CallStatus.COMPLETED) {
            showStandingOrders();
        }

        // The footer stays visible only on tablets.
        if (!getPtsbActivity().isTablet()) {
            mContainerFooter.setVisibility(View.GONE);
        }
    }

    enum CallStatus {
        NOT_CALLED,
        IN_PROGRESS,
        COMPLETED
    }
}
