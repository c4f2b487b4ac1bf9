/*
 * Looks up the account list fragment's two progress bars, its recycler view and its progress text
 * by id, and sets them to null in unbind. Each lookup throws if the view is missing or has another
 * type.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class AccountListFragment_ViewBinding implements Unbinder {
  private AccountListFragment target;

  public AccountListFragment_ViewBinding(AccountListFragment target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.account_list_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressBarSpinner = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBarSpinner'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.account_list_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressTextView = Utils.findRequiredViewAsType(source, R.id.account_list_progress_text_view, "field 'mProgressTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountListFragment target = this.target;
    // unbind clears its target first, so a second call stops at this check.
    if (target == null) return;
    this.target = null;

    target.mProgressBar = null;
    target.mProgressBarSpinner = null;
    target.mRecyclerView = null;
    target.mProgressTextView = null;
  }
}
