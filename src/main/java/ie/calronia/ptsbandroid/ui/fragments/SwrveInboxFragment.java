/*
 * Shows the message-centre inbox as a list of Swrve campaigns. When the view is created it fires a
 * Swrve event, loads the portrait message-centre campaigns into messages and hands that list to a
 * campaign adapter on the RecyclerView. Tapping an item outside edit mode shows that campaign, and
 * the delete menu item starts an ActionMode that puts the adapter into edit mode for deleting and
 * selecting. Returning from the settings screen runs three delayed steps: refresh campaigns,
 * reload the list, then rebuild the adapter.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nearform.ptsb.business24.R;
import com.swrve.sdk.SwrveSDKBase;
import com.swrve.sdk.messaging.SwrveBaseCampaign;
import com.swrve.sdk.messaging.SwrveCampaignState;
import com.swrve.sdk.messaging.SwrveOrientation;

import ie.calronia.ptsbandroid.adapters.SwrveBaseCampaignListAdapter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.ui.activities.MessageCentreSettingsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.solovyev.android.views.llm.LinearLayoutManager;

/**
 * The fragment passes itself both to the adapter, for item taps, and to startActionMode, as the
 * ActionMode callback.
 */
public class SwrveInboxFragment extends PtsbBaseFragment implements SwrveBaseCampaignListAdapter.OnCampaignSelectedListener, ActionMode.Callback {

    @BindView(R.id.account_list_progress_bar)
    ProgressBar mAccountListProgressBar;
    @BindView(R.id.recyclerViewInbox)
    RecyclerView mRecyclerViewInbox;

    @BindString(R.string.action_select_all)
    String mActionSelectAll;
    @BindString(R.string.action_select_none)
    String mActionSelectNone;
    @BindString(R.string.title_delete_messages)
    String mTitleDeleteMessages;
    @BindView(R.id.textViewEmpty)
    TextView mTextViewEmpty;

    /**
     * Null until setupAdapter first runs in onViewCreated; each setupAdapter call replaces it with
     * a new instance over messages.
     */
    private SwrveBaseCampaignListAdapter adapter;

    /**
     * Created once in onViewCreated; loadMessages then clears and refills this same list in place.
     */
    private List<SwrveBaseCampaign> messages;

    /**
     * Non-null while the contextual delete mode is active, so a second menu press starts no new
     * mode and onDestroyActionMode cleans up only once.
     */
    private ActionMode actionMode = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_swrve_inbox, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SwrveSDKBase.event(getString(R.string.swrve_event_message_centre));

        setHasOptionsMenu(true);

        mRecyclerViewInbox.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(getPtsbActivity());
        mRecyclerViewInbox.setLayoutManager(llm);

        // Must exist before loadMessages runs, since loadMessages clears it rather than creating
        // it.
        messages = new ArrayList<SwrveBaseCampaign>();

        loadMessages();

