/*
 * Wires the account details fragment to its layout. It looks up nine views by id, sends taps on
 * the bottom sheet button to onBottomSheetButtonClicked and reads two strings from resources.
 * unbind clears the views and the listener and drops its target, so any later call returns early.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.nearform.ptsb.business24.R;

public class AccountDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on the first unbind; the null check there makes every later call do nothing.
   */
  private AccountDetailsFragment target;

  private View bottomSheetButton;

  public AccountDetailsFragment_ViewBinding(AccountDetailsFragment target, View source) {
    this.target = target;
    // Each lookup throws if its id is missing or the view has another type, and names the quoted
    // field in the message.
    target.mBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mBarLayout'", AppBarLayout.class);
    target.stickyHeaderContainer = Utils.findRequiredViewAsType(source, R.id.fragment_account_details_stickyheader_container, "field 'stickyHeaderContainer'", FrameLayout.class);
    target.stickyHeaderContainerReplacement = Utils.findRequiredViewAsType(source, R.id.fragment_account_details_stickyheader_container_replacement, "field 'stickyHeaderContainerReplacement'", FrameLayout.class);
    target.mHeaderCollapsableContainer = Utils.findRequiredViewAsType(source, R.id.header_collapsable_content, "field 'mHeaderCollapsableContainer'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_account_details_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressBarSpinner = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBarSpinner'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_account_details_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.header_collapsed_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBottomSheetContainer = Utils.findRequiredViewAsType(source, R.id.fragment_account_details_bottom_sheet_container, "field 'mBottomSheetContainer'", ViewGroup.class);
    // The button is kept only so its click listener can be cleared on unbind. The debouncing listener
    // lets a quick run of taps call the handler once.
    bottomSheetButton = Utils.findRequiredView(source, R.id.fragment_account_details_bottom_sheet_button, "method 'onBottomSheetButtonClicked'");
    bottomSheetButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The handler runs on the fragment captured when binding happened.
        target.onBottomSheetButtonClicked();
      }
    });
    // The strings are resolved once, from the source view's context at bind time, and unbind
    // leaves them set.
    Resources res = source.getContext().getResources();
    target.mCsvFilename = res.getString(R.string.csv_download_filename);
    target.mNoMoreTransactionsMessage = res.getString(R.string.no_more_items_available);
  }

  /**
   * Clears the bound view fields and the click listener; the strings keep their values.
   */
  @Override
  public void unbind() {
    AccountDetailsFragment target = this.target;
    if (target == null) return;
    this.target = null;

    target.mBarLayout = null;
    target.stickyHeaderContainer = null;
    target.stickyHeaderContainerReplacement = null;
    target.mHeaderCollapsableContainer = null;
    target.mProgressBar = null;
    target.mProgressBarSpinner = null;
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mBottomSheetContainer = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    bottomSheetButton.setOnClickListener(null);
    bottomSheetButton = null;
  }
}
