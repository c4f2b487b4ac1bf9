/*
 * Connects the account header holder's fields to the account_details_header layout: seven buttons,
 * two expandable menu containers, the IBAN/BIC layouts, and the text views for names, balances,
 * limits and card details. Every lookup is required, so each id must exist in that layout with a
 * compatible view type, or holder construction throws. The holder's constructor attaches listeners
 * to txtIban and txtBic right after its ButterKnife.bind call, which relies on this constructor
 * having set them.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class FilterTransactionsAdapter$HeaderViewHolder_ViewBinding implements Unbinder
{
    public FilterTransactionsAdapter$HeaderViewHolder_ViewBinding(FilterTransactionsAdapter.HeaderViewHolder headerViewHolder, View view)
    {
        headerViewHolder.btnDownload = Utils.findRequiredViewAsType(view, R.id.account_details_header_button_download, "field 'btnDownload'", Button.class);
        headerViewHolder.btnEStatements = Utils.findRequiredViewAsType(view, R.id.account_details_header_button_estatements, "field 'btnEStatements'", Button.class);
        headerViewHolder.btnFilter = Utils.findRequiredViewAsType(view, R.id.account_details_header_button_filter, "field 'btnFilter'", Button.class);
        // The pay-bill, pay-someone and transfer buttons use the account_list_item_expanded_button
        // ids three, two and one, not the header's own prefix, so the header layout must contain
        // views with those shared ids.
        headerViewHolder.btnPayBill = Utils.findRequiredViewAsType(view, R.id.account_list_item_expanded_button_three, "field 'btnPayBill'", Button.class);
        headerViewHolder.btnPaySomeone = Utils.findRequiredViewAsType(view, R.id.account_list_item_expanded_button_two, "field 'btnPaySomeone'", Button.class);
        headerViewHolder.btnPayVisaBill = Utils.findRequiredViewAsType(view, R.id.account_details_header_expanded_button_visa_one, "field 'btnPayVisaBill'", Button.class);
        headerViewHolder.btnTransferBetweenAccounts = Utils.findRequiredViewAsType(view, R.id.account_list_item_expanded_button_one, "field 'btnTransferBetweenAccounts'", Button.class);

        // bindHeader makes llExpandableMenuVisa visible for VISA accounts, and
        // llExpandableMenuActive visible for ACTIVE euro accounts that pass its transfer check.
        // The lookups here only store the references.
        headerViewHolder.llExpandableMenuActive = Utils.findRequiredViewAsType(view, R.id.expandable_menu_active, "field 'llExpandableMenuActive'", LinearLayout.class);
        headerViewHolder.llExpandableMenuVisa = Utils.findRequiredViewAsType(view, R.id.expandable_menu_visa, "field 'llExpandableMenuVisa'", LinearLayout.class);

        // llIbanBic is the panel whose height the holder animates when IBAN and BIC open or close.
        // llIbanBicWrapper is hidden as a whole for INACTIVE and VISA accounts.
        headerViewHolder.llIbanBic = Utils.findRequiredViewAsType(view, R.id.account_details_header_iban_bic_layout, "field 'llIbanBic'", LinearLayout.class);
        headerViewHolder.llIbanBicWrapper = Utils.findRequiredViewAsType(view, R.id.account_details_header_iban_bic_wrapper, "field 'llIbanBicWrapper'", LinearLayout.class);
        headerViewHolder.txtAccountName = Utils.findRequiredViewAsType(view, R.id.account_details_header_account_name, "field 'txtAccountName'", TextView.class);
        headerViewHolder.txtAccountNameLabel = Utils.findRequiredViewAsType(view, R.id.account_details_header_account_name_label, "field 'txtAccountNameLabel'", TextView.class);
        headerViewHolder.txtAvailableFunds = Utils.findRequiredViewAsType(view, R.id.account_details_header_available_funds, "field 'txtAvailableFunds'", TextView.class);
        headerViewHolder.txtAvailableFundsLabel = Utils.findRequiredViewAsType(view, R.id.account_details_header_available_funds_label, "field 'txtAvailableFundsLabel'", TextView.class);
        headerViewHolder.txtBic = Utils.findRequiredViewAsType(view, R.id.account_details_header_bic, "field 'txtBic'", TextView.class);
        headerViewHolder.txtCurrentBalance = Utils.findRequiredViewAsType(view, R.id.account_details_header_current_balance, "field 'txtCurrentBalance'", TextView.class);
        headerViewHolder.txtCurrentBalanceLabel = Utils.findRequiredViewAsType(view, R.id.account_details_header_current_balance_label, "field 'txtCurrentBalanceLabel'", TextView.class);
        headerViewHolder.txtIban = Utils.findRequiredViewAsType(view, R.id.account_details_header_iban, "field 'txtIban'", TextView.class);
        // txtIbanButton is typed as a TextView. The adapter uses it as the toggle whose click
        // opens the IBAN/BIC panel, and its height sets the panel's target height.
        headerViewHolder.txtIbanButton = Utils.findRequiredViewAsType(view, R.id.account_details_header_iban_button, "field 'txtIbanButton'", TextView.class);
        // bindHeader also reuses this view for the documents-required notice.
        headerViewHolder.txtInactiveSavingsAccount = Utils.findRequiredViewAsType(view, R.id.account_details_header_inactive_savings_account, "field 'txtInactiveSavingsAccount'", TextView.class);
        headerViewHolder.txtOverdraftLimit = Utils.findRequiredViewAsType(view, R.id.account_details_header_overdraft_limit, "field 'txtOverdraftLimit'", TextView.class);
        headerViewHolder.txtOverdraftLimitLabel = Utils.findRequiredViewAsType(view, R.id.account_details_header_overdraft_limit_label, "field 'txtOverdraftLimitLabel'", TextView.class);
        headerViewHolder.txtVisaDetails = Utils.findRequiredViewAsType(view, R.id.account_details_header_visa_details, "field 'txtVisaDetails'", TextView.class);

    }

    @Override
    public void unbind()
    {
    }
}
