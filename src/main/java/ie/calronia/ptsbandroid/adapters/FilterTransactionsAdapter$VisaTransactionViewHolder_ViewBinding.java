package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.b.c;

import com.nearform.ptsb.business24.R;

/**
 * Assigns the four visa row views after the parent binding has assigned vDivider.
 */
public class FilterTransactionsAdapter$VisaTransactionViewHolder_ViewBinding extends FilterTransactionsAdapter$ItemViewHolder_ViewBinding
{
    public FilterTransactionsAdapter$VisaTransactionViewHolder_ViewBinding(FilterTransactionsAdapter.VisaTransactionViewHolder visaTransactionViewHolder, View view)
    {
        super(visaTransactionViewHolder, view);
        visaTransactionViewHolder.txtAmount = c.d(view, R.id.account_details_visa_item_amount, "field 'txtAmount'", TextView.class);
        visaTransactionViewHolder.txtDescription = c.d(view, R.id.account_details_visa_item_description, "field 'txtDescription'", TextView.class);
        visaTransactionViewHolder.txtPostedDate = c.d(view, R.id.account_details_visa_item_posted_date, "field 'txtPostedDate'", TextView.class);
        visaTransactionViewHolder.txtPurchasedDate = c.d(view, R.id.account_details_visa_item_purchased_date, "field 'txtPurchasedDate'", TextView.class);
    }
}
