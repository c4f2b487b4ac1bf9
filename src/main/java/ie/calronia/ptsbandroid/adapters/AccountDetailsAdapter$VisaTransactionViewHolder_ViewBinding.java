/*
 * Binds the four TextViews of a Visa transaction row after the parent binding sets the divider.
 * bindVisaTransaction fills purchase date, posting date, amount and description from these fields,
 * and the Visa layout must contain every id.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class AccountDetailsAdapter$VisaTransactionViewHolder_ViewBinding
		extends AccountDetailsAdapter$ItemViewHolder_ViewBinding {
	public AccountDetailsAdapter$VisaTransactionViewHolder_ViewBinding(AccountDetailsAdapter.VisaTransactionViewHolder target, View source) {
		// The divider is bound first, so every child holder type shares it.
		super(target, source);
		target.txtAmount = Utils.findRequiredViewAsType(source, R.id.account_details_visa_item_amount, "field 'txtAmount'", TextView.class);
		target.txtDescription = Utils.findRequiredViewAsType(source, R.id.account_details_visa_item_description, "field 'txtDescription'", TextView.class);
		target.txtPostedDate = Utils.findRequiredViewAsType(source, R.id.account_details_visa_item_posted_date, "field 'txtPostedDate'", TextView.class);
		target.txtPurchasedDate = Utils.findRequiredViewAsType(source, R.id.account_details_visa_item_purchased_date, "field 'txtPurchasedDate'", TextView.class);
	}

	@Override
	public void unbind() {
	}
}
