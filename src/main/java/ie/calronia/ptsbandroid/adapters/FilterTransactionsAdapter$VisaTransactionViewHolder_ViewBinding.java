/*
 * Binds the four text views of a card transaction row, after the parent binding class assigns the
 * shared divider. bindVisaTransaction writes the purchase date, posting date, amount and
 * description into them, so each id must be present in account_details_visa_item.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class FilterTransactionsAdapter$VisaTransactionViewHolder_ViewBinding extends FilterTransactionsAdapter$ItemViewHolder_ViewBinding
{
    public FilterTransactionsAdapter$VisaTransactionViewHolder_ViewBinding(FilterTransactionsAdapter.VisaTransactionViewHolder visaTransactionViewHolder, View view)
    {
        // The divider lookup in the parent constructor runs before the four card fields are looked
        // up.
        super(visaTransactionViewHolder, view);
        visaTransactionViewHolder.txtAmount = Utils.findRequiredViewAsType(view, R.id.account_details_visa_item_amount, "field 'txtAmount'", TextView.class);
        visaTransactionViewHolder.txtDescription = Utils.findRequiredViewAsType(view, R.id.account_details_visa_item_description, "field 'txtDescription'", TextView.class);
        visaTransactionViewHolder.txtPostedDate = Utils.findRequiredViewAsType(view, R.id.account_details_visa_item_posted_date, "field 'txtPostedDate'", TextView.class);
        visaTransactionViewHolder.txtPurchasedDate = Utils.findRequiredViewAsType(view, R.id.account_details_visa_item_purchased_date, "field 'txtPurchasedDate'", TextView.class);
    }
}
