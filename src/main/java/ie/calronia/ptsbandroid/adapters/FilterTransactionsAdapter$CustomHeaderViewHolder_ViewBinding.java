/*
 * Connects the filter-results header holder to its layout. The constructor looks up each view by
 * id, stores it in the holder's matching field and keeps no state of its own. ButterKnife.bind in
 * the holder's constructor finds this class by name. Each required lookup throws if its id is
 * absent or names a view of another type, so the layout and the holder's fields must stay in step.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class FilterTransactionsAdapter$CustomHeaderViewHolder_ViewBinding implements Unbinder
{
    public FilterTransactionsAdapter$CustomHeaderViewHolder_ViewBinding(FilterTransactionsAdapter.CustomHeaderViewHolder customHeaderViewHolder, View view)
    {
        customHeaderViewHolder.btnDownload = Utils.findRequiredViewAsType(view, R.id.filter_account_results_header_button_download, "field 'btnDownload'", Button.class);
        // The new-filter control is typed as a RelativeLayout rather than a Button, so that id
        // must stay on a RelativeLayout or a subclass of it.
        customHeaderViewHolder.btnFilterAgain = Utils.findRequiredViewAsType(view, R.id.filter_account_results_header_button_new_filter, "field 'btnFilterAgain'", RelativeLayout.class);


        customHeaderViewHolder.txtAccountAmount = Utils.findRequiredViewAsType(view, R.id.filter_account_results_header_amount, "field 'txtAccountAmount'", TextView.class);
        customHeaderViewHolder.txtAccountName = Utils.findRequiredViewAsType(view, R.id.filter_account_results_header_name, "field 'txtAccountName'", TextView.class);
        customHeaderViewHolder.txtAccountNumber = Utils.findRequiredViewAsType(view, R.id.filter_account_results_header_number, "field 'txtAccountNumber'", TextView.class);
        customHeaderViewHolder.txtAccountDateRange = Utils.findRequiredViewAsType(view, R.id.filter_account_results_header_date_range, "field 'txtAccountDateRange'", TextView.class);
        customHeaderViewHolder.txtAccountDescription = Utils.findRequiredViewAsType(view, R.id.filter_account_results_header_description, "field 'txtAccountDescription'", TextView.class);
    }

    @Override
    public void unbind()
    {
    }
}
