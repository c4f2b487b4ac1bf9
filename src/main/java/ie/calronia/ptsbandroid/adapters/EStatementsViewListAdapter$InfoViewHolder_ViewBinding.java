/*
 * Stores the info row's TextView, found by id in the given view, in the InfoViewHolder's single
 * field.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class EStatementsViewListAdapter$InfoViewHolder_ViewBinding implements Unbinder {
  public EStatementsViewListAdapter$InfoViewHolder_ViewBinding(
      EStatementsViewListAdapter.InfoViewHolder target, View source) {
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'mTvText'", TextView.class);
  }

    /**
     * Leaves the field as it is; nothing is released.
     */
    @Override
    public void unbind() {
    }
}
