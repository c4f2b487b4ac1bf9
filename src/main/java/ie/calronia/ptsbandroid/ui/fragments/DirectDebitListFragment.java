/*
 * Lists the user's direct debits and lets each one be opened for management.
 * requestDirectDebitRecords starts a DirectDebitApi call and moves mCallStatus from NOT_CALLED to
 * IN_PROGRESS. The result arrives on the event bus as a DirectDebitRecordListEvent, which stores
 * the records, sets COMPLETED and renders them. mDataSet and mCallStatus are @State fields, and
 * onViewCreated and onResume redraw from them once the call has completed. Picking a row opens
 * ManageDirectDebitActivity, and a result code of 15 from it triggers a reload.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import app.api.services.DirectDebitApi;

import icepick.State;

import ie.calronia.api.models.DirectDebitRecord;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.DirectDebitRecordListEvent;
import ie.calronia.ptsbandroid.adapters.ThreeLineListAdapter;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.models.RestrictionOption;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenClass;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenName;
import ie.calronia.ptsbandroid.ui.activities.ManageDirectDebitActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DirectDebitListFragment extends EventBusFragment implements ThreeLineListAdapter.OnMenuItemClickListener {

    /**
     * This code tags the list request, so handleApiErrorResponse can tell its errors apart from
     * those of other requests.
     */
    private static int directDebitRequestCode = 10;

    /**
     * Tracks the lifecycle of the list request. It prevents duplicate requests and causes result
     * events that arrive with no pending request to be ignored.
     */
    enum CallStatus {
        NOT_CALLED, IN_PROGRESS, COMPLETED
    }

    @BindString(R.string.default_empty_field)
    String mEmptyField;

    @BindString(R.string.direct_debit_subtitle1_label)
    String mSubtitle1String;

    @BindString(R.string.direct_debit_subtitle2_label)
    String mSubtitle2String;

    @BindString(R.string.direct_debit_title_label)
    String mTitleString;

    // Injectable views
    @BindView(R.id.direct_debit_list_progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.direct_debit_list_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.textViewEmpty)
    TextView mTvEmpty;

    // Saved instance state
    @State
    ArrayList<DirectDebitRecord> mDataSet = new ArrayList<>();

    @State
    CallStatus mCallStatus = CallStatus.NOT_CALLED;

    private ThreeLineListAdapter adapter;

    /**
     * The call is skipped while one is already in flight. Clearing mDataSet here removes the old
     * rows before the new ones arrive. The analytics page and source strings are sent with the
     * request.
     */
    private void requestDirectDebitRecords() {
        if (mCallStatus != CallStatus.IN_PROGRESS) {
            mCallStatus = CallStatus.IN_PROGRESS;
            mDataSet.clear();

            String eventPage = AnalyticsTracker.getInstance().getPrefixedPage();
            String eventSource = AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_manage_payments_direct_debits_list));

            DirectDebitApi.getDirectDebits(eventPage, eventSource, directDebitRequestCode);
        }
    }

    /**
     * Hides the progress bar, then shows either the empty text or a rebuilt list. Each record
     * becomes one row in mDataSet order, which onMenuItemClicked relies on to map a position back
     * to its record.
     */
    private void showDirectDebitRecords() {
        mProgressBar.setVisibility(View.GONE);

        if (mDataSet.isEmpty()) {
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            ArrayList<RestrictionOption> data = new ArrayList<>();
            // Dates print with UK month abbreviations, so 5 March 2021 becomes "05 Mar 2021". A
            // record without a last-presented date shows the default empty-field text instead.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.UK);
            for (DirectDebitRecord directDebitRecord : mDataSet) {
                Date lastPresented = directDebitRecord.getLastPresented();
                String subtitle2;
                if (lastPresented != null) {
                    subtitle2 = String.format(mSubtitle2String, sdf.format(lastPresented));
                } else {
                    subtitle2 = String.format(mSubtitle2String, mEmptyField);
                }

                // The row fields are, in order: the title built from the originator, -1, the first
                // subtitle built from the reference, and the date subtitle.
                data.add(new RestrictionOption(
                    String.format(mTitleString, directDebitRecord.getOriginator()),
                    -1,
                    String.format(mSubtitle1String, directDebitRecord.getReference()),
                    subtitle2
                ));
            }

            // Set and show the list
            adapter = new ThreeLineListAdapter(data, this);
            // The adapter is wrapped in AlphaInAnimationAdapter so the rows fade in. The unwrapped
            // adapter stays in the adapter field, and onActivityResult treats a non-null value
            // there as proof that a list was shown.
            mRecyclerView.setAdapter(new jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter(adapter));
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        // The kill-on-network-error flag is set to true for this list's request and false for any
        // other, before the base class handles the error. Only the list request hides the progress
        // bar.
        getPtsbActivity().setKillOnNetworkError(event.getRequestCode() == directDebitRequestCode);
        if(event.getRequestCode() == directDebitRequestCode)
        {
            mProgressBar.setVisibility(View.GONE);
        }
        super.handleApiErrorResponse(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // This branches on the result code alone, whatever the request code. Only 15 does
        // anything, and only when a list was drawn before.
        switch (resultCode) {
            default:
                break;
            case Activity.RESULT_OK:
                break;
            case 15:
                // Reload the data
                if (adapter != null) {
                    // The views return to the loading state before the refetch. The status is
                    // COMPLETED by then, so requestDirectDebitRecords goes ahead.
                    mProgressBar.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    mTvEmpty.setVisibility(View.GONE);
                    requestDirectDebitRecords();
                }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_direct_debit_list, container, false);
    }

    /**
     * Events that arrive when no request is IN_PROGRESS are ignored, so a late or repeated event
     * cannot overwrite the list.
     */
    @Subscribe
    public void onDirectDebitRecords(DirectDebitRecordListEvent event) {
        if (mCallStatus == CallStatus.IN_PROGRESS) {
            mCallStatus = CallStatus.COMPLETED;
            // The event's list replaces mDataSet, so it must be an ArrayList for this cast to
            // succeed.
            mDataSet = (ArrayList<DirectDebitRecord>) event.getDirectDebitRecords();
            showDirectDebitRecords();
        }
    }

    @Override
    public void onMenuItemClicked(int position) {
        // The position indexes mDataSet directly, because the rows were built in the same order.
        final DirectDebitRecord directDebitToCancel = mDataSet.get(position);
        Intent intent = new Intent(getContext(), ManageDirectDebitActivity.class);
        intent.putExtra(ManageDirectDebitActivity.EXTRA_DIRECT_DEBIT_RECORD, directDebitToCancel);
        // The activity starts with request code 0, and the reload in onActivityResult depends only
        // on the result code.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first visit fetches the list. Once the call has completed, or when restored data
        // exists, the list is redrawn from mDataSet. While the call is IN_PROGRESS, nothing
        // happens here and the event draws the list.
        if (mCallStatus == CallStatus.NOT_CALLED && mDataSet.isEmpty()) {
            requestDirectDebitRecords();
        } else if (mCallStatus != CallStatus.IN_PROGRESS) {
            showDirectDebitRecords();
        }
        Analytics2.logScreenView(getActivity(), ScreenName.MANAGE_DIRECT_DEBITS, ScreenClass.PAYMENTS_AND_TRANSFERS);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Swrve Analytics
        SwrveSDKBase.event(getString(R.string.swrve_event_manage_payments_direct_debits));

        // Recycler view settings
        mRecyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);

        // Redraws restored data when the view is recreated after the call finished. onResume may
        // then draw it a second time, which only rebuilds the same rows.
        if (mCallStatus == CallStatus.COMPLETED) {
            showDirectDebitRecords();
        }
    }

}
