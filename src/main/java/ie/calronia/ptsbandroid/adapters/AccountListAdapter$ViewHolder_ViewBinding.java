/*
 * Looks up each view of one account-list row by id and stores it in the matching field of the
 * AccountListAdapter row holder, so the adapter's bind code can use the fields directly. Lookups
 * run once, when the holder binds itself to its row view. Several field names do not match their
 * ids: txtAccountNameLabel holds the last-four-digits view, txtCurrentBalanceLabel holds the
 * interest-rate / minimum-payment label, txtOverdraftLimit holds the current-or-owing amount and
 * txtVisaDetails holds the credit-limit label.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class AccountListAdapter$ViewHolder_ViewBinding implements Unbinder {

	public AccountListAdapter$ViewHolder_ViewBinding(AccountListAdapter.ViewHolder target, View source) {
		// Each typed lookup throws if the id is absent from the row view or the view is not a
		// TextView; the quoted field description is used in that error message.
		target.txtAccountName =
				Utils.findRequiredViewAsType(source, R.id.OverviewNickname, "field 'txtAccountName'", TextView.class);
		target.txtAccountNameLabel = Utils
				.findRequiredViewAsType(source, R.id.OverviewLastFourDigits, "field 'txtAccountNameLabel'",
            TextView.class);
		target.txtAvailableFunds = Utils
				.findRequiredViewAsType(source, R.id.OverviewAvailableOrRegularRepaymentAmount,
              "field 'txtAvailableFunds'", TextView.class);
		target.txtAvailableFundsLabel = Utils.findRequiredViewAsType(source,
				R.id.OverviewAvailableOrRegularRepaymentLabel, "field 'txtAvailableFundsLabel'", TextView.class);
		target.txtCurrentBalance = Utils.findRequiredViewAsType(source,
				R.id.account_list_item_current_balance, "field 'txtCurrentBalance'", TextView.class);
		target.txtCurrentBalanceLabel = Utils.findRequiredViewAsType(source,
				R.id.OverviewInterestRateMinPaymentLabel, "field 'txtCurrentBalanceLabel'",
            TextView.class);
		target.txtInactiveSavingsAccount = Utils
				.findRequiredViewAsType(source, R.id.account_list_item_inactive_savings_account,
              "field 'txtInactiveSavingsAccount'", TextView.class);
		target.txtOverdraftLimit =
				Utils.findRequiredViewAsType(source, R.id.OverviewCurrentOrOwingAmount, "field 'txtOverdraftLimit'",
            TextView.class);
		target.txtOverdraftLimitLabel =
				Utils.findRequiredViewAsType(source, R.id.OverviewCurrentOrOwingLabel, "field 'txtOverdraftLimitLabel'",
            TextView.class);
		target.txtVisaDetails =
				Utils.findRequiredViewAsType(source, R.id.OverviewCreditLimitLabel, "field 'txtVisaDetails'",
            TextView.class);
		// The divider, mask and progress bar are only shown or hidden by the adapter, so they are
		// bound as plain Views with no type check.
		target.bottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'");
		target.mask = Utils.findRequiredView(source, R.id.alpha_mask, "field 'mask'");
		target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
	}

	/**
	 * Nothing to release: the binder keeps no reference to the target, and the holder's fields
	 * stay set.
	 */
	@Override
	public void unbind() {
	}
}
