/*
 * Fills an EStatementDetailViewHolder from a statement row layout: the constructor looks up the
 * container, the date and status text views and the divider by id and stores them in the holder's
 * fields.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class EStatementsViewListAdapter$EStatementDetailViewHolder_ViewBinding implements Unbinder {
  public EStatementsViewListAdapter$EStatementDetailViewHolder_ViewBinding(
      EStatementsViewListAdapter.EStatementDetailViewHolder target, View source) {
    // A lookup throws if the id is missing from source or the view has another class, naming the
    // quoted field.
    target.mRlMainContainer = Utils.findRequiredViewAsType(source, R.id.item_main, "field 'mRlMainContainer'", RelativeLayout.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.item_date, "field 'mTvDate'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.item_status, "field 'mTvStatus'", TextView.class);
    // The divider is stored as a plain View, so it is found without a class check.
    target.vDivider = Utils.findRequiredView(source, R.id.item_divider, "field 'vDivider'");
  }

    /**
     * Leaves the holder's fields as they are.
     */
    @Override
    public void unbind() {
    }
}
