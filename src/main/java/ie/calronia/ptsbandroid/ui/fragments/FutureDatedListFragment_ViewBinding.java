/*
 * Wires FutureDatedListFragment to its inflated layout. The constructor looks up three views by id
 * and throws if one is missing or has the wrong type. It also fills four label strings from the
 * resources of the view's context. unbind clears nothing, so the fields keep what was set here.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class FutureDatedListFragment_ViewBinding implements Unbinder {
  @SuppressWarnings({ "UnusedParameters" })
  public FutureDatedListFragment_ViewBinding(FutureDatedListFragment target, View source) {
	target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.future_dated_list_progress_bar, "field 'mProgressBar'", ProgressBar.class);
	target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.future_dated_list_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
	target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.textViewEmpty, "field 'mTvEmpty'", TextView.class);

	// Strings come from the source view's context, so they follow that context's locale and
	// configuration.
	Resources res = source.getContext().getResources();
	target.mEmptyField = res.getString(R.string.default_empty_field);
	target.mTitleString = res.getString(R.string.list_future_dated_title_label);
	target.mSubtitle1String = res.getString(R.string.list_future_dated_subtitle1_label);
	target.mSubtitle2String = res.getString(R.string.list_future_dated_subtitle2_label);
  }

  @Override
  public void unbind() {
  }
}
