/*
 * Turns a list of transaction groups into an expandable RecyclerView list. The expandable base
 * class asks for counts, ids and view types, creates header, footer and child holders from those
 * types, then binds each row from the shared items list. The last group can act as a load-more
 * footer whose buttons call OnShowMoreListener and disable themselves until requestFooterReset
 * re-enables them on the next footer bind. When an active account has no transactions and no
 * account detail is at hand, the footer subscribes to the event bus and sets its label on an
 * AccountDetailEvent with request code 20; that handler is released on the next bind or on
 * recycling. Expanding or collapsing a header reports the group position to the ItemEventListener.
 */
package ie.calronia.ptsbandroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import app.bus.EventBus;

import ie.calronia.api.models.AccountDetail;
import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.MortgageStatement;
import ie.calronia.api.models.PendingTransaction;
import ie.calronia.api.models.StandardTransaction;
import ie.calronia.api.models.VisaTransaction;
import ie.calronia.api.models.events.AccountDetailEvent;
import ie.calronia.ptsbandroid.adapters.callbacks.ItemEventListener;
import ie.calronia.ptsbandroid.models.StringRecord;
import ie.calronia.ptsbandroid.models.TransactionGroup;
import ie.calronia.ptsbandroid.models.TransactionItem;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.ui.fragments.AccountDetailsFragment;
import ie.calronia.ptsbandroid.ui.views.ShowHideListener;
import ie.calronia.ptsbandroid.ui.views.AccountDetailsItemView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows each TransactionGroup as a header row with its TransactionItem rows beneath it; the last
 * group can instead render as the footer. Group types from getGroupItemViewType(): 0 is a plain
 * first header, 1 is a first group with a custom statement filter, 2 is a later header, 44 is the
 * footer and 101 means there are no items. Child types from getChildItemViewType(): 0 is a
 * standard or pending row, 1 a Visa row, 2 a mortgage statement.
 */
public class AccountDetailsAdapter extends AbstractExpandableItemAdapter<AccountDetailsAdapter.BaseViewHolder, AccountDetailsAdapter.ItemViewHolder> {
	/**
	 * Used to build AccountDetailsItemView children and to read string resources for Visa and
	 * mortgage rows.
	 */
	private Context context;
	/**
	 * Only the public constructor sets this, and it may be null; the footer tries it before
	 * falling back to the groups' own account details.
	 */
	private AccountDetail accountDetail;
	/**
	 * Held by reference, not copied, so changes the caller makes appear after the next notify
	 * call. Every group needs a non-null transactions list, because child counts and lookups read
	 * it without a check.
	 */
	private List<TransactionGroup> items;
	/**
	 * The fragment from the public constructor, which receives group positions on expand and
	 * collapse.
	 */
	private ItemEventListener itemListener;
	/**
	 * Day, month and four-digit year joined by dots, used for standard, pending and Visa dates.
	 * shortDateFormat gives day, short month name and two-digit year for mortgage dates, and
	 * Locale.UK fixes English month names.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.UK);
	private SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM yy", Locale.UK);
	/**
	 * Must be set through setShowMoreListener before a footer button is clicked, since
	 * onShowMoreClicked calls it without a null check.
	 */
	private AccountDetailsAdapter.OnShowMoreListener showMoreListener;
	/**
	 * Set by requestFooterReset and cleared by the first footer bind that follows.
	 */
	private boolean footerResetPending;
	
	/**
	 * The fragment doubles as the item listener, so it must implement ItemEventListener.
	 */
	public AccountDetailsAdapter(Context ctx, AccountDetail accountDetail, ArrayList<TransactionGroup> items, AccountDetailsFragment fragment) {
		this(ctx, items, fragment);
		this.accountDetail = accountDetail;
	}
	
	private AccountDetailsAdapter(Context ctx, List<TransactionGroup> items, ItemEventListener listener) {
		context = ctx;
		this.items = items;
		itemListener = listener;
		// With stable ids, getGroupId() and getChildId() must give the same value for the same row across
		// notifyDataSetChanged calls.
		setHasStableIds(true);
	}
	
	/**
	 * The flag alone does nothing. notifyDataSetChanged forces the footer to rebind so onBindGroupViewHolder() can
	 * consume the flag.
	 */
	public void requestFooterReset() {
		footerResetPending = true;
		// This asks every visible header and child to rebind, not only the footer.
		notifyDataSetChanged();
	}
	
