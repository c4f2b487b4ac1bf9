/*
 * Fills the inbox fragment's fields when constructed: the progress bar, RecyclerView and empty
 * text by view id, and three strings read from resources. unbind does nothing, so the fields keep
 * their references.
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

public class SwrveInboxFragment_ViewBinding implements Unbinder {
  public SwrveInboxFragment_ViewBinding(SwrveInboxFragment target, View source) {
    // Fails if the id is missing or the view has another type; the quoted field name is used in
    // that error message.
    target.mAccountListProgressBar = Utils.findRequiredViewAsType(source, R.id.account_list_progress_bar, "field 'mAccountListProgressBar'", ProgressBar.class);
    target.mRecyclerViewInbox = Utils.findRequiredViewAsType(source, R.id.recyclerViewInbox, "field 'mRecyclerViewInbox'", RecyclerView.class);
    target.mTextViewEmpty = Utils.findRequiredViewAsType(source, R.id.textViewEmpty, "field 'mTextViewEmpty'", TextView.class);

    // The strings are read through the context of the view being bound.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mActionSelectAll = res.getString(R.string.action_select_all);
    target.mActionSelectNone = res.getString(R.string.action_select_none);
    target.mTitleDeleteMessages = res.getString(R.string.title_delete_messages);
  }

  @Override
  public void unbind() {
  }
}