        // Runs after loadMessages so the adapter's item count already reflects the loaded
        // campaigns when choosing between the list and the empty text.
        setupAdapter();
    }

    /**
     * Rebuilds messages from the portrait campaigns, dropping any with Deleted status and ordering
     * the rest by getStartDate() in descending order.
     */
    private void loadMessages() {

        FirebaseCrashlytics.getInstance().log("getMessages()");
        Logger.log(this, "SwrveSDK.getCampaigns()");
        List<SwrveBaseCampaign> list = SwrveSDKBase.getMessageCenterCampaigns(SwrveOrientation.Portrait);
        // Clearing first keeps a reload from appending duplicates to entries from the previous
        // load.
        messages.clear();
        for (SwrveBaseCampaign campaign : list) {
            if (campaign.getStatus() != SwrveCampaignState.Status.Deleted) {
                messages.add(campaign);
            }
        }
        // sort the list
        Collections.sort(messages, new Comparator<SwrveBaseCampaign>() {
            public int compare(SwrveBaseCampaign one, SwrveBaseCampaign other) {
                // Comparing other to one reverses the natural order, so the latest start date
                // comes first.
                return other.getStartDate().compareTo(one.getStartDate());
            }
        });
    }

    /**
     * Only refills messages; nothing on screen changes until refreshList or setupAdapter runs
     * afterwards.
     */
    private void reloadMessages() {
        loadMessages();
    }

    /**
     * Redraws from the adapter's current data without asking the SDK for campaigns again.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public static SwrveInboxFragment newInstance() {
        SwrveInboxFragment fragment = new SwrveInboxFragment();

        return fragment;
    }

    private void setupAdapter() {
        FirebaseCrashlytics.getInstance().log("setupAdapter()");
        adapter = new SwrveBaseCampaignListAdapter(messages, this);

        mRecyclerViewInbox.setAdapter(adapter);

        // For example, with no campaigns left after filtering, the list is hidden and the empty
        // text is shown. In both cases the progress bar is hidden below.
        if (adapter.getItemCount() > 0) {
            mRecyclerViewInbox.setVisibility(View.VISIBLE);
            mTextViewEmpty.setVisibility(View.INVISIBLE);
        } else {
            mRecyclerViewInbox.setVisibility(View.INVISIBLE);
            mTextViewEmpty.setVisibility(View.VISIBLE);
        }

        mAccountListProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCampaignSelected(SwrveBaseCampaign campaign) {

        Logger.log(this, "Message clicked");
        // While in edit mode a tap does not open the campaign here.
        if (!adapter.isEditMode()) {
            boolean refresh = SwrveSDKBase.showMessageCenterCampaign(campaign);
            AnalyticsTracker.getInstance().trackFormPageView(getString(R.string.analytics_message_centre_message), getString(R.string.analytics_section_tools), getString(R.string.analytics_contenttype_tools), getString(R.string.analytics_categorylevel1_tools), null);
            // Only when the SDK call returns true is the list redrawn, 1000 ms later, through a
            // Handler on the current thread.
            if (refresh) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshList();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackFormPageView(getString(R.string.analytics_message_centre), getString(R.string.analytics_section_tools), getString(R.string.analytics_contenttype_tools), getString(R.string.analytics_categorylevel1_tools), null);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.swrve_inbox, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_settings:
                AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_settings), getString(R.string.analytics_placement_top_right));
                Intent intent = new Intent(getActivity(), MessageCentreSettingsActivity.class);
                startActivityForResult(intent, REQUEST_SWRVE_CHANGE);
                return true;

            case R.id.action_delete_messages:
                AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_delete_messages), getString(R.string.analytics_placement_top_right));
                // Guarded by actionMode so repeated presses while the mode is open start nothing.
                if (actionMode == null) {
                    actionMode = getActivity().startActionMode(this);
                    adapter.setEditMode(true);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Request code sent with the settings activity and matched in onActivityResult.
     */
    private static final int REQUEST_SWRVE_CHANGE = 321;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FirebaseCrashlytics.getInstance().log("onActivityResult()");

        Logger.log(this, "Activity result req:" + requestCode + "res:" + resultCode);
        // Any result code from the settings screen triggers the refresh, including a cancel.
        if (requestCode == REQUEST_SWRVE_CHANGE) {

            // The progress bar stays up and the list stays hidden until the delayed setupAdapter
            // call hides the bar again.
            mAccountListProgressBar.setVisibility(View.VISIBLE);
            mRecyclerViewInbox.setVisibility(View.INVISIBLE);

            // The three steps are ordered only by their delays (1 s, 2 s, 3 s), not by waiting for
            // the previous one to finish.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.log(this, "refreshCampaignsAndResources");
                    SwrveSDKBase.refreshCampaignsAndResources();
                }
            }, 1000);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    reloadMessages();

                }
            }, 2000);

            // The rebuild is skipped during edit mode. The progress bar then stays visible until
            // onDestroyActionMode calls setupAdapter.
            if (adapter == null || !adapter.isEditMode()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Logger.log(this, "updating list");
                        setupAdapter();
                    }
                }, 3000);
            }

        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                // Deletes through the adapter and redraws. If that empties the list, the mode is
                // finished, which runs onDestroyActionMode.
                adapter.deleteSelected();
                adapter.notifyDataSetChanged();
                if (adapter.getItemCount() == 0) {
                    actionMode.finish();
                }
                return false;
            case R.id.selectAll:
                // The checked state records the current toggle: checked means all are selected, so
                // the title offers "none", and unchecked offers "all".
                if (item.isChecked()) {
                    adapter.clearSelection();
                    item.setChecked(false);
                    item.setTitle(mActionSelectAll);
                } else {
                    adapter.selectAll();
                    item.setChecked(true);
                    item.setTitle(mActionSelectNone);
                }
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Create the menu from the xml file
        getActivity().getMenuInflater().inflate(R.menu.swrve_inbox_context, menu);
        mode.setTitle(mTitleDeleteMessages);
        // Also stored here, so actionMode is set even when a mode is started by a path other than
        // the options menu.
        actionMode = mode;
        adapter.setEditMode(true);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Resets edit mode and rebuilds the adapter from messages so the list and empty text match
        // what is left.
        if (actionMode != null) {
            actionMode = null;
            adapter.setEditMode(false);
            setupAdapter();
        }
    }
}