	@Override
	public int getGroupCount() {
		// A null list gives zero groups; the other callbacks repeat the null-or-empty check and
		// return fixed values or do nothing.
		if (items == null) {
			return 0;
		}
		
		return items.size();
	}
	
	@Override
	public int getChildCount(int groupPosition) {
		// groupPosition must be within the list, and every group, footer included, contributes its
		// transactions as children.
		if (items == null || items.isEmpty()) {
			return 0;
		}
		return items.get(groupPosition).getTransactions().size();
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		if (items == null || items.isEmpty()) {
			// A fixed id, since no group exists to supply one.
			return 59454949L;
		}
		// With stable ids on, each group's getStableId must stay constant for that group and
		// differ from every other group's.
		return items.get(groupPosition).getStableId();
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		if (items == null || items.isEmpty()) {
			return 414793433L;
		} else if (childPosition >= items.get(groupPosition).getTransactions().size() ||
				items.get(groupPosition).getTransactions().get(childPosition) == null) {
			// Out-of-range positions and null entries share this single fallback id instead of
			// throwing.
			return 1924813941L;
		}
		TransactionItem item = items.get(groupPosition).getTransactions().get(childPosition);
		return item.getId();
	}
	
	@Override
	public int getGroupItemViewType(int groupPosition) {
		if (items == null || items.isEmpty()) {
			// 101 matches no case in onCreateGroupViewHolder, so it falls to the default header
			// layout.
			return 101;
		}
		
		TransactionGroup group = items.get(groupPosition);
		
		// This is checked before the footer test, so a first group with a custom filter stays type
		// 1 even when it is also the last group named LOAD_MORE; one group with a filter and that
		// name gives 1, not 44.
		if (groupPosition == 0 && group.getCustomStatementFilter() != null) {
			return 1;
		}
		
		// The last group carries the footer state
		if (groupPosition == items.size() - 1 && (group.getGroupName().equals(LoadMoreState.LOAD_MORE.name()) || group.getGroupName().equals(LoadMoreState.NO_MORE.name()))) {
			// A group with one of these names at any other position is not a footer: it falls
			// through to type 0 or 2 and shows the name as its header title.
			return 44;
		}
		
		// Example: groups A, B, LOAD_MORE with no custom filter give types 0, 2, 44, and groups A,
		// B give 0, 2.
		if (groupPosition == 0) {
			return 0;
		}
		
		return 2;
	}
	
	@Override
	public int getChildItemViewType(int groupPosition, int childPosition) {
		if (items == null || items.isEmpty()) {
			return 0;
		}
		// The Visa check comes first, so an item holding both a Visa transaction and a statement
		// renders as a Visa row; an item with neither gets 0 and is drawn by bindTransaction.
		TransactionItem item = items.get(groupPosition).getTransactions().get(childPosition);
		if (item.getVisaTransaction() != null) {
			return 1;
		} else  if (item.getStatement() != null) {
			return 2;
		}
		return 0;
	}
	
