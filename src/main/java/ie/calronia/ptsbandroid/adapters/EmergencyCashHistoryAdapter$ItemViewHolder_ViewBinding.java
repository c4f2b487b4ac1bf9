/*
 * Fills an emergency cash ItemViewHolder from a history row layout: the constructor looks up the
 * cancel progress bar and cancel button, the amount, date and info text views and the divider by
 * id, storing each in the holder's matching field.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class EmergencyCashHistoryAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  public EmergencyCashHistoryAdapter$ItemViewHolder_ViewBinding(
      EmergencyCashHistoryAdapter.ItemViewHolder target, View source) {
    // A lookup throws if its id is missing from source or the view is not of the given class, and
    // the message names the quoted field.
    target.mProgressBarCancel = Utils.findRequiredViewAsType(source, R.id.emergency_cash_history_item_cancel_progress, "field 'mProgressBarCancel'", ProgressBar.class);
    // The cancel button is bound as a RelativeLayout, so the view under that id must be one.
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.emergency_cash_history_item_cancel_button, "field 'mBtnCancel'", RelativeLayout.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.emergency_cash_history_item_amount, "field 'mTvAmount'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.emergency_cash_history_item_date, "field 'mTvDate'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.emergency_cash_history_item_info, "field 'mTvInfo'", TextView.class);
    // The divider is stored as a plain View and found without a class check.
    target.vDivider = Utils.findRequiredView(source, R.id.item_divider, "field 'vDivider'");
  }

    /**
     * Leaves the holder's fields pointing at their views.
     */
    @Override
    public void unbind() {
    }
}
