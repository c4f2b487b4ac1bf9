/*
 * Binds five views of the filter results layout to FilterAccountResultsFragment fields and reads
 * the CSV file name from resources into mCsvFilename. Every view lookup is required, so a missing
 * id or a wrong widget type throws here. unbind clears nothing, so the fragment keeps these
 * references after unbinding.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class FilterAccountResultsFragment_ViewBinding implements Unbinder {
    public FilterAccountResultsFragment_ViewBinding(FilterAccountResultsFragment target, View source) {
        target.stickyHeaderContainer = Utils.findRequiredViewAsType(source, R.id.fragment_account_details_stickyheader_container, "field 'stickyHeaderContainer'", FrameLayout.class);
        target.stickyHeaderContainerReplacement = Utils.findRequiredViewAsType(source, R.id.fragment_account_details_stickyheader_container_replacement, "field 'stickyHeaderContainerReplacement'", FrameLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_account_details_progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mProgressBarSpinner = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBarSpinner'", ProgressBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_account_details_recycler_view, "field 'mRecyclerView'", RecyclerView.class);

        // The string is resolved through the inflated view's context, so it follows that context's
        // configuration, such as its locale.
        Context context = source.getContext();
        Resources resources = context.getResources();
        target.mCsvFilename = resources.getString(R.string.csv_download_filename);
    }

    /**
     * Nothing to undo: this binding keeps no target reference and sets no listeners.
     */
    @Override
    public void unbind() {
    }
}
