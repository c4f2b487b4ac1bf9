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

/**
 * Binds the details screen views, one click handler and two strings. A missing id or wrong view
 * type makes binding throw.
 */
public class AccountDetailsFragment_ViewBinding implements Unbinder {
  public AccountDetailsFragment_ViewBinding(AccountDetailsFragment target, View source) {
    target.mBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mBarLayout'", AppBarLayout.class);
    target.stickyHeaderContainer = Utils.findRequiredViewAsType(source, R.id.fragment_account_details_stickyheader_container, "field 'stickyHeaderContainer'", FrameLayout.class);
    target.stickyHeaderContainerReplacement = Utils.findRequiredViewAsType(source, R.id.fragment_account_details_stickyheader_container_replacement, "field 'stickyHeaderContainerReplacement'", FrameLayout.class);
    target.mHeaderCollapsableContainer = Utils.findRequiredViewAsType(source, R.id.header_collapsable_content, "field 'mHeaderCollapsableContainer'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_account_details_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressBarSpinner = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBarSpinner'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_account_details_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.header_collapsed_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBottomSheetContainer = Utils.findRequiredViewAsType(source, R.id.fragment_account_details_bottom_sheet_container, "field 'mBottomSheetContainer'", ViewGroup.class);
    // The button itself is not kept as a field; only its click is wired. The debouncing listener
    // lets a quick run of taps call the handler once.
    Utils.findRequiredView(source, R.id.fragment_account_details_bottom_sheet_button, "method 'onBottomSheetButtonClicked'")
        .setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBottomSheetButtonClicked();
      }
    });
    // Both strings are resolved once, at bind time, from the source view's context.
    Resources res = source.getContext().getResources();
    target.mCsvFilename = res.getString(R.string.csv_download_filename);
    target.mNoMoreTransactionsMessage = res.getString(R.string.no_more_items_available);
  }

  /**
   * Nothing is released; bound fields keep their values after unbind.
   */
  @Override
  public void unbind() {
  }
}
