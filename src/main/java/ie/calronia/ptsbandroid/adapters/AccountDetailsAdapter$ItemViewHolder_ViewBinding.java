/*
 * Binds the row divider for every child holder, and the Visa and mortgage bindings call this
 * constructor first, so each child layout must include the divider id.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class AccountDetailsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
	public AccountDetailsAdapter$ItemViewHolder_ViewBinding(AccountDetailsAdapter.ItemViewHolder target, View source) {
		target.vDivider = Utils.findRequiredView(source, R.id.account_details_item_divider, "field 'vDivider'");
	}
	
	@Override
	public void unbind() {

	}
}
