/*
 * Fills DirectDebitListFragment's progress bar, recycler view and empty-text fields from the
 * layout, failing if any is missing. It also loads the fragment's four string fields from the
 * resources of the layout's context. unbind does nothing, so these references stay set.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class DirectDebitListFragment_ViewBinding implements Unbinder {
  public DirectDebitListFragment_ViewBinding(DirectDebitListFragment target, View source) {
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.direct_debit_list_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.direct_debit_list_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.textViewEmpty, "field 'mTvEmpty'", TextView.class);

    // The strings are read through the view's context, so they follow that context's locale and
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mEmptyField = res.getString(R.string.default_empty_field);
    target.mSubtitle1String = res.getString(R.string.direct_debit_subtitle1_label);
    target.mSubtitle2String = res.getString(R.string.direct_debit_subtitle2_label);
    target.mTitleString = res.getString(R.string.direct_debit_title_label);
  }

  @Override
  public void unbind() {
  }
}
