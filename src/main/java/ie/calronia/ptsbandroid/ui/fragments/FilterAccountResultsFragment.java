/*
 * Shows the filtered transactions of one account as an expandable list of groups, keeps two sticky
 * headers in step with scrolling, and exports the groups as a CSV file. onCreate takes the account
 * and the group list from the arguments; onViewCreated wraps FilterTransactionsAdapter in a
 * RecyclerViewExpandableItemManager, expands every group, wires the adapter's callbacks and sets
 * up the StickyHeader. updateStickyHeader reruns after every scroll, group toggle and item
 * selection, working out from per-group row counts which group is at the top and whether the next
 * group's header is being pushed in. Export goes from the adapter's download action through a
 * confirmation dialog, whose answer arrives on onIntResultEvent, then a storage permission check
 * and exportCsv.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindString;
import butterknife.BindView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import icepick.State;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.ptsbandroid.adapters.FilterTransactionsAdapter;
import ie.calronia.ptsbandroid.adapters.callbacks.ItemEventListener;
import ie.calronia.ptsbandroid.base.utils.DownloadWriter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.CsvExporter;
import ie.calronia.ptsbandroid.models.CustomStatementFilter;
import ie.calronia.ptsbandroid.models.TransactionGroup;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.ui.activities.FilterAccountActivity;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;
import ie.calronia.ptsbandroid.ui.views.ShowHideListener;
import ie.calronia.ptsbandroid.ui.views.StickyHeader;

import java.io.OutputStream;
import java.util.ArrayList;

public class FilterAccountResultsFragment extends PtsbBaseFragment implements ItemEventListener {

  /**
   * Filled from a string resource by the view binding and used as the public download file name in
   * exportCsv.
   */
  @BindString(R.string.csv_download_filename)
  String mCsvFilename;

  /**
   * View Binding
   */
  @BindView(R.id.fragment_account_details_progress_bar)
  ProgressBar mProgressBar;

  @BindView(R.id.progress_bar)
  ProgressBar mProgressBarSpinner;

  @BindView(R.id.fragment_account_details_recycler_view)
  RecyclerView mRecyclerView;

  @State
  AccountSummary mAccountSummary;

  /**
   * Passed to the adapter when it is built and updated through the adapter's expand listener, so a
   * recreated adapter starts with the last value.
   */
  @State
  boolean mShowBicIbanInHeader = false;

  /**
   * Null until onViewCreated completes, which is why onDestroy checks it.
   */
  private FilterTransactionsAdapter adapter;

  @BindView(R.id.fragment_account_details_stickyheader_container)
  FrameLayout stickyHeaderContainer;

  @BindView(R.id.fragment_account_details_stickyheader_container_replacement)
  FrameLayout stickyHeaderContainerReplacement;

  /**
   * Holds which groups are expanded; updateStickyHeader reads it to count rows, and the header
   * click handlers toggle groups through it.
   */
  private RecyclerViewExpandableItemManager expandableManager;
  private RecyclerView.LayoutManager layoutManager;
  private StickyHeader stickyHeader;

  /**
   * True while a group's trailing row is the first visible child; reset to false when it no longer
   * is, so the offset below is set up afresh for the next trailing row.
   */
  @State
  boolean stickyItemIsFocused = false;
  /**
   * Signed change of the first visible position between updates; positive means the list moved
   * towards later rows. Starts at 1.
   */
  @State
  int stickyChildDirection = 1;
  /**
   * Group named by the bottom (replacement) header, or -1 when there is none; the bottom click
   * handler does nothing on -1.
   */
  @State
  int stickyHeaderBottomGroup = -1;
  /**
   * 0 means not yet measured; updateStickyHeader fills it from the StickyHeader on first use.
   */
  @State
  int stickyHeaderHeight = 0;
  /**
   * Group named by the top header, or -1 when the list is at its first row or both headers are
   * hidden.
   */
  @State
  int stickyHeaderTopGroup = -1;
  /**
   * Running vertical offset of the trailing row, handed to StickyHeader to place the incoming
   * header.
   */
  @State
  int stickyItemOffsetY = 0;
  /**
   * Starts at -1 so the first update always records a direction.
   */
  @State
  int stickyLastChildPos = -1;
  /**
   * Y of the trailing row at the previous update, used to measure how far it has moved since.
   */
  @State
  int stickyLastY = 0;

  /**
   * Data handling
   */
  @State
  ArrayList<TransactionGroup> mDataSet = new ArrayList<>();

  /**
   * Refreshes the sticky headers.
   */
  private void refreshStickyHeaderPosted() {
    updateStickyHeader();
  }

  /**
   * Called when the replacement (bottom) sticky header is clicked; toggles the group it shows.
   */
  private void onStickyHeaderBottomClick(View view) {
    // -1 means no group is under this header, so a tap on it is ignored.
    if (stickyHeaderBottomGroup >= 0) {
      if (expandableManager.isGroupExpanded(stickyHeaderBottomGroup)) {
        expandableManager.collapseGroup(stickyHeaderBottomGroup);
      } else {
        expandableManager.expandGroup(stickyHeaderBottomGroup);
      }
      // Posted rather than called directly, so the headers are recomputed after the click handling
      // returns and the toggle has reached the list.
      mRecyclerView.post(this::refreshStickyHeaderPosted);
    }
  }

  /**
   * Sets up the sticky header views and listeners
   */
  private void setupStickyHeader() {
    // Needs the bound containers, and is called after the adapter and layout manager exist because
    // the scroll listener calls updateStickyHeader, which uses both.
    stickyHeader =
        new StickyHeader(getContext(), R.layout.account_details_item_header, stickyHeaderContainer,
            stickyHeaderContainerReplacement);

    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        updateStickyHeader();
      }
    });

    // Set sticky click listeners here (outside of view holder)
    stickyHeader.getHeaderView()
        .setOnClickListener(this::onStickyHeaderTopClick);
    stickyHeader.getReplacementView()
        .setOnClickListener(this::onStickyHeaderBottomClick);
  }

  /**
   * Called when the top sticky header is clicked; toggles the group it shows.
   */
  private void onStickyHeaderTopClick(View view) {
    if (stickyHeaderTopGroup >= 0) {
      if (expandableManager.isGroupExpanded(stickyHeaderTopGroup)) {
        expandableManager.collapseGroup(stickyHeaderTopGroup);
      } else {
        expandableManager.expandGroup(stickyHeaderTopGroup);
      }
      // refreshStickyHeaderLater and refreshStickyHeaderPosted both just call updateStickyHeader.
      mRecyclerView.post(this::refreshStickyHeaderLater);
    }
  }

  /**
   * Handles the onItemSelected event of recycler view; updates the sticky header if necessary.
   */
  @Override
  public void onItemSelected(int i) {
    // Posted so the headers are recomputed after the selection has reached the list, not during
    // the adapter's callback.
    mRecyclerView.post(this::updateStickyHeader);
  }

  /**
   * Handles the onItemDeselected event of recycler view; updates the sticky header if necessary.
   */
  @Override
  public void onItemDeselected(int i) {
    mRecyclerView.post(this::updateStickyHeader);
  }

  /**
   * Gets the arguments
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requires arguments, and the keys must match those used by whoever starts this fragment. A
    // missing account yields null, and onViewCreated then finishes the activity.
    mAccountSummary = getArguments().getParcelable(
        "FilterAccountResultsActivity.EXTRA_ACCOUNT_SUMMARY");

    CustomStatementFilter mCustomStatementFilter = getArguments().getParcelable(
        "FilterAccountResultsActivity.EXTRA_CUSTOM_STATEMENT_DATA_MODEL");

    // This list feeds the adapter, the CSV export and the row counts in updateStickyHeader.
    mDataSet = getArguments().getParcelableArrayList(
        "FilterAccountResultsActivity.EXTRA_DATA_SET");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false; the fragment manager adds the returned view to the container.
    return inflater.inflate(R.layout.filter_transactions_frag, container, false);
  }

  /**
   * Adapter clean up and ShowHideListener
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    // adapter stays null if onViewCreated returned early, and then there is nothing to clean up.
    if (adapter != null) {
      adapter.clearSelectionCallback();
      // Tells each attached row that implements ShowHideListener that it is being hidden.
      for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
        if (mRecyclerView.getChildAt(i) instanceof ShowHideListener) {
          ShowHideListener showHideListener = (ShowHideListener) mRecyclerView.getChildAt(i);
          showHideListener.onHide();
        }
      }
    }
  }

  /**
   * Handles the result from an action ok cancel fragment.
   */
  @Subscribe
  public void onIntResultEvent(SelectableIndex selectableIndex) {
    Logger.debug(this, "onOkCancelResult: " + selectableIndex.getIndex());
    // 11 is the value given to ActionCancelDialog in downloadStatement, so this is the answer to
    // the CSV confirmation.
    if (selectableIndex.getIndex() == 11) {
      Logger.debug(this, "Result continue");
      downloadCsvIfPermitted();
    }
    // 2 is the value passed to hasStoragePermission in downloadCsvIfPermitted; on it the activity
    // is asked to request write storage permission.
    if (selectableIndex.getIndex() == 2) {
      getPtsbActivity().requestWriteStoragePermission();
    }
  }

  /**
   * Pageview
   */
  @Override
  public void onResume() {
    super.onResume();
    AnalyticsTracker.getInstance()
        .trackPageView(getString(R.string.analytics_accounts_filter_results),
            getString(R.string.analytics_section_account),
            getString(R.string.analytics_contenttype_account), "");
  }

  /**
   * Saves the expandable manager recycler view state.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Null when onViewCreated finished the activity early. The state is stored under the key that
    // onViewCreated reads back.
    if (expandableManager != null) {
      outState.putParcelable("RecyclerViewExpandableItemManager", expandableManager.getSavedState());
    }
  }

  /**
   * Sets up the view using the data supplied
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Without an account there is nothing to show; returning here leaves adapter and
    // expandableManager null.
    if (mAccountSummary == null) {
      getActivity().finish();
      return;
    }

    Parcelable eimSavedState =
        (savedInstanceState != null) ? savedInstanceState.getParcelable(
            "RecyclerViewExpandableItemManager") : null;
    // A null saved state gives a fresh manager on first creation.
    expandableManager = new RecyclerViewExpandableItemManager(eimSavedState);

    // This fragment is passed as the item listener, which is how onItemSelected and
    // onItemDeselected get called.
    adapter = new FilterTransactionsAdapter(getContext(), mDataSet, this, mShowBicIbanInHeader);

    // The RecyclerView gets the wrapped adapter, which maps flat positions to group headers and
    // child rows.
    RecyclerView.Adapter wrappedAdapter = expandableManager.createWrappedAdapter(adapter);

    mRecyclerView.setAdapter(wrappedAdapter);

    SimpleItemAnimator animator = new com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator();
    // With change animations off, an updated row is redrawn in place rather than cross-faded.
    animator.setSupportsChangeAnimations(false);
    mRecyclerView.setItemAnimator(animator);
    mRecyclerView.setHasFixedSize(false);

    layoutManager = new LinearLayoutManager(mActivity);

    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
    mRecyclerView.setLayoutManager(linearLayoutManager);

    // Attach recyclerview to manager
    expandableManager.attachRecyclerView(mRecyclerView);

    // Every group starts expanded, so each one counts its header plus all its transactions as
    // rows.
    expandableManager.expandAll();

    // Bic Iban in header
    adapter.setExpandListener(this::setShowBicIbanInHeader);

    // Download statement button
    adapter.setActionListener(new FilterTransactionsAdapter.AccountActionListener() {
      @Override
      public void openFilter(View view, AccountSummary mAccountSummary) {
        // Opens the filter screen for the account the adapter passes in.
        Intent i = new Intent(getActivity(), FilterAccountActivity.class);
        i.putExtra("FilterAccountActivity.EXTRA_ACCOUNT_SUMMARY", mAccountSummary);
        startActivity(i);
      }

      @Override
      public void downloadStatement(View view, AccountSummary accountSummary) {
        AnalyticsTracker.getInstance()
            .trackInteraction(getString(R.string.analytics_button_transaction_shareordownload),
                getString(R.string.analytics_placement_centre_left));
        Logger.debug(this, "onDownloadButtonClick");
        // The answer comes back as a SelectableIndex on onIntResultEvent, where 11 marks it as
        // this dialog's.
        ActionCancelDialog.newInstance(getString(R.string.csv_download_alert_title),
            getString(R.string.csv_download_alert_message_android),
            getString(R.string.continue_only), getString(R.string.cancel),
            11)
            .show(getActivity().getSupportFragmentManager(), "alert_dialog");
      }

      @Override
      public void openEStatements(View view, AccountSummary mAccountSummary) {
      }
    });

    // Filter Again button
    adapter.setFilterAgainListener(this::openFilterAccountAgain);

    // Called after the adapter, layout manager and expandableManager are in place, since
    // updateStickyHeader reads all three.
    setupStickyHeader();

    mProgressBar.setVisibility(View.GONE);
    mProgressBarSpinner.setVisibility(View.GONE);
  }

  /**
   * Writes the transaction groups to a .csv file and posts a notification with the result.
   */
  public void exportCsv() {
    Toast.makeText(getContext(), getString(R.string.csv_download_toast_alert), Toast.LENGTH_SHORT)
        .show();
    NotificationManager notificationManager =
        (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
    // Stays true unless every step up to the success notification completes, so any exception
    // leads to the failure notification below.
    boolean failed = true;
    DownloadWriter downloadWriter = DownloadWriter.create(getContext());
    downloadWriter.setPublicDownloadFile(mCsvFilename);

    // On Android 8.0 and later a notification needs a channel; creating it again on later exports
    // keeps the existing channel.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel notificationChannel =
          new NotificationChannel("Accounts", "Accounts", NotificationManager.IMPORTANCE_DEFAULT);
      NotificationManager manager =
          getActivity().getSystemService(NotificationManager.class);
      if (manager != null) {
        manager.createNotificationChannel(notificationChannel);
      }
    }

    try {
      OutputStream os = downloadWriter.openOutputStream("text/csv");

      // Writes the groups in mDataSet; the account type is passed along to the writer.
      CsvExporter.writeCsv(getContext(), os, mDataSet, mAccountSummary.getAccountType());

      os.close();

      // Share intent
      Intent intent = new Intent(Intent.ACTION_SEND);
      // The share screen is launched from the notification, outside this activity, hence NEW_TASK;
      // NO_HISTORY keeps it out of the back stack once left.
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setDataAndType(downloadWriter.getUri(), "text/csv");
      // Grants the receiving app read access to the written file's URI.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // FLAG_IMMUTABLE is required for PendingIntents by apps targeting Android 12 and later.
      PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

      NotificationCompat.Builder notificationBuilder =
          new NotificationCompat.Builder(getActivity(), "Accounts");
      notificationBuilder.setContentTitle(getString(R.string.csv_download_alert_title))
          .setContentText(getString(R.string.estatements_view_pdf_download_success_notificiation_body))
          .setSmallIcon(R.drawable.ic_notification)
          .setColor(ContextCompat.getColor(getContext(), R.color.primary))
          .setContentIntent(pendingIntent).setAutoCancel(true);
      // The fixed id 124 is shared with the failure notification, so each export replaces the
      // previous notification instead of adding another.
      notificationManager.notify(124, notificationBuilder.build());

      // Success
      failed = false;
    } catch (Exception e) {
      Logger.error(this, e.getMessage(), e);
    } finally {
      // Runs whether or not writing succeeded.
      downloadWriter.release();
    }

    // The failure notification has no content intent, so tapping it only dismisses it; a toast
    // repeats the message.
    if (failed) {
      NotificationCompat.Builder notificationBuilder =
          new NotificationCompat.Builder(getActivity(), "Accounts");
      notificationBuilder.setContentTitle(getString(R.string.csv_download_alert_title))
          .setContentText(getString(R.string.estatements_view_pdf_download_failed_notificiation_body))
          .setSmallIcon(R.drawable.ic_notification)
          .setColor(ContextCompat.getColor(getContext(), R.color.primary))
          .setAutoCancel(true);
      notificationManager.notify(124, notificationBuilder.build());
      Toast.makeText(getContext(),
          getString(R.string.estatements_view_pdf_download_failed_notificiation_body),
          Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Checks permission for accessing the disk storage before downloading a CSV.
   */
  private void downloadCsvIfPermitted() {
    // Returns without exporting when the activity reports no storage permission.
    if (!(getPtsbActivity()).hasStoragePermission(2)) {
      return;
    }
    exportCsv();
  }

  /**
   * Sets flag to show or hide Iban/Bic
   *
   * @param showBicIban shows Iban/Bic if true
   */
  private void setShowBicIbanInHeader(boolean showBicIban) {
    // Saved with the instance state, so onViewCreated passes the latest value to a recreated
    // adapter.
    mShowBicIbanInHeader = showBicIban;
  }

  /**
   * Opens Filter Account Activity on button click
   */
  private void openFilterAccountAgain() {
    AnalyticsTracker.getInstance()
        .trackInteraction(getString(R.string.analytics_button_account_filter_again),
            getString(R.string.analytics_placement_top_centre));
    Intent i = new Intent(getActivity(), FilterAccountActivity.class);
    // CLEAR_TOP brings back an existing FilterAccountActivity in this task, closing the screens
    // above it, instead of stacking a new one.
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.putExtra("FilterAccountActivity.EXTRA_ACCOUNT_SUMMARY", mAccountSummary);
    startActivity(i);
  }

  /**
   * Refreshes the sticky headers.
   */
  private void refreshStickyHeaderLater() {
    updateStickyHeader();
  }

  /**
   * Updates the positions of the sticky headers based on the scroll position.
   */
  private void updateStickyHeader() {
    // These checks only log; they do not affect the header update.
    if (!mRecyclerView.canScrollVertically(1)) {
      if (!mRecyclerView.canScrollVertically(-1)) {
        // the whole list fits on screen
      } else {
        Logger.debug(this, "Scrolled to bottom");
      }
    }

    // Setup new sticky headers positions
    // if the header view is missing the offset view height will be 0
    if (stickyHeaderHeight == 0) {
      // Measured lazily because the header view may not have a height yet; retried on each update
      // while it stays 0.
      stickyHeaderHeight = stickyHeader.getStickyOffset();
    }

    // The layout manger
    LinearLayoutManager lm = (LinearLayoutManager) layoutManager;

    // Flat adapter position, counting group headers and child rows alike.
    int firstVisibleItem = lm.findFirstVisibleItemPosition();

    // Walk the groups, counting their visible rows, to find the group at the top of the list
    int viewableCount = firstVisibleItem + 1;
    int iterCount = 0;
    int groupCount = mDataSet.size();

    // Number of rows of each group: its header plus its children when expanded
    int[] itemCnt = new int[groupCount];

    for (int i = 0; i < mDataSet.size(); i++) {
      // 1 for the group header, plus one per transaction when the group is expanded.
      iterCount = 1;

      if (expandableManager.isGroupExpanded(i)) {
        iterCount += mDataSet.get(i).getTransactions().size();
      }

      itemCnt[i] = iterCount;
    }

    boolean stickyTopExists = false;
    boolean stickyExists = false;
    int stickyTopGroup = 0;

    // Example with row counts [3, 1, 4]: first visible 1 gives 2-1≠0, then 2-3=-1, a middle row of
    // group 0; first visible 2 gives 3-3=0, group 0's trailing row, so the bottom header shows
    // group 1; first visible 3 gives 4-3=1, then 1-1=0 at group 1, whose header is the top row.
    for (int i = 0; i < groupCount; i += 1) {
      stickyTopGroup = i;

      if (viewableCount - 1 == 0) {
        // First visible row is this group's header
        stickyTopExists = true;
        break;
      }

      viewableCount -= itemCnt[i];

      if (viewableCount == 0) {
        // Trailing item, keep sticky bottom item on
        stickyExists = true;
        break;
      }

      if (viewableCount < 0) {
        // Middle item
        break;
      }
    }

    // True when the top row is a header whose group adds no rows of its own (collapsed or empty)
    // and another group follows, as for group 1 at first visible 3 in the example above.
    final boolean listBottom =
        stickyTopExists && stickyTopGroup + 1 < groupCount
            && itemCnt[stickyTopGroup] == 1;

    // Must capture the sticky state
    if (firstVisibleItem != stickyLastChildPos) {
      // Updated only when the position changed, so an update without movement keeps the last
      // direction.
      stickyChildDirection = firstVisibleItem - stickyLastChildPos;
    }

    stickyLastChildPos = firstVisibleItem;

    // If we are scrolled to the first item, there can not be any top sticky header
    if (firstVisibleItem > 0) {
      // Position 0 means the list's first header is itself on screen, so no top header is needed.
      stickyHeaderTopGroup = stickyTopGroup;
      stickyHeader.showHeader(mDataSet.get(stickyTopGroup)
          .getGroupName());
    } else {
      stickyHeader.showHeader(null);
      stickyHeaderTopGroup = -1;
    }

    // Contribute to sticky bottom state
    if (stickyExists) {
      // The first attached child is the trailing row found by the walk above.
      View trailingChild = mRecyclerView.getChildAt(0);

      if (trailingChild != null) {
        if (!stickyItemIsFocused) {
          stickyItemIsFocused = true;
          // On first sight the offset starts at minus the row height when the list is moving back
          // towards earlier rows, else at 0; each update then adds how far the row moved. Example:
          // a 120 px row first seen while scrolling up starts at -120, and moving from y 0 to y
          // -30 takes it to -150.
          stickyItemOffsetY =
              stickyChildDirection <= 0 ? -trailingChild.getMeasuredHeight() : 0;
          stickyLastY = (int) trailingChild.getY();
        }

        // Update the offset by how far the trailing child moved
        stickyItemOffsetY += trailingChild.getY() - stickyLastY;

        // Recorded after the offset update so the next update measures only its own movement.
        stickyLastY = (int) trailingChild.getY();

        // The incoming header gets the next group's name, or an empty name when the top group is
        // the last.
        stickyHeader.updateStickyHeader(stickyHeaderHeight,
            trailingChild.getMeasuredHeight(),
            stickyItemOffsetY, stickyTopGroup + 1 < mDataSet.size() ?
                mDataSet.get(stickyTopGroup + 1)
                    .getGroupName() : "");

        // Lets a tap on the bottom header toggle the group it names.
        stickyHeaderBottomGroup = stickyTopGroup + 1;
      }
    } else {
      // Clearing the focus flag makes the next trailing row set up its offset afresh.
      stickyHeaderBottomGroup = -1;
      stickyItemIsFocused = false;
    }

    // A header at the top followed by a collapsed group: hide both sticky headers
    if (listBottom && stickyTopExists) {
      // Hiding both headers also clears their groups, so taps on them are ignored.
      stickyHeaderTopGroup = -1;
      stickyHeaderBottomGroup = -1;
      stickyHeader.hideHeaders();
    }
  }
}
