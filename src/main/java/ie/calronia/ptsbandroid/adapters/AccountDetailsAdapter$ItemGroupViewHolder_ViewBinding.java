/*
 * Binds the group header's title TextView onto the holder so that bindSectionHeader can set the
 * group name; a header layout without this id makes the lookup throw.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class AccountDetailsAdapter$ItemGroupViewHolder_ViewBinding implements Unbinder {
	public AccountDetailsAdapter$ItemGroupViewHolder_ViewBinding(AccountDetailsAdapter.ItemGroupViewHolder target, View source) {
		target.txtSectionTitle = Utils.findRequiredViewAsType(source, R.id.account_details_list_item_header_title, "field 'txtSectionTitle'", TextView.class);
	}
	
	@Override
	public void unbind() {

	}
}
