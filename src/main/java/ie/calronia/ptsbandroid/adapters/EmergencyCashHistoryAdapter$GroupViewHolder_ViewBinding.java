/*
 * Fills an emergency cash GroupViewHolder from the shared header layout: the constructor looks up
 * the root LinearLayout and title TextView by id and stores them in the holder's fields.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class EmergencyCashHistoryAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  public EmergencyCashHistoryAdapter$GroupViewHolder_ViewBinding(
      EmergencyCashHistoryAdapter.GroupViewHolder target, View source) {
    // Each lookup throws if the id is missing or the view has another class, naming the quoted
    // field.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.account_details_list_item_header_root, "field 'llRoot'", LinearLayout.class);
    target.txtSectionTitle = Utils.findRequiredViewAsType(source, R.id.account_details_list_item_header_title, "field 'txtSectionTitle'", TextView.class);
  }

    /**
     * Leaves the holder's fields as they are.
     */
    @Override
    public void unbind() {
    }
}