	@Override
	public AccountDetailsAdapter.ItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		
		switch (viewType) {
			case 1: {
				View view = inflater.inflate(R.layout.account_details_visa_item, parent, false);
				return new VisaTransactionViewHolder(view);
			}
			case 2: {
				View view = inflater.inflate(R.layout.mortgage_account_details_item, parent, false);
				return new MortgageStatementViewHolder(view);
			}
			default: {
				// Type 0 rows are built in code from the adapter's context rather than inflated
				// into the parent, and this view must contain the divider id that ItemViewHolder
				// binds.
				AccountDetailsItemView view = new AccountDetailsItemView(context);
				return new TransactionViewHolder(view);
			}
		}
	}
	
	@Override
	public AccountDetailsAdapter.BaseViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Types 0, 1, 2 and 101 all produce the same header holder and layout, so a group with a
		// custom statement filter looks like any other header.
		switch (viewType) {
			case 44: {
				View view = inflater.inflate(R.layout.account_details_footer, parent, false);
				return new FooterViewHolder(view);
			}
			case 2: {
				View view = inflater.inflate(R.layout.account_details_item_header, parent, false);
				return new ItemGroupViewHolder(view);
			}
			default: {
				View view = inflater.inflate(R.layout.account_details_item_header, parent, false);
				return new ItemGroupViewHolder(view);
			}
		}
	}
	
	@Override
	public void onBindGroupViewHolder(AccountDetailsAdapter.BaseViewHolder holder, int groupPosition, int viewType) {
		if (items == null || items.isEmpty()) {
			return;
		}
		
		TransactionGroup group = items.get(groupPosition);
		
		if (holder instanceof ItemGroupViewHolder) {
			bindSectionHeader((ItemGroupViewHolder) holder, group);
		} else if (holder instanceof FooterViewHolder) {
			FooterViewHolder myHolder = (FooterViewHolder) holder;
			// Releasing first keeps at most one event bus subscription per footer, since a rebound
			// footer may still hold the handler from its previous bind.
			releaseAccountDetailHandler(myHolder);
			// Only the first footer bind after requestFooterReset re-enables both buttons; later
			// binds leave a button that onShowMoreClicked disabled as it is.
			if (footerResetPending) {
				footerResetPending = false;
				ViewUtils.setEnabledRecursively(myHolder.mButtonShowMore, true);
				ViewUtils.setEnabledRecursively(myHolder.mButtonShowOlder, true);
			}
			// getGroupItemViewType makes a footer only of a last group named LOAD_MORE or NO_MORE,
			// so these two branches cover every footer bind.
			if (group.getGroupName().equals(LoadMoreState.LOAD_MORE.name())) {
				Logger.debug(this, "LOAD_MORE");
				myHolder.mTvNoMoreTransactions.setVisibility(View.GONE);
				// Only the first two groups are checked for transactions. Example: header with 0,
				// header with 3, LOAD_MORE shows Show More; header with 0, LOAD_MORE with 0 shows
				// Show Older; a list holding only the footer has size 1 and also shows Show Older.
				if (items.size() > 1 && (items.get(0).getTransactions().size() > 0 || items.get(1).getTransactions().size() > 0)) {
					Logger.debug(this, "Transactions");
					myHolder.mTvNoTransactionsBeforeLoadMore.setVisibility(View.GONE);
					myHolder.mTvNoMoreTransactions.setVisibility(View.GONE);
					myHolder.mButtonShowMore.setVisibility(View.VISIBLE);
					myHolder.mButtonShowOlder.setVisibility(View.GONE);
				} else {
					Logger.debug(this, "No trnasactions");
					myHolder.mTvNoTransactionsBeforeLoadMore.setVisibility(View.VISIBLE);
					myHolder.mTvNoMoreTransactions.setVisibility(View.GONE);
					myHolder.mButtonShowMore.setVisibility(View.GONE);
					myHolder.mButtonShowOlder.setVisibility(View.VISIBLE);
					// The account detail comes from the adapter, then the footer group, then the
					// first group that has one.
					AccountDetail accountDetail = this.accountDetail;
					if (accountDetail == null) {
						accountDetail = group.getAccountDetail();
					}
					if (accountDetail == null) {
						// Check all items if the account detail exists
						for (TransactionGroup item : items) {
							if (item.getAccountDetail() != null) {
								accountDetail = item.getAccountDetail();
								break;
							}
						}
					}
					
					// The account summary comes from the footer group, else the first group that
					// has one; if no group has one, the label text is left unchanged.
					AccountSummary accountSummary = group.getAccountSummary();
					if (accountSummary == null) {
						// Check all headers if the account summary exists
						for (TransactionGroup item : items) {
							if (item.getAccountSummary() != null) {
								accountSummary = item.getAccountSummary();
								break;
							}
						}
					}
					
					if (accountSummary != null) {
						// A non-active account, or an active one whose account detail is already
						// known, sets the no-transactions label at once; only an active account
						// with no detail waits for the event bus.
						if (accountSummary.getAccountType() != AccountSummary.AccountType.ACTIVE) {
							myHolder.mTvNoTransactionsBeforeLoadMore.setText(myHolder.mTvNoTransactionsBeforeLoadMore.getResources().getString(R.string.account_details_no_transactions_90_days_label));
						} else if (accountDetail != null) {
							myHolder.mTvNoTransactionsBeforeLoadMore.setText(myHolder.mTvNoTransactionsBeforeLoadMore.getResources().getString(R.string.account_details_no_transactions_90_days_label));
						} else {
							// Otto finds the @Subscribe method on this anonymous object. Events
							// with any request code other than 20 are ignored, and after a match
							// the handler stays registered until the next bind or recycle releases
							// it.
							Object handler = new Object() {
								@Subscribe
								public void onAccountDetail(AccountDetailEvent e) {
									if (e.getRequestCode() == 20) {
										Logger.debug(this, "active account getter SUCCESS");
										e.getAccountDetail();
										myHolder.mTvNoTransactionsBeforeLoadMore.setText(myHolder.mTvNoTransactionsBeforeLoadMore.getResources().getString(R.string.account_details_no_transactions_90_days_label));
									}
								}
							};
							
							// Set the label once the account detail event arrives
							EventBus.getBus().register(handler);
							// Kept on the holder so the next bind or onViewRecycled can unregister
							// it.
							myHolder.accountDetailHandler = handler;
						}
					}
				}
			} else if (group.getGroupName().equals(LoadMoreState.NO_MORE.name())) {
				// Only the end-of-history label stays visible and both buttons are hidden, so this
				// footer cannot request a further load.
				Logger.debug(this, "NO_MORE");
				myHolder.mTvNoTransactionsBeforeLoadMore.setVisibility(View.GONE);
				myHolder.mButtonShowMore.setVisibility(View.GONE);
				myHolder.mButtonShowOlder.setVisibility(View.GONE);
				myHolder.mTvNoMoreTransactions.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onBindChildViewHolder(AccountDetailsAdapter.ItemViewHolder holder, int groupPosition, int childPosition, int viewType) {
		if (items == null || items.isEmpty()) {
			return;
		}
		
		// The first child of each group hides its divider but keeps its space, as INVISIBLE does,
		// while later children show it.
		if (childPosition == 0) {
			holder.vDivider.setVisibility(View.INVISIBLE);
		} else {
			holder.vDivider.setVisibility(View.VISIBLE);
			
		}
		
		TransactionItem item = items.get(groupPosition).getTransactions().get(childPosition);
		
		if (holder instanceof TransactionViewHolder) {
			// bindTransaction and bindVisaTransaction read the currency from this summary without
			// a null check, so any group with standard, pending or Visa children needs one.
			bindTransaction((TransactionViewHolder) holder, item, items.get(groupPosition).getAccountSummary());
		} else if (holder instanceof VisaTransactionViewHolder) {
			bindVisaTransaction((VisaTransactionViewHolder) holder, item, items.get(groupPosition).getAccountSummary());
		} else if (holder instanceof MortgageStatementViewHolder) {
			bindMortgageStatement((MortgageStatementViewHolder) holder, item);
		}
	}
	
	/**
	 * Mortgage headers collapse to zero size and become unclickable, which makes
	 * onCheckCanExpandOrCollapseGroup() return false for them.
	 */
	private void bindSectionHeader(ItemGroupViewHolder holder, TransactionGroup group) {
		holder.txtSectionTitle.setText(group.getGroupName());
		Logger.debug(this, "Setting section title to " + group.getGroupName());
		boolean isClickable = true;
		if (group.getAccountSummary() != null &&
				(group.getAccountSummary().getAccountType() == AccountSummary.AccountType.HOGAN_MORTGAGE ||
						group.getAccountSummary().getAccountType() == AccountSummary.AccountType.DIS_MORTGAGE)) {
			// Hide grouping header for mortgages
			isClickable = false;
			// A zero-by-zero size hides the header row while the group keeps its place in the
			// list.
			holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		}
		// onCheckCanExpandOrCollapseGroup() reads this flag to decide whether the row reacts to clicks.
		holder.itemView.setClickable(isClickable);
	}
	
	private void bindTransaction(TransactionViewHolder holder, TransactionItem item, AccountSummary accountSummary) {
		// Euro accounts format amounts with formatCurrency, and every other currency uses
		// formatTwoDecimals.
		boolean useEuroCharacter = accountSummary.getCurrencyType() == AccountSummary.CurrencyType.EURO;
		
		// Standard transactions are checked first, so an item holding both kinds renders as
		// standard.
		if (item.getStandardTransaction() != null) {
			StandardTransaction transaction = item.getStandardTransaction();
			
			// Only SEPA rows get a transaction model and request data built from the account
			// number and the SEPA fields, and only they are enabled; other standard rows are
			// disabled.
			if (transaction.isSepa()) {
				((AccountDetailsItemView) holder.itemView).setTransactionModel(item);
				((AccountDetailsItemView) holder.itemView).setSepaRequestData(new StringRecord(accountSummary.getAccountNumber(), transaction.getSepaType(), transaction.getSepaSeq(), transaction.getSepaDate(), transaction.getSign()));
				((AccountDetailsItemView) holder.itemView).enable();
			} else {
				((AccountDetailsItemView) holder.itemView).disable();
			}
			
			((AccountDetailsItemView) holder.itemView).setDate(String.valueOf(dateFormat.format(transaction.getDate())));
			((AccountDetailsItemView) holder.itemView).setAmount(String.valueOf(useEuroCharacter ? MoneyFormatter.formatCurrency(transaction.getSign() + transaction.getAmount()) : MoneyFormatter.formatTwoDecimals(transaction.getSign() + transaction.getAmount())));
			((AccountDetailsItemView) holder.itemView).setAccount(String.valueOf(transaction.getDescription()));
			((AccountDetailsItemView) holder.itemView).setBalance(String.valueOf(useEuroCharacter ? MoneyFormatter.formatCurrency(transaction.getBalance()) : MoneyFormatter.formatTwoDecimals(transaction.getBalance())));
			
		} else if (item.getPendingTransaction() != null) {
			// Pending rows clear the transaction model, show no balance and stay disabled, and a
			// PENDING type puts a minus sign before the formatted amount.
			PendingTransaction transaction = item.getPendingTransaction();
			
			((AccountDetailsItemView) holder.itemView).setTransactionModel(null);
			
			((AccountDetailsItemView) holder.itemView).setDate(String.valueOf(dateFormat.format(transaction.getTransactionDate())));
			((AccountDetailsItemView) holder.itemView).setAmount(String.format("%s%s", (transaction.getTransactionType() == PendingTransaction.TransactionType.PENDING) ? "-" : "", useEuroCharacter ? MoneyFormatter.formatCurrency(transaction.getAmount()) : MoneyFormatter.formatTwoDecimals(transaction.getAmount())));
			((AccountDetailsItemView) holder.itemView).setAccount(String.valueOf(transaction.getDescription()));
			((AccountDetailsItemView) holder.itemView).setBalance("");
			((AccountDetailsItemView) holder.itemView).disable();
		}
	}
	
	private void bindVisaTransaction(VisaTransactionViewHolder holder, TransactionItem item, AccountSummary accountSummary) {
		// If the item holds no Visa transaction, the row keeps the text from its previous bind.
		if (item.getVisaTransaction() == null) {
			return;
		}
		
		VisaTransaction transaction = item.getVisaTransaction();
		boolean useEuroCharacter = accountSummary.getCurrencyType() == AccountSummary.CurrencyType.EURO;
		
		// Purchase and posting dates go through dateFormat and are inserted into their label
		// strings.
		holder.txtPurchasedDate.setText(String.format(context.getResources().getString(R.string.account_details_header_visa_purchase_date), dateFormat.format(transaction.getDate())));
		holder.txtPostedDate.setText(String.format(context.getResources().getString(R.string.account_details_header_visa_post_date), dateFormat.format(transaction.getPostingDate())));
		
		// Euro accounts show the euro-converted amount and others show the transaction's own
		// amount, each with its sign.
		holder.txtAmount.setText(useEuroCharacter ? MoneyFormatter.formatCurrency(transaction.getSign() + transaction.getEuroAmount()) : MoneyFormatter.formatTwoDecimals(transaction.getSign() + transaction.getAmount()));
		
		// The long description with currency, original amount and rate appears only for a euro
		// account whose transaction currency is not EUR: a euro account with a USD transaction
		// gets it, and a non-euro account never does.
		if (!useEuroCharacter || transaction.getCurrency().equals("EUR")) {
			holder.txtDescription.setText(transaction.getDescription());
		} else {
			holder.txtDescription.setText(String.format(context.getResources().getString(R.string.visa_transaction_non_euro_description),
					transaction.getDescription(),
					transaction.getCurrency(),
					transaction.getAmount(),
					transaction.getCurrencyRate()));
		}
	}
	
	private void bindMortgageStatement(MortgageStatementViewHolder holder, TransactionItem item) {
		// This is non-null here, since getChildItemViewType chooses type 2 only when
		// getStatement() is set.
		MortgageStatement statement = item.getStatement();
		
		// Remaining Balance
		String remainingBalance = statement.getBalance() != null ?
				MoneyFormatter.formatCurrency(statement.getBalance()) :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtRemainingBalance.setText(remainingBalance);
		
		// Arrears Amount
		String arrears = "\u20ac0.00";
		
		// The arrears text stays at zero euros when the amount is null, parses to exactly zero or
		// fails to parse.
		if (statement.getArrearsAmount() != null) {
			try {
				// Commas are stripped only for parsing. Example: "-1,250.00" parses to -1250.0, so
				// the prepaid string is used and "1,250.00" goes to formatCurrency, with the minus
				// removed but the commas kept.
				double value = Double.parseDouble(statement.getArrearsAmount().replace(",", ""));
				
				if (value < 0) {
					// Prepaid
					arrears = String.format(context.getResources().getString(R.string.account_detail_arrears_prepaid), MoneyFormatter.formatCurrency(statement.getArrearsAmount().replace("-", "")));
				} else if (value > 0) {
					// Arrears
					arrears = String.format(context.getResources().getString(R.string.account_detail_arrears), MoneyFormatter.formatCurrency(statement.getArrearsAmount().replace("-", "")));
				}
			} catch (NumberFormatException e) {
				// An unparseable amount only prints the stack trace and keeps the zero default.
				e.printStackTrace();
			}
		}
		
		// Status
		String status = statement.getLoanStatus() != null ?
				statement.getLoanStatus() :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtStatus.setText(status);
		holder.txtArrears.setText(arrears);
		
		// Every field from here on follows one rule: a null value shows default_empty_field, money
		// goes through formatCurrency, dates go through shortDateFormat, and other values are
		// converted to text.
		String branch = statement.getBranchNsc() != null ?
				statement.getBranchNsc() + "" :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtBranch.setText(branch);
		
		// Repayment date
		String repaymentDate = statement.getRepayDate() != null ?
				shortDateFormat.format(statement.getRepayDate()) :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtRepaymentDate.setText(repaymentDate);
		
		String principalInterest = statement.getPrincipalInterest() != null ?
				MoneyFormatter.formatCurrency(statement.getPrincipalInterest()) :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtPrincipalAndInterest.setText(principalInterest);
		
		String insurance = statement.getInsurance() != null ?
				MoneyFormatter.formatCurrency(statement.getInsurance()) :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtInsurance.setText(insurance);
		
		String total = statement.getTotalAmount() != null ?
				MoneyFormatter.formatCurrency(statement.getTotalAmount()) :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtTotal.setText(total);
		
		String agreedPayment = statement.getAgreedPayment() != null ?
				MoneyFormatter.formatCurrency(statement.getAgreedPayment()) :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtAgreedPayment.setText(agreedPayment);
		
		String productType = statement.getProductType() != null ?
				statement.getProductType() + "" :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtMortgageType.setText(productType);
		
		String startDate = statement.getProductStartDate() != null ?
				shortDateFormat.format(statement.getProductStartDate()) :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtProductStart.setText(startDate);
		
		// The raw rate gets a percent sign appended, so 3.5 becomes "3.5%".
		String interestRate = statement.getInterestRate() != null ?
				statement.getInterestRate() + "%" :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtInterestRate.setText(interestRate);
		
		String originalAmount = statement.getOriginalLoanAmount() != null ?
				MoneyFormatter.formatCurrency(statement.getOriginalLoanAmount()) :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtOriginalLoanAmount.setText(originalAmount);
		
		String amountIssued = statement.getAmountIssued() != null ?
				MoneyFormatter.formatCurrency(statement.getAmountIssued()) :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtAmountIssued.setText(amountIssued);
		
		String openDate = statement.getOpenDate() != null ?
				shortDateFormat.format(statement.getOpenDate()) :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtOpenDate.setText(openDate);
		
		String maturityDate = statement.getMaturityDate() != null ?
				shortDateFormat.format(statement.getMaturityDate()) :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtMaturityDate.setText(maturityDate);
		
		String flexiFeatureEndDate = statement.getFlexiFeatureEndDate() != null ?
				shortDateFormat.format(statement.getFlexiFeatureEndDate()) :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtFlexiFeatureEndDate.setText(flexiFeatureEndDate);
		
		// Both terms are inserted into the account_details_header_term format string.
		String originalTerm = statement.getOriginalTerm() != null ?
				String.format(context.getResources().getString(R.string.account_details_header_term), statement.getOriginalTerm()) :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtOriginalTerm.setText(originalTerm);
		
		String remainingTerm = statement.getRemainingTerm() != null ?
				String.format(context.getResources().getString(R.string.account_details_header_term), statement.getRemainingTerm()) :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtRemainingTerm.setText(remainingTerm);
		
		String trsStatus = statement.getTrsStatus() != null ?
				statement.getTrsStatus() :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtTaxReliefAtSource.setText(trsStatus);
		
		String trsAmount = statement.getTrsAmount() != null ?
				MoneyFormatter.formatCurrency(statement.getTrsAmount()) :
				context.getResources().getString(R.string.default_empty_field);
		holder.txtTrsAmount.setText(trsAmount);
	}
	
	/**
	 * onHookGroupExpand and onHookGroupCollapse call itemListener only when toggle is true.
	 */
	public void clearItemListener() {
		itemListener = null;
	}
	
	@Override
	public boolean onCheckCanExpandOrCollapseGroup(AccountDetailsAdapter.BaseViewHolder holder, int groupPosition, int childPosition, int x, boolean isTouchOnDragHandle) {
		// Both conditions must hold, and bindSectionHeader clears clickable on mortgage headers,
		// which blocks expanding them.
		return (holder.itemView.isEnabled() && holder.itemView.isClickable());
	}
	
	@Override
	public boolean onHookGroupExpand(int position, boolean toggle) {
		// Returning true lets the base class go ahead with the expansion whatever the toggle
		// value.
		super.onHookGroupExpand(position, toggle);
		if (toggle) {
			// The fragment gets the group position, and itemListener must not be null when toggle
			// is true.
			itemListener.onItemSelected(position);
		}
		return true;
	}
	
	@Override
	public boolean onHookGroupCollapse(int position, boolean toggle) {
		super.onHookGroupCollapse(position, toggle);
		if (toggle) {
			itemListener.onItemDeselected(position);
		}
		return true;
	}
	
	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// Only type 0 rows are AccountDetailsItemView, which this cast requires to implement
		// ShowHideListener; onShow and onHide pair with attach and detach.
		if (holder instanceof TransactionViewHolder) {
			((ShowHideListener) holder.itemView).onShow();
		}
	}
	
	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		if (holder instanceof TransactionViewHolder) {
			((ShowHideListener) holder.itemView).onHide();
		}
	}
	
	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
		Logger.verbose(this, "OnViewREcycled");
		if (holder instanceof FooterViewHolder) {
			// Drops the footer's event bus handler so a recycled footer no longer updates its
			// label.
			releaseAccountDetailHandler((FooterViewHolder) holder);
		}
	}
	
	/**
	 * Unregisters the account detail handler a footer registered on an earlier bind, if any.
	 */
	private void releaseAccountDetailHandler(FooterViewHolder holder) {
		if (holder.accountDetailHandler != null) {
			// Otto throws when unregistering an object it does not hold, so nulling the field
			// makes a second call do nothing.
			EventBus.getBus().unregister(holder.accountDetailHandler);
			holder.accountDetailHandler = null;
		}
	}
	
	/**
	 * Base for every child holder; all child layouts, including the code-built
	 * AccountDetailsItemView, must contain the divider id.
	 */
	public class ItemViewHolder extends AbstractExpandableItemViewHolder {
		@BindView(R.id.account_details_item_divider)
		View vDivider;
		
		public ItemViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
		
	}
	
	public class ItemGroupViewHolder extends BaseViewHolder {
		@BindView(R.id.account_details_list_item_header_title)
		TextView txtSectionTitle;
		
		ItemGroupViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
	
	public class FooterViewHolder extends BaseViewHolder {
		@BindView(R.id.MoreTransactionsButton)
		ViewGroup mButtonShowMore;
		@BindView(R.id.ShowOlderTransactionsButton)
		ViewGroup mButtonShowOlder;
		@BindView(R.id.EndOfTransactionHistoryLabel)
		TextView mTvNoMoreTransactions;
		@BindView(R.id.NoTransactionHistoryLabel)
		TextView mTvNoTransactionsBeforeLoadMore;
		/**
		 * The event bus handler registered by the last bind, or null; releaseAccountDetailHandler
		 * is the only place that removes it.
		 */
		Object accountDetailHandler;
		
		FooterViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
		
		@OnClick({R.id.MoreTransactionsButton, R.id.ShowOlderTransactionsButton})
		public void onShowMoreClicked(View view) {
			Logger.debug(this, "Show More clicked");
			// The listener must already be set. The clicked button and its descendants are then
			// disabled until requestFooterReset and the next footer bind re-enable them.
			showMoreListener.onShowMore();
			ViewUtils.setEnabledRecursively(view, false);
		}
	}
	
	/**
	 * Adds no bound fields, because bindTransaction fills its AccountDetailsItemView through
	 * setters.
	 */
	public class TransactionViewHolder extends AccountDetailsAdapter.ItemViewHolder {
		TransactionViewHolder(View itemView) {
			super(itemView);
		}
	}
	
	public class VisaTransactionViewHolder extends AccountDetailsAdapter.ItemViewHolder {
		@BindView(R.id.account_details_visa_item_purchased_date)
		TextView txtPurchasedDate;
		@BindView(R.id.account_details_visa_item_posted_date)
		TextView txtPostedDate;
		@BindView(R.id.account_details_visa_item_amount)
		TextView txtAmount;
		@BindView(R.id.account_details_visa_item_description)
		TextView txtDescription;
		
		VisaTransactionViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
	
	public class MortgageStatementViewHolder extends AccountDetailsAdapter.ItemViewHolder {
		@BindView(R.id.RemainingBalanceAmount)
		TextView txtRemainingBalance;
		@BindView(R.id.ArrearsPrepaymentsDetails)
		TextView txtArrears;
		@BindView(R.id.StatusDetails)
		TextView txtStatus;
		@BindView(R.id.BranchNSCDetails)
		TextView txtBranch;
		@BindView(R.id.RepaymentDateDetails)
		TextView txtRepaymentDate;
		@BindView(R.id.PrincipalInterestDetails)
		TextView txtPrincipalAndInterest;
		@BindView(R.id.InsuranceDetails)
		TextView txtInsurance;
		@BindView(R.id.TotalDetails)
		TextView txtTotal;
		@BindView(R.id.AgreedPaymentDetails)
		TextView txtAgreedPayment;
		@BindView(R.id.MortgageTypeDetails)
		TextView txtMortgageType;
		@BindView(R.id.ProductStartDateDetails)
		TextView txtProductStart;
		@BindView(R.id.InterestRateInfoDetails)
		TextView txtInterestRate;
		@BindView(R.id.OriginalLoanAmountDetails)
		TextView txtOriginalLoanAmount;
		@BindView(R.id.AmountIssuedDetails)
		TextView txtAmountIssued;
		@BindView(R.id.OpenDateDetails)
		TextView txtOpenDate;
		@BindView(R.id.MaturityDateDetails)
		TextView txtMaturityDate;
		@BindView(R.id.FlexiFeatureEndDateDetails)
		TextView txtFlexiFeatureEndDate;
		@BindView(R.id.OriginalTermDetails)
		TextView txtOriginalTerm;
		@BindView(R.id.RemainingTermDetails)
		TextView txtRemainingTerm;
		@BindView(R.id.TaxReliefSourceDetails)
		TextView txtTaxReliefAtSource;
		@BindView(R.id.TRSAmountDetails)
		TextView txtTrsAmount;
		
		MortgageStatementViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
	
	/**
	 * Common type for header and footer holders, so onBindGroupViewHolder tells them apart with
	 * instanceof.
	 */
	abstract static class BaseViewHolder extends AbstractExpandableItemViewHolder {
		BaseViewHolder(View itemView) {
			super(itemView);
		}
	}
	
	/**
	 * Call this before any footer button can be clicked.
	 */
	public void setShowMoreListener(OnShowMoreListener listener) {
		showMoreListener = listener;
	}
	
	/**
	 * The constant names are compared with group names to find the footer, so the last group must
	 * be named exactly LOAD_MORE or NO_MORE.
	 */
	public enum LoadMoreState {
		LOAD_MORE, NO_MORE
	}
	
	public interface OnShowMoreListener {
		void onShowMore();
	}
}
