/*
 * Shows a list of account summaries, one row per account, and lets the user pick one row at a
 * time. onCreateViewHolder inflates a row whose holder binds its views and registers a click
 * handler. onBindViewHolder formats every amount, rate and date for the account, then fills the
 * row according to the account type. The first click records the selected position, tells the
 * listener and redraws all rows, so the chosen row shows a progress bar and the others are masked.
 * Further clicks are ignored until clearSelection is called.
 */
package ie.calronia.ptsbandroid.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nearform.ptsb.business24.R;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.ViewHolder> {

	private Context context;
	/**
	 * Must be set through setOnAccountClickListener before any row is clicked, since onRowClicked
	 * calls it without a null check.
	 */
	private AccountClickListener listener;

	private List<AccountSummary> accounts;
	/**
	 * One Calendar shared by every bind; it is overwritten with each account's due date, so it
	 * holds no state across rows that matters.
	 */
	private Calendar calendar;
	/**
	 * Formats the next-payment date as two-digit day, short UK month name and two-digit year.
	 */
	private SimpleDateFormat dateFormat;
	/**
	 * -1 means no row is selected; any other value is the adapter position of the clicked row.
	 */
	private int selectedPosition = -1;

	public AccountListAdapter(
		Context context, List<AccountSummary> accounts) {
		this.context = context;
		this.accounts = accounts;
		this.calendar = Calendar.getInstance();
		this.dateFormat = new SimpleDateFormat("dd MMM yy", Locale.UK);
	}

	@Override public void onBindViewHolder(ViewHolder holder, int position) {

		AccountSummary account = accounts.get(position);

		// The calendar is only updated when a due date exists; otherwise nextPayment below is null
		// and the stale calendar value is never read.
		if (account.getNextPaymentDue() != null) {
			calendar.setTime(account.getNextPaymentDue());
		}

		// Three visual states: with no selection every row shows its divider only; once a row is
		// selected, that row hides the mask and divider and shows the progress bar, while every
		// other row is covered by the mask. Holders are reused, so each state sets all three
		// views.
		if (selectedPosition != -1) {
			if (selectedPosition != position) {
        holder.mask.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.bottomDivider.setVisibility(View.VISIBLE);
      } else {
        holder.mask.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.bottomDivider.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.mask.setVisibility(View.INVISIBLE);
			holder.progressBar.setVisibility(View.INVISIBLE);
      holder.bottomDivider.setVisibility(View.VISIBLE);
		}

		// Euro accounts go through formatCurrency; every other currency is formatted as a plain
		// two-decimal number.
		boolean isEuro = account.getCurrencyType() == AccountSummary.CurrencyType.EURO;

		// String concatenation turns a null name into the text null rather than throwing.
		String nickname = "" + account.getName();

		String availableBalance =
				isEuro ? MoneyFormatter.formatCurrency(account.getAvailableBalance())
						: MoneyFormatter.formatTwoDecimals(account.getAvailableBalance());

		String currentBalance =
				isEuro ? MoneyFormatter.formatCurrency(account.getBalance())
						: MoneyFormatter.formatTwoDecimals(account.getBalance());

		// Masked account number: the last four digits follow four asterisks and a dash.
		String lastFourDigitsBuilder =
				"****-" + account.getLast4Digits();

		String regularRepayment = isEuro ? MoneyFormatter.formatCurrency(account.getRegularRepayment())
				: MoneyFormatter.formatTwoDecimals(account.getRegularRepayment());

		// Loan rates show three decimal places; every other type shows two.
		int precision = account.getAccountType() == AccountSummary.AccountType.LOAN ? 3 : 2;

		String interestAmount = String.format(context.getResources().getString(R.string.account_details_header_interest_rate),
        MoneyFormatter.formatPercent(account.getInterest(),precision));

		// Null when the account has no due date, which lets the VISA, LOAN and mortgage cases drop
		// the second line.
		String nextPayment = account.getNextPaymentDue() != null ? String.format(
        context.getResources().getString(R.string.account_details_header_next_payment),
				dateFormat.format(calendar.getTime())) : null;

		// All three VISA strings are built for every account type, though only the VISA case
		// displays them.
		String creditLimit = String.format(context.getResources().getString(R.string.account_details_header_credit_limit),
				isEuro ? MoneyFormatter.formatCurrency(account.getCreditLimit())
						: MoneyFormatter.formatTwoDecimals(account.getCreditLimit()));

		String lastStatementBalance = String.format(context.getResources().getString(R.string.account_details_header_last_statement_balance),
				isEuro ? MoneyFormatter.formatCurrency(account.getLastStatementBalance())
						: MoneyFormatter.formatTwoDecimals(account.getLastStatementBalance()));

		String minimumPaymentDue = String.format(context.getResources().getString(R.string.account_details_header_min_payment_due),
				isEuro ? MoneyFormatter.formatCurrency(account.getMinimumPaymentDue())
						: MoneyFormatter.formatTwoDecimals(account.getMinimumPaymentDue()));

		// Negativity is read from the formatted text, so the balance turns pink whenever the
		// formatter's output contains a minus sign.
		boolean isNegative = currentBalance.contains("-");

		// Recycled holders keep whatever the previous bind left, so each case resets the
		// visibility of the views it relies on. An account type matching no case keeps the
		// previous row's texts.
		switch (account.getAccountType()) {

			// Current account: available funds in the upper amount slot, current balance in the
			// current-or-owing slot, with no interest or VISA lines.
			case ACTIVE:
				int primaryTextColor = R.color.primaryTextColor;
				holder.txtAccountName.setText(nickname);
				holder.txtAccountNameLabel.setText(lastFourDigitsBuilder);
				holder.txtVisaDetails.setVisibility(View.GONE);
				holder.txtAvailableFunds.setTextSize(18);
				holder.txtAvailableFunds.setText(availableBalance);
				holder.txtAvailableFundsLabel.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
				holder.txtAvailableFundsLabel
						.setText(context.getResources().getString(R.string.account_details_header_available_funds));
				holder.txtAvailableFundsLabel.setTextColor(ContextCompat.getColor(context, R.color.textPrimaryLight));
				holder.txtAvailableFunds.setVisibility(View.VISIBLE);
				holder.txtAvailableFundsLabel.setVisibility(View.VISIBLE);
				holder.txtInactiveSavingsAccount.setVisibility(View.GONE);
				holder.txtCurrentBalance.setVisibility(View.GONE);
				holder.txtCurrentBalanceLabel.setVisibility(View.GONE);
				holder.txtOverdraftLimit.setText(currentBalance);
				holder.txtOverdraftLimit
						.setTextColor(ContextCompat.getColor(context, isNegative ? R.color.errorPink : primaryTextColor));
				holder.txtOverdraftLimitLabel.setText(context.getResources()
						.getString(R.string.account_details_header_current_balance));
				break;

			// Credit card: a two-line credit limit and last-statement block, available credit
			// above, then minimum payment due with the next payment date beneath it when one
			// exists. The balance-owing label replaces the current-balance label.
			case VISA:
				holder.txtAccountName.setText(nickname);
				holder.txtAccountNameLabel.setText(lastFourDigitsBuilder);
				holder.txtVisaDetails.setVisibility(View.VISIBLE);
				holder.txtVisaDetails.setText(creditLimit + "\n" + lastStatementBalance);
				holder.txtAvailableFunds.setTextSize(18);
				holder.txtAvailableFunds.setText(availableBalance);
				holder.txtAvailableFunds.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
				holder.txtAvailableFundsLabel.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
				holder.txtAvailableFundsLabel.setTextSize(14);
				holder.txtAvailableFundsLabel
						.setText(context.getResources().getString(R.string.account_details_header_available_credit));
				holder.txtAvailableFundsLabel.setTextColor(ContextCompat.getColor(context, R.color.textPrimaryLight));
				holder.txtAvailableFunds.setVisibility(View.VISIBLE);
				holder.txtAvailableFundsLabel.setVisibility(View.VISIBLE);
				holder.txtCurrentBalanceLabel.setText(nextPayment != null ? minimumPaymentDue + "\n" + nextPayment : minimumPaymentDue);
				holder.txtInactiveSavingsAccount.setVisibility(View.GONE);
				// INVISIBLE rather than GONE keeps the view's space in the layout for this type.
				holder.txtCurrentBalance.setVisibility(View.INVISIBLE);
				holder.txtCurrentBalanceLabel.setVisibility(View.VISIBLE);
				holder.txtOverdraftLimit.setText(currentBalance);
				holder.txtOverdraftLimit
						.setTextColor(ContextCompat.getColor(context, isNegative ? R.color.errorPink : R.color.primaryTextColor));
				holder.txtOverdraftLimitLabel.setText(context.getResources()
						.getString(R.string.account_details_header_balance_owing));
				break;

			// Loan: the regular repayment takes the available-funds slot, and the interest rate
			// (three decimals) plus any next payment date fill the label slot.
			case LOAN:
				holder.txtAccountName.setText(nickname);
				holder.txtAccountNameLabel.setText(lastFourDigitsBuilder);
				holder.txtVisaDetails.setVisibility(View.GONE);
				holder.txtAvailableFunds.setTextSize(18);
				holder.txtAvailableFunds.setText(regularRepayment);
				holder.txtAvailableFunds.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
				holder.txtAvailableFundsLabel.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
				holder.txtAvailableFundsLabel.setTextSize(14);
				holder.txtAvailableFundsLabel.setText(context.getResources()
						.getString(R.string.account_details_header_regular_repayment));
				holder.txtAvailableFundsLabel.setTextColor(ContextCompat.getColor(context, R.color.textPrimaryLight));
				holder.txtAvailableFunds.setVisibility(View.VISIBLE);
				holder.txtAvailableFundsLabel.setVisibility(View.VISIBLE);

				if (nextPayment != null) {
					holder.txtCurrentBalanceLabel.setText(String.format("%s\n%s", interestAmount, nextPayment));
				} else {
					holder.txtCurrentBalanceLabel.setText(interestAmount);
				}

				holder.txtInactiveSavingsAccount.setVisibility(View.GONE);
				holder.txtCurrentBalance.setVisibility(View.GONE);
				holder.txtCurrentBalanceLabel.setVisibility(View.VISIBLE);
				holder.txtOverdraftLimit.setText(currentBalance);
				holder.txtOverdraftLimit
          .setTextColor(ContextCompat.getColor(context, isNegative ? R.color.errorPink : R.color.primaryTextColor));
				holder.txtOverdraftLimitLabel.setText(context.getResources()
						.getString(R.string.account_details_header_current_balance));
				break;

			// Laid out like a loan except that the current-or-owing amount and label are blanked,
			// so no balance is shown. Rates here use two decimals.
			case HOGAN_MORTGAGE:

        holder.txtAccountName.setText(nickname);
        holder.txtAccountNameLabel.setText(lastFourDigitsBuilder);
        holder.txtVisaDetails.setVisibility(View.GONE);
        holder.txtAvailableFunds.setTextSize(18);
        holder.txtAvailableFunds.setText(regularRepayment);
        holder.txtAvailableFunds.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        holder.txtAvailableFundsLabel.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        holder.txtAvailableFundsLabel.setTextSize(14);
        holder.txtAvailableFundsLabel.setText(context.getResources()
            .getString(R.string.account_details_header_regular_repayment));
        holder.txtAvailableFundsLabel.setTextColor(ContextCompat.getColor(context, R.color.textPrimaryLight));
        holder.txtAvailableFunds.setVisibility(View.VISIBLE);
        holder.txtAvailableFundsLabel.setVisibility(View.VISIBLE);

        if (nextPayment != null) {
          holder.txtCurrentBalanceLabel.setText(String.format("%s\n%s", interestAmount, nextPayment));
        } else {
          holder.txtCurrentBalanceLabel.setText(interestAmount);
        }

        holder.txtInactiveSavingsAccount.setVisibility(View.GONE);
        holder.txtCurrentBalance.setVisibility(View.GONE);
        holder.txtCurrentBalanceLabel.setVisibility(View.VISIBLE);
        // Cleared explicitly because a recycled holder could still show a balance from another
        // account type.
        holder.txtOverdraftLimit.setText("");
        holder.txtOverdraftLimit
            .setTextColor(ContextCompat.getColor(context, isNegative ? R.color.errorPink : R.color.primaryTextColor));
        holder.txtOverdraftLimitLabel.setText("");
				break;

      // Identical to the HOGAN_MORTGAGE case.
      case DIS_MORTGAGE:

        holder.txtAccountName.setText(nickname);
        holder.txtAccountNameLabel.setText(lastFourDigitsBuilder);
        holder.txtVisaDetails.setVisibility(View.GONE);
        holder.txtAvailableFunds.setTextSize(18);
        holder.txtAvailableFunds.setText(regularRepayment);
        holder.txtAvailableFunds.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        holder.txtAvailableFundsLabel.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        holder.txtAvailableFundsLabel.setTextSize(14);
        holder.txtAvailableFundsLabel.setText(context.getResources()
            .getString(R.string.account_details_header_regular_repayment));
        holder.txtAvailableFundsLabel.setTextColor(ContextCompat.getColor(context, R.color.textPrimaryLight));
        holder.txtAvailableFunds.setVisibility(View.VISIBLE);
        holder.txtAvailableFundsLabel.setVisibility(View.VISIBLE);

        if (nextPayment != null) {
          holder.txtCurrentBalanceLabel.setText(String.format("%s\n%s", interestAmount, nextPayment));
        } else {
          holder.txtCurrentBalanceLabel.setText(interestAmount);
        }

        holder.txtInactiveSavingsAccount.setVisibility(View.GONE);
        holder.txtCurrentBalance.setVisibility(View.GONE);
        holder.txtCurrentBalanceLabel.setVisibility(View.VISIBLE);
        holder.txtOverdraftLimit.setText("");
        holder.txtOverdraftLimit
            .setTextColor(ContextCompat.getColor(context, isNegative ? R.color.errorPink : R.color.primaryTextColor));
        holder.txtOverdraftLimitLabel.setText("");
        break;

			// Inactive account: the available amount and its label become INVISIBLE, keeping their
			// space, and a status text is shown in their place. The current balance is still
			// shown.
			case INACTIVE:
				holder.txtAccountName.setText(nickname);
				holder.txtAccountNameLabel.setText(lastFourDigitsBuilder);
				holder.txtVisaDetails.setVisibility(View.GONE);
				holder.txtAvailableFunds.setVisibility(View.INVISIBLE);
				holder.txtAvailableFundsLabel.setVisibility(View.INVISIBLE);
				holder.txtInactiveSavingsAccount
            .setText(context.getResources().getString(R.string.account_list_inactive_ios));
				holder.txtInactiveSavingsAccount.setVisibility(View.VISIBLE);
				holder.txtCurrentBalance.setVisibility(View.GONE);
				holder.txtCurrentBalanceLabel.setVisibility(View.GONE);
				holder.txtOverdraftLimit.setText(currentBalance);
				holder.txtOverdraftLimit
            .setTextColor(ContextCompat.getColor(context, isNegative ? R.color.errorPink : R.color.primaryTextColor));
				holder.txtOverdraftLimitLabel.setText(
            context.getResources().getString(R.string.account_details_header_current_balance));
				break;

			// Same as INACTIVE apart from the status string.
			case DORMANT:
				holder.txtAccountName.setText(nickname);
				holder.txtAccountNameLabel.setText(lastFourDigitsBuilder);
				holder.txtVisaDetails.setVisibility(View.GONE);
				holder.txtAvailableFunds.setVisibility(View.INVISIBLE);
				holder.txtAvailableFundsLabel.setVisibility(View.INVISIBLE);
				holder.txtInactiveSavingsAccount.setText(context.getResources().getString(R.string.account_list_dormant_ios));
				holder.txtInactiveSavingsAccount.setVisibility(View.VISIBLE);
				holder.txtCurrentBalance.setVisibility(View.GONE);
				holder.txtCurrentBalanceLabel.setVisibility(View.GONE);
				holder.txtOverdraftLimit.setText(currentBalance);
				holder.txtOverdraftLimit
            .setTextColor(ContextCompat.getColor(context, isNegative ? R.color.errorPink : R.color.primaryTextColor));
				holder.txtOverdraftLimitLabel
            .setText(context.getResources().getString(R.string.account_details_header_current_balance));
				break;

		}
	}

	@Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
		// is still passed so the row's layout params are resolved.
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.account_list_item,
        parent, false));
	}

	/**
	 * Only resets the field; rows show the unselected state the next time they are bound, so the
	 * caller has to trigger a redraw.
	 */
	public void clearSelection() {
		this.selectedPosition = -1;
	}

	public void setOnAccountClickListener(AccountClickListener listener) {
		this.listener = listener;
	}

	@Override public int getItemCount() {
		return accounts.size();
	}

	/**
	 * Inner (non-static) class so the click handler can read and update the adapter's selection,
	 * listener and list.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.OverviewNickname) TextView txtAccountName;
		@BindView(R.id.OverviewLastFourDigits) TextView txtAccountNameLabel;
		@BindView(R.id.OverviewAvailableOrRegularRepaymentAmount) TextView txtAvailableFunds;
		@BindView(R.id.OverviewAvailableOrRegularRepaymentLabel) TextView txtAvailableFundsLabel;
		@BindView(R.id.account_list_item_current_balance) TextView txtCurrentBalance;
		@BindView(R.id.OverviewInterestRateMinPaymentLabel) TextView txtCurrentBalanceLabel;
		@BindView(R.id.account_list_item_inactive_savings_account) TextView txtInactiveSavingsAccount;
		@BindView(R.id.OverviewCurrentOrOwingAmount) TextView txtOverdraftLimit;
		@BindView(R.id.OverviewCurrentOrOwingLabel) TextView txtOverdraftLimitLabel;
		@BindView(R.id.OverviewCreditLimitLabel) TextView txtVisaDetails;
		@BindView(R.id.bottom_divider) View bottomDivider;
		@BindView(R.id.alpha_mask) View mask;
		@BindView(R.id.progress_bar) View progressBar;

		ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(view -> onRowClicked(view));
		}

		/**
		 * Acts only while nothing is selected, so a second tap, or a tap on another row, does
		 * nothing until clearSelection is called.
		 */
		private void onRowClicked(View view) {
			if (AccountListAdapter.this.selectedPosition == -1) {
				AccountListAdapter.this.selectedPosition = getAdapterPosition();
				// getAdapterPosition returns -1 (NO_POSITION) when the holder is no longer tied to
				// a position, for example during a layout change. The click is then dropped and
				// the selection stays empty.
				if (AccountListAdapter.this.selectedPosition != -1) {
					AccountListAdapter.this.listener
							.onAccountClick(view, accounts.get(getAdapterPosition()));
					// Redraws every row so the onBindViewHolder selection branch masks the other
					// rows and shows this row's progress bar.
					notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Receives the clicked row view and the account at that position; it is called once per
	 * selection.
	 */
	public interface AccountClickListener {
		void onAccountClick(View view, AccountSummary account);
	}
}
