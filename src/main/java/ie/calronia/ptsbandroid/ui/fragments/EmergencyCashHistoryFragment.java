/*
 * Shows the emergency cash history as expandable groups, one per status, under a leading header
 * group, with a sticky header that follows the group at the top of the list. onResume fetches
 * availability info first. A positive info event starts the list fetch, and the list event sorts
 * the entries, splits them into groups in mDataSet and expands them all. mCallStatus is shared by
 * these steps, so a list fetch is not started twice and onResume can tell whether to show content,
 * hide the spinner or wait. Cancelling an entry keeps it in mEmergencyCashToBeDeleted, asks for
 * confirmation, sends a delete and, on success, moves the entry into the cancelled group locally.
 * Scroll, toggle and selection callbacks all recompute the header through updateStickyHeader.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.api.services.EmergencyCashApi;

import butterknife.BindView;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import icepick.State;

import ie.calronia.api.models.EmergencyCashListDetail;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.DataSuccessOnlyResponseEvent;
import ie.calronia.api.models.events.EmergencyCashInfoEvent;
import ie.calronia.api.models.events.EmergencyCashListEvent;
import ie.calronia.api.models.requests.DeleteEmergencyCashRequest;
import ie.calronia.ptsbandroid.adapters.EmergencyCashHistoryAdapter;
import ie.calronia.ptsbandroid.adapters.callbacks.ItemEventListener;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.models.EmergencyCashList;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.ui.activities.EmergencyCashInfoActivity;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;
import ie.calronia.ptsbandroid.ui.views.StickyHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

public class EmergencyCashHistoryFragment extends PtsbBaseFragment implements ItemEventListener,
        EmergencyCashHistoryAdapter.OnCancelClickListener {

    // sticky header state
    @State
    boolean stickyItemIsFocused;
    /**
     * Set from the difference between the current and the previous first visible adapter position,
     * so it is positive while moving down the list and negative while moving up.
     */
    @State
    int stickyChildDirection;
    /**
     * Group toggled by the replacement header view, or -1 when there is none.
     */
    @State
    int stickyHeaderBottomGroup;
    /**
     * Read once from the sticky header; 0 means it has not been measured yet.
     */
    @State
    int stickyHeaderHeight;
    @State
    int stickyHeaderTopGroup;
    /**
     * Offset of the top row, accumulated since that row became focused, and passed to
     * StickyHeader.updateStickyHeader.
     */
    @State
    int stickyItemOffsetY;
    /**
     * First visible adapter position at the previous update, or -1 before any update.
     */
    @State
    int stickyLastChildPos;
    @State
    int stickyLastY;

    // dialog request code
    private static int CANCEL_REQUEST_CODE = 41;

    //api request codes
    private static int FETCH_REQUEST_CODE = 2001;
    /**
     * Request codes tag each API call so the subscribed handlers act only on responses that carry
     * a matching code.
     */
    private static int DELETE_REQUEST_CODE = 1001;
    private static int LIST_REQUEST_CODE = 2002;

    // data
    @State
    ArrayList<EmergencyCashList> mDataSet = new ArrayList<>();
    /**
     * Raw entries from the last list event, sorted in place before grouping.
     */
    @State
    ArrayList<EmergencyCashListDetail> mEmergencyCashList;
    /**
     * Entry chosen for cancellation: it is read when the dialog confirms and again when the delete
     * succeeds, so it must be set before either of these.
     */
    @State
    EmergencyCashListDetail mEmergencyCashToBeDeleted;
    @State
    CallStatus mCallStatus = CallStatus.NOT_CALLED;

    // recycler view, adapters, layout managers, items
    @BindView(R.id.emergency_cash_history_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.emergency_cash_history_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.emergency_cash_history_sticky_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.emergency_cash_history_sticky_header)
    LinearLayout mLlStickyHeader;

    @BindView(R.id.emergency_cash_history_sticky_header_container)
    FrameLayout stickyHeaderContainer;
    @BindView(R.id.emergency_cash_history_sticky_header_container_replacement)
    FrameLayout stickyHeaderContainerReplacement;
    /**
     * Kept so updateStickyHeader can cast it to LinearLayoutManager and read the first visible
     * row.
     */
    private RecyclerView.LayoutManager layoutManager;

    private EmergencyCashHistoryAdapter adapter;
    private StickyHeader stickyHeader;
    /**
     * Holds the expanded state of each group; it is created in onViewCreated from saved state and
     * is null until then.
     */
    private RecyclerViewExpandableItemManager expandableManager;

    /**
     * -1 marks no group or no previous position; the direction starts positive.
     */
    public EmergencyCashHistoryFragment() {
        stickyItemIsFocused = false;
        stickyChildDirection = 1;
        stickyHeaderBottomGroup = -1;
        stickyHeaderTopGroup = -1;
        stickyHeaderHeight = 0;
        stickyItemOffsetY = 0;
        stickyLastChildPos = -1;
        stickyLastY = 0;
    }

    /**
     * Orders entries by status string, then by setup date with the later value first (second is
     * compared to first). Grouping in onEmergencyCashListEvent relies on this, since it needs
     * equal statuses next to each other.
     */
    public class StatusDateComparator implements Comparator<EmergencyCashListDetail> {
        public int compare(EmergencyCashListDetail first, EmergencyCashListDetail second) {
            int StatusCompare = first.getStatus().compareTo(second.getStatus());
            if (StatusCompare == 0) {
                return second.getSetupDate().compareTo(first.getSetupDate());
            }
            return StatusCompare;
        }
    }

    /**
     * Click handler for the sticky header: flips the group it shows, then recomputes the header in
     * a posted callback so the new row positions are used. Does nothing while no top group is set
     * (-1).
     */
    private void toggleTopGroup(final View view) {

        if (stickyHeaderTopGroup >= 0) {
            if (expandableManager.isGroupExpanded(stickyHeaderTopGroup)) {
                expandableManager.collapseGroup(stickyHeaderTopGroup);
            } else {
                expandableManager.expandGroup(stickyHeaderTopGroup);
            }

            mRecyclerView.post(this::refreshStickyHeaderOnToggle);
        }
    }

    /**
     * Same as toggleTopGroup, but for the next group, which is shown in the replacement view.
     */
    private void toggleBottomGroup(final View view) {

        if (stickyHeaderBottomGroup >= 0) {
            if (expandableManager.isGroupExpanded(stickyHeaderBottomGroup)) {
                expandableManager.collapseGroup(stickyHeaderBottomGroup);
            } else {
                expandableManager.expandGroup(stickyHeaderBottomGroup);
            }

            mRecyclerView.post(this::refreshStickyHeaderOnToggleBottom);
        }
    }

    /**
     * Needs mRecyclerView and layoutManager already set, because every scroll calls
     * updateStickyHeader.
     */
    private void initStickyHeader() {
        stickyHeader = new StickyHeader(getContext(), R.layout.account_details_item_header, stickyHeaderContainer, stickyHeaderContainerReplacement);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                updateStickyHeader();
            }
        });

        stickyHeader.getHeaderView().setOnClickListener(this::toggleTopGroup);
        stickyHeader.getReplacementView().setOnClickListener(this::toggleBottomGroup);
    }

    /**
     * Maps the first visible adapter position back to a group by walking the rows each group
     * takes. Example: counts 1,3,2 and position 3 give remaining 4, then 3 after group 0, then 0
     * after group 1, so group is 1 and topIsChild holds, meaning the last row of group 1 is at the
     * top and the next header can be pushed in.
     */
    private void updateStickyHeader() {

        if (stickyHeaderHeight == 0) {
            stickyHeaderHeight = stickyHeader.getStickyOffset();
        }

        final LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        final int adapterPos = lm.findFirstVisibleItemPosition();

        final int len = mDataSet.size();
        final int[] counts = new int[len];

        for (int i = 0; i < mDataSet.size(); i++) {
            // Each group takes one row for itself, plus its detail rows when isGroupExpanded(i) holds.
            counts[i] = 1 + (expandableManager.isGroupExpanded(i) ? mDataSet.get(i).getDetails().size() : 0);
        }

        // remaining counts the rows up to and including the first visible one. It reaches 1 before
        // a subtraction when the top row is a group row, and 0 after one when the top row is the
        // last row of that group.
        int remaining = adapterPos + 1;
        int group = 0;
        boolean topIsGroup = false;
        boolean topIsChild = false;

        for (int i = 0; i < len; i++) {
            if (remaining - 1 == 0) {
                topIsGroup = true;
                break;
            }

            remaining -= counts[i];

            if (remaining == 0) {
                topIsChild = true;
                break;
            } else if (remaining < 0) {
                // Top row lies inside this group but is not its last row.
                break;
            }

            group++;
        }

        // ran past the last group: stay on the last one
        if (group == len && len > 0) {
            group = len - 1;
        }

        boolean bottomIsCollapsedGroup = false;

        // A top group row that takes only one row (collapsed, or with no details), with a group
        // after it, makes the headers hide at the end of this method.
        if (topIsGroup && group + 1 < len && counts[group] == 1) {
            bottomIsCollapsedGroup = true;
        }

        // Direction changes only when the position moves, so a scroll within the same row keeps
        // the last sign.
        if (adapterPos != stickyLastChildPos) {
            stickyChildDirection = adapterPos - stickyLastChildPos;
        }

        stickyLastChildPos = adapterPos;
        stickyHeaderTopGroup = group;

        String topHeaderStr = mDataSet.get(group).getLabel();
        stickyHeader.showHeader(topHeaderStr);

        if (topIsChild) {
            final View topChild = mRecyclerView.getChildAt(0);

            if (topChild != null) {
                // On first reaching the last row of a group, the offset starts at minus the row
                // height when moving up (direction <= 0) and at 0 otherwise. Each later call adds
                // the change in the row's Y since the last call.
                if (!stickyItemIsFocused) {
                    stickyItemIsFocused = true;
                    stickyItemOffsetY = (stickyChildDirection <= 0 ? -topChild.getMeasuredHeight() : 0);
                    stickyLastY = (int) topChild.getY();
                }

                stickyItemOffsetY += (topChild.getY() - stickyLastY);
                stickyLastY = (int) topChild.getY();

                // Empty label when there is no next group.
                String nextTopHeaderStr = "";
                if (group + 1 < mDataSet.size()) {
                    nextTopHeaderStr = mDataSet.get(group + 1).getLabel();
                }

                stickyHeader.updateStickyHeader(stickyHeaderHeight, topChild.getMeasuredHeight(), stickyItemOffsetY, nextTopHeaderStr);

                // The replacement header now belongs to the next group, so clicking it toggles
                // that group.
                stickyHeaderBottomGroup = group + 1;
            }
        } else {
            // Leaving a last-row position clears focus, so the offset is set from scratch next
            // time.
            stickyHeaderBottomGroup = -1;
            stickyItemIsFocused = false;
        }

        if (topIsGroup && bottomIsCollapsedGroup) {
            stickyHeaderTopGroup = -1;
            stickyHeaderBottomGroup = -1;

            stickyHeader.hideHeaders();
        }
    }

    /**
     * Each of the four refresh methods only calls updateStickyHeader; they serve as posted
     * callbacks.
     */
    private void refreshStickyHeaderOnScroll() {
        updateStickyHeader();
    }

    private void refreshStickyHeaderOnChange() {
        updateStickyHeader();
    }

    private void refreshStickyHeaderOnToggle() {
        updateStickyHeader();
    }

    private void refreshStickyHeaderOnToggleBottom() {
        updateStickyHeader();
    }

    /**
     * Posted, so the header is recomputed after the selection change has been laid out.
     */
    @Override
    public void onItemSelected(int position) {
        mRecyclerView.post(this::refreshStickyHeaderOnScroll);
    }

    @Override
    public void onItemDeselected(int position) {
        mRecyclerView.post(this::refreshStickyHeaderOnChange);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result reloads the list, whatever the request code. The adapter check skips
        // results that arrive before onViewCreated has built it.
        if (resultCode == Activity.RESULT_OK && adapter != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mLlStickyHeader.setVisibility(View.GONE);
            requestCashList();
        }
    }

    @Subscribe
    public void onApiErrorResponseReceivedEvent(ApiErrorResponseReceivedEvent event) {
        // Only delete failures are logged here, and the local groups are left unchanged.
        if (event.getRequestCode() == DELETE_REQUEST_CODE) {
            Logger.error(this, "FAILED: emergency cash not deleted: " + event.getErrorResponse());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_emergency_cash_history, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_emergency_cash_history, container, false);
    }

    @Subscribe
    public void onDataSuccessOnlyResponseEvent(DataSuccessOnlyResponseEvent event) {
        if (event.getRequestCode() == DELETE_REQUEST_CODE) {
            int index = 0;
            Logger.debug(this, "SUCCESS: emergency cash deleted");
            for (int i = 0; i < mDataSet.size(); i++) {
                EmergencyCashList ecL = mDataSet.get(i);

                // Matching uses List.indexOf, so it depends on the detail model's equals.
                int detailIndex = ecL.getDetails().indexOf(mEmergencyCashToBeDeleted);

                if (detailIndex != -1) {
                    boolean isRemoved = false;
                    if (ecL.getDetails().size() > 1) {
                        ecL.getDetails().remove(detailIndex);
                    } else {
                        mDataSet.remove(i);
                        isRemoved = true;
                    }
                    boolean newGroup = true;
                    for (EmergencyCashList ecl : mDataSet) {
                        // The cancelled group is found by its shown label, which is the same
                        // string resource used when grouping.
                        if (ecl.getLabel().equals(getResources().getString(R.string.emergency_cash_history_section_cancelled_title))) {
                            ecl.getDetails().add(0, mEmergencyCashToBeDeleted);
                            newGroup = false;
                            break;
                        }
                    }

                    if (newGroup) {
                        ArrayList<EmergencyCashListDetail> cancelledList = new ArrayList<>();
                        EmergencyCashListDetail emergencyCashDetail = mEmergencyCashToBeDeleted;
                        cancelledList.add(emergencyCashDetail);
                        EmergencyCashList ec = new EmergencyCashList(getResources().getString(R.string.emergency_cash_history_section_cancelled_title), cancelledList);
                        if (isRemoved) {
                            mDataSet.add(1, ec);
                        } else {
                            mDataSet.add(2, ec);
                        }

                    }
                    index = i;
                    break;
                }
            }

            adapter.notifyDataSetChanged();
            adapter.notifyItemRangeChanged(index, mDataSet.size());
        }
    }

    @Subscribe
    public void onEmergencyCashInfoEvent(EmergencyCashInfoEvent event) {
        if (event.getEmergencyCashInfo().isEmergencyCashAvailable()) {
            // Resets the IN_PROGRESS set in onResume; without this, requestCashList would skip the
            // call.
            mCallStatus = CallStatus.NOT_CALLED;
            requestCashList();
        } else {
            // UNAVAILABLE makes later onResume calls only hide the spinner.
            mCallStatus = CallStatus.UNAVAILABLE;
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEmergencyCashListEvent(EmergencyCashListEvent event) {
        // Ignored unless a list call is pending and the code matches, so other list events do not
        // rebuild the groups.
        if (mCallStatus == CallStatus.IN_PROGRESS && event.getRequestCode() == LIST_REQUEST_CODE) {
            mCallStatus = CallStatus.COMPLETED;
            // The event must carry an ArrayList for this cast.
            mEmergencyCashList = (ArrayList<EmergencyCashListDetail>) event.getEmergencyCashDetails();

            Collections.sort(mEmergencyCashList, new StatusDateComparator());

            // LinkedHashSet keeps the first-seen order, so statusList follows the sorted order
            // with each status once.
            LinkedHashSet<String> listWithoutDuplicates = new LinkedHashSet<>();
            String status;
            for (int i = 0; i < mEmergencyCashList.size(); i++) {
                status = mEmergencyCashList.get(i).getStatus();
                listWithoutDuplicates.add(status);
            }
            List<String> statusList = new ArrayList<>(listWithoutDuplicates);

            // Index where the next status run starts in the sorted list.
            int x = 0;

            // Group 0 is always a header group with no details.
            EmergencyCashList ec = new EmergencyCashList(getResources().getString(R.string.emergency_cash_history_header_title), new ArrayList<>());

            mDataSet.clear();
            mDataSet.add(ec);

            for (int i = 0; i < statusList.size(); i++) {

                List<EmergencyCashListDetail> list = new ArrayList<>();

                // Each status is a contiguous run from x; the scan stops at the first different
                // status and saves its index. Example: statuses A, A, C give one group of two and
                // set x to 2.
                for (int j = x; j < mEmergencyCashList.size(); j++) {

                    EmergencyCashListDetail detail = mEmergencyCashList.get(j);

                    if (statusList.get(i).equals(detail.getStatus())) {
                        list.add(detail);
                    } else {
                        x = j;
                        break;
                    }
                }

                // Status is matched case-insensitively against four known values; any other status
                // gets an empty title.
                String sectionTitle = "";
                if (statusList.get(i).toLowerCase().
                        equals("ACTIVE".toLowerCase())) {
                    sectionTitle = getResources().getString(R.string.emergency_cash_history_section_active_title);
                } else if (statusList.get(i).toLowerCase().
                        equals("CANCELLED".toLowerCase())) {
                    sectionTitle = getResources().getString(R.string.emergency_cash_history_section_cancelled_title);
                } else if (statusList.get(i).toLowerCase().
                        equals("EXPIRED".toLowerCase())) {
                    sectionTitle = getResources().getString(R.string.emergency_cash_history_section_expired_title);
                } else if (statusList.get(i).toLowerCase().
                        equals("PROCESSED".toLowerCase())) {
                    sectionTitle = getResources().getString(R.string.emergency_cash_history_section_processed_title);
                }

                ec = new EmergencyCashList(sectionTitle, list);
                mDataSet.add(ec);
            }

            showContent();

            // Every group, the header included, starts expanded.
            for (int i = 0; i < mDataSet.size(); i++) {
                expandableManager.expandGroup(i);
            }
        }
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex selectableIndex) {
        // Confirmation from the cancel dialog sends the delete. Index 3524 is the same code given
        // to the error dialog in handleApiErrorResponse, and it closes the activity.
        if (selectableIndex.getIndex() == CANCEL_REQUEST_CODE) {

            // Whitespace is stripped from the stored mobile number before it is sent.
            String cancelRequestMsisdn = mEmergencyCashToBeDeleted.getMobileNumber().replaceAll("\\s+", "");

            DeleteEmergencyCashRequest request = new DeleteEmergencyCashRequest(
                    cancelRequestMsisdn,
                    mEmergencyCashToBeDeleted.getAmount(),
                    mEmergencyCashToBeDeleted.getNetwork(),
                    mEmergencyCashToBeDeleted.getAccountNumber(),
                    mEmergencyCashToBeDeleted.getExpiryDate(),
                    mEmergencyCashToBeDeleted.getSetupDate()
            );

            EmergencyCashApi.deleteEmergencyCash(AnalyticsTracker.getInstance().getPrefixedPage(),
                    AnalyticsTracker.getInstance().getPrefixedPage(),
                    request, DELETE_REQUEST_CODE);

        } else if (selectableIndex.getIndex() == 3524) {
            getActivity().finish();
        }
    }

    @Override
    public void onCancelRequested(View view, EmergencyCashListDetail item) {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_emergencycashhistory_cancel), getString(R.string.analytics_placement_centre_right));
        mEmergencyCashToBeDeleted = item;

        ActionCancelDialog.newInstance(
                "",
                getString(R.string.emergency_cash_alert_cancel_message),
                getString(R.string.emergency_cash_alert_button_cancel_payment),
                getString(R.string.emergency_cash_alert_button_keep),
                CANCEL_REQUEST_CODE
        ).show(getActivity().getSupportFragmentManager(), "info_dialog");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_info) {
            startActivity(new Intent(getActivity(), EmergencyCashInfoActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackPageView(getString(R.string.analytics_emergency_cash_history), getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_emergency_cash));
        if (mCallStatus == CallStatus.NOT_CALLED && mDataSet.isEmpty()) {
            EmergencyCashApi.getEmergencyCashInfo(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_emergency_cash_history)), FETCH_REQUEST_CODE);
            mCallStatus = CallStatus.IN_PROGRESS;
        } else {
            if (mCallStatus == CallStatus.UNAVAILABLE) {
                mProgressBar.setVisibility(View.GONE);
            } else if (mCallStatus != CallStatus.IN_PROGRESS) {
                showContent();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (expandableManager != null) {
            outState.putParcelable("RecyclerViewExpandableItemManager", expandableManager.getSavedState());
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SwrveSDKBase.event(getString(R.string.swrve_event_emergency_cash_history));
        Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable("RecyclerViewExpandableItemManager") : null;
        expandableManager = new RecyclerViewExpandableItemManager(eimSavedState);
        adapter = new EmergencyCashHistoryAdapter(getContext(), mDataSet, this);
        RecyclerView.Adapter wrappedAdapter = expandableManager.createWrappedAdapter(adapter);
        mRecyclerView.setAdapter(wrappedAdapter);
        SimpleItemAnimator animator = new com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);

        expandableManager.attachRecyclerView(mRecyclerView);
        adapter.setCancelListener(this);

        initStickyHeader();
    }

    private void requestCashList() {
        // Skips the request while a call is pending, so repeated results or events start at most
        // one list fetch at a time.
        if (mCallStatus != CallStatus.IN_PROGRESS) {
            mCallStatus = CallStatus.IN_PROGRESS;
            EmergencyCashApi.getEmergencyCashList(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_emergency_cash_history)), LIST_REQUEST_CODE);
        }
    }

    private void showContent() {
        // A size of 1 means only the header group exists, so the sticky header layout is shown and
        // the recycler view's visibility is not changed. Otherwise the list is made visible; both
        // paths refresh the adapter.
        mProgressBar.setVisibility(View.GONE);
        if (mDataSet.size() == 1) {
            mLlStickyHeader.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        super.getPtsbActivity().setKillOnNetworkError(event.getRequestCode() == FETCH_REQUEST_CODE);
        mProgressBar.setVisibility(View.GONE);
        boolean handled = false;
        if (event.getRequestCode() == FETCH_REQUEST_CODE) {
            handled = true;

            if (event.getErrorResponse() != null) {
                AlertErrorDialog.newInstanceFromErrorCancelable(
                        AlertErrorDialog.IconType.ALERT,
                        event.getErrorData(),
                        3524,
                        false
                ).show(getActivity().getSupportFragmentManager(), "error_dialog");
            } else {
                handled = false;
            }

            if (!handled) {
                mCallStatus = EmergencyCashHistoryFragment.CallStatus.UNAVAILABLE;
            }
        }

        if (event.getRequestCode() == LIST_REQUEST_CODE) {
            mCallStatus = CallStatus.UNAVAILABLE;
        }

        if (!handled) {
            super.handleApiErrorResponse(event);
        }
    }

    /**
     * NOT_CALLED moves to IN_PROGRESS, covering the info fetch and then the list fetch.
     * IN_PROGRESS becomes COMPLETED on the list. It becomes UNAVAILABLE when the info fetch fails
     * without an error body, or when the list fetch fails.
     */
    enum CallStatus {
        NOT_CALLED, IN_PROGRESS, COMPLETED, UNAVAILABLE
    }
}
