/*
 * Feeds an expandable RecyclerView with one account's transaction sections. Position 0 is the
 * account header, or the filter header when that section carries a filter. Middle sections group
 * standard, card or mortgage rows, and a last section named after a FooterState is the footer.
 * Type methods pick each position's view type, create methods inflate its holder, and bind methods
 * fill it from the section or item there. Taps leave through listeners set after construction, and
 * user expand and collapse go to the selection callback. Binds share the IBAN-panel flag, a
 * Calendar and the last bound mortgage statement.
 */
package ie.calronia.ptsbandroid.adapters;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import app.api.services.AccountApi;
import app.bus.EventBus;

import ie.calronia.api.models.AccountDetail;
import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.MortgageStatement;
import ie.calronia.api.models.PendingTransaction;
import ie.calronia.api.models.StandardTransaction;
import ie.calronia.api.models.VisaTransaction;
import ie.calronia.api.models.events.AccountDetailEvent;
import ie.calronia.ptsbandroid.adapters.callbacks.ItemEventListener;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.models.CustomStatementFilter;
import ie.calronia.ptsbandroid.models.StringRecord;
import ie.calronia.ptsbandroid.models.TransactionGroup;
import ie.calronia.ptsbandroid.models.TransactionItem;
import ie.calronia.ptsbandroid.ui.views.AccountDetailsItemView;
import ie.calronia.ptsbandroid.ui.views.ShowHideListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for use with Filtering.
 */
public class FilterTransactionsAdapter
        extends AbstractExpandableItemAdapter<FilterTransactionsAdapter.BaseViewHolder, FilterTransactionsAdapter.ItemViewHolder>
{
    /**
     * Statement from the most recently bound mortgage row, shared across binds. bindHeader reads
     * it to fill IBAN and BIC for HOGAN_MORTGAGE and DIS_MORTGAGE accounts, so for those accounts
     * the panel text is only set once some mortgage child has been bound.
     */
    MortgageStatement mortgageStatement;
    /**
     * Used for resources, colours, toasts and the clipboard service. It is also passed to new
     * AccountDetailsItemView rows, which are built in code rather than through the parent's
     * inflater.
     */
    Context context;
    /**
     * One Calendar reused by every header bind. bindHeader sets it to the next payment date and
     * reads it back a few lines later to format nextPaymentText.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Held by reference as passed in; each section's index in this list is its group position.
     */
    private List<TransactionGroup> sections;
    /**
     * Whether the header's IBAN/BIC panel is open. It starts from the constructor argument, and
     * the holder's expand and collapse methods change it. bindHeader reads it to reopen the panel
     * without animation, so the state outlives a recycled header view.
     */
    private boolean ibanExpanded;
    /**
     * The date formats are per-adapter SimpleDateFormat instances, which are not thread-safe, and
     * they are only touched from bind code. Locale.UK fixes the month abbreviations used by the
     * MMM patterns whatever the device language.
     */
    private SimpleDateFormat dotDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.UK);
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM yy", Locale.UK);
    private SimpleDateFormat longDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.UK);
    /**
     * Used only for parsing: bindCustomHeader reads the filter's from and to dates in dd/MM/yyyy
     * and reprints them with longDateFormat's dd MMM yyyy.
     */
    private SimpleDateFormat slashDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
    /**
     * Same pattern as shortDateFormat but a separate instance. It formats mortgage statement dates
     * and deposit maturity dates.
     */
    private SimpleDateFormat statementDateFormat = new SimpleDateFormat("dd MMM yy", Locale.UK);
    /**
     * Receives the group position of each user-driven expand or collapse from the hook methods
     * near the end of the class.
     */
    private ItemEventListener selectionCallback;
    /**
     * actionListener and filterAgainListener are called straight from click handlers, so their
     * setters must run before the header buttons can be tapped. expandListener is null-checked at
     * each use.
     */
    private AccountActionListener actionListener;
    private ExpandListener expandListener;
    private FilterAgainListener   filterAgainListener;

    /**
     * The sections list is used as given and never copied, so later changes the caller makes to it
     * show up on the next bind. Stable ids are switched on here, which makes getGroupId() and getChildId() the
     * source of item identity.
     */
    public FilterTransactionsAdapter(Context context, List<TransactionGroup> sections,
                                     ItemEventListener selectionCallback, boolean ibanExpanded)
    {
        this.context = context;
        this.sections = sections;
        this.selectionCallback = selectionCallback;
        this.ibanExpanded = ibanExpanded;
        setHasStableIds(true);
    }

    /**
     * Null sections give zero groups, so nothing is laid out until a list is supplied; an empty
     * list also gives zero.
     */
    @Override
    public int getGroupCount()
    {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public int getChildCount(int groupPosition)
    {
        // The header and footer sections report their own transaction lists' size too, so every
        // section's list must be non-null, even if empty. A section's transactions are its
        // children; for example, a section with three transactions expands into three rows.
        if (sections == null || sections.isEmpty()) return 0;
        return sections.get(groupPosition).getTransactions().size();
    }

    /**
     * Section view types are 1 for the custom filter header (position 0 with a filter set) and 0
     * for the plain header (position 0 otherwise). The last section is type 44 when its name
     * equals a FooterState name, and every other section is type 2. These values must match the
     * branches in onCreateGroupViewHolder().
     */
    @Override
    public int getGroupItemViewType(int groupPosition)
    {
        // With no sections this returns 101, which onCreateGroupViewHolder() turns into an invisible item header.
        if (sections == null || sections.isEmpty()) return 101;

        // Type checks run in a fixed order, position 0 first, so a list with one section yields a
        // header even though that section is also the last. For example, five sections whose last
        // is named LOAD_MORE give types 0, 2, 2, 2, 44, or 1, 2, 2, 2, 44 when section 0 has a
        // filter.
        TransactionGroup transactionGroup = sections.get(groupPosition);


        if(groupPosition == 0 && transactionGroup.getCustomStatementFilter() != null)
        {
            return 1; // this is the custom filter header group
        }
        if (groupPosition == 0)
        {
            return 0; // this is the header group
        }
        else if (groupPosition == sections.size() - 1 && (transactionGroup.getGroupName().equals(FooterState.LOAD_MORE.name()) || transactionGroup.getGroupName().equals(FooterState.NO_MORE.name())))
        {
            // A last section with any other name falls through to type 2 and renders as an
            // ordinary titled group. equals is called on the last section's getGroupName(), so
            // that name must be non-null there.
            return 44; // this is the footer
        }
        else
        {
            return 2;
        }
    }
    
    /**
     * Inflates a section view for the type chosen by getGroupItemViewType(). Any unknown type, such as 101, gets an
     * INVISIBLE item header, which keeps its space in the layout.
     */
    @Override
    public BaseViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with attachToRoot false lets the parent supply layout params while
        // RecyclerView attaches the view itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if(viewType == 1)
        {
            View v = inflater.inflate(R.layout.filter_account_results_header, parent, false);
            // The holder constructors bind views through ButterKnife right away, so each layout
            // must contain every id its holder binds, or this call throws.
            return new CustomHeaderViewHolder(v);
        }
        else if(viewType == 0)
        {
            View v = inflater.inflate(R.layout.account_details_header, parent, false);
            return new HeaderViewHolder(v);
        }
        else if(viewType == 44)
        {
            View v = inflater.inflate(R.layout.account_details_footer, parent, false);
            return new FooterViewHolder(v);
        }else if(viewType == 2)
        {
            View v = inflater.inflate(R.layout.account_details_item_header, parent, false);
            return new ItemGroupViewHolder(v);
        }
        else
        {
            View v = inflater.inflate(R.layout.account_details_item_header, parent, false);
            v.setVisibility(View.INVISIBLE);
            return new ItemGroupViewHolder(v);
        }


    }

    /**
     * Creates a child holder for the type chosen by getChildItemViewType(): 1 for visa and 2 for mortgage. Any other
     * type gets a StandardTransactionViewHolder around a new AccountDetailsItemView.
     */
    @Override
    public ItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1)
        {
            View v = inflater.inflate(R.layout.account_details_visa_item, parent, false);
            return new VisaTransactionViewHolder(v);
        }
        else if(viewType == 2)
        {
            View v = inflater.inflate(R.layout.mortgage_account_details_item, parent, false);
            return new MortgageStatementViewHolder(v);
        }
        else
        {
            // Standard rows have no XML layout here: AccountDetailsItemView is built with the
            // adapter's context. ItemViewHolder binds the divider id as required, so that view
            // must contain account_details_item_divider.
            AccountDetailsItemView accountDetailsItemView = new AccountDetailsItemView(context);
            return new StandardTransactionViewHolder(accountDetailsItemView);
        }

    }

    /**
     * Sets the divider first, then dispatches on the holder's class. Each create branch builds one
     * holder class per view type, so the class always matches the type getChildItemViewType chose
     * for this position.
     */
    @Override
    public void onBindChildViewHolder(ItemViewHolder holder, int groupPosition, int childPosition,
                  int viewType)
    {
        if (sections == null || sections.isEmpty()) return;

        // The first row of each section hides its divider but keeps its space, and every later row
        // shows it. Both branches set visibility, so a recycled holder never keeps the previous
        // position's divider state.
        if (childPosition == 0)
        {
            holder.vDivider.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.vDivider.setVisibility(View.VISIBLE);
        }

        // The item and its section's account summary are both taken by position, so the two lists
        // must stay in step with the counts that getChildCount() reports.
        TransactionItem transactionItem = sections.get(groupPosition).getTransactions().get(childPosition);

        // Standard and card rows read the section's AccountSummary for its currency type, so a
        // section holding them must carry a summary. Mortgage rows need only the item.
        if (holder instanceof StandardTransactionViewHolder)
        {

            bindStandardTransaction((StandardTransactionViewHolder) holder, transactionItem,  sections.get(groupPosition).getAccountSummary());
        }
        else if (holder instanceof VisaTransactionViewHolder)
        {
            bindVisaTransaction((VisaTransactionViewHolder) holder, transactionItem,  sections.get(groupPosition).getAccountSummary());
        }
        else if(holder instanceof MortgageStatementViewHolder)
        {
            bindMortgageStatement((MortgageStatementViewHolder) holder, transactionItem);
        }
    }

    /**
     * Fills an AccountDetailsItemView from either a posted or a pending transaction; when both are
     * set, the posted one wins. An item with neither leaves the view as its last bind left it.
     */
    private void bindStandardTransaction(StandardTransactionViewHolder holder, TransactionItem transactionItem, AccountSummary accountSummary)
    {
        StandardTransaction standardTransaction = null;
        PendingTransaction standardPendingTransaction = null;

        // Only EURO accounts use formatCurrency. Every other currency type formats the same input
        // with formatTwoDecimals, here and in the other bind methods.
        boolean isCurrency = accountSummary.getCurrencyType() == AccountSummary.CurrencyType.EURO;

        if(transactionItem.getStandardTransaction() != null)
        {
            // Posted rows show their date as dd.MM.yyyy, the description as text and a formatted
            // running balance.
            standardTransaction =transactionItem.getStandardTransaction();

            // SEPA rows get the transaction model, an enabled view, and a StringRecord holding the
            // account number, SEPA type, sequence, date and sign, in that order. Other posted rows
            // are only disabled.
            if(standardTransaction.isSepa())
            {
                ((AccountDetailsItemView) holder.itemView).setTransactionModel(transactionItem);
                ((AccountDetailsItemView) holder.itemView).setSepaRequestData(new StringRecord(accountSummary.getAccountNumber() , standardTransaction.getSepaType(), standardTransaction.getSepaSeq(), standardTransaction.getSepaDate(), standardTransaction.getSign()));
                ((AccountDetailsItemView) holder.itemView).enable();
            }
            else
            {
                ((AccountDetailsItemView) holder.itemView).disable();
            }

            ((AccountDetailsItemView) holder.itemView).setDate(String.valueOf(dotDateFormat.format(standardTransaction.getDate())));
            ((AccountDetailsItemView) holder.itemView).setAmount(String.valueOf(isCurrency ? MoneyFormatter.formatCurrency(standardTransaction.getSign() + standardTransaction.getAmount()) : MoneyFormatter.formatTwoDecimals(standardTransaction.getSign() + standardTransaction.getAmount())));
            ((AccountDetailsItemView) holder.itemView).setAccount(String.valueOf(standardTransaction.getDescription()));

            ((AccountDetailsItemView) holder.itemView).setBalance(String.valueOf(isCurrency ? MoneyFormatter.formatCurrency(standardTransaction.getBalance()) : MoneyFormatter.formatTwoDecimals(standardTransaction.getBalance())));
        }
        else if(transactionItem.getPendingTransaction() != null)
        {
            // Pending rows clear the model, show an empty balance and are always disabled. Only
            // the PENDING type gets a leading minus: a PENDING amount formatted as X shows as -X,
            // and any other type shows X alone.
            standardPendingTransaction = transactionItem.getPendingTransaction();
            ((AccountDetailsItemView) holder.itemView).setTransactionModel(null);
            ((AccountDetailsItemView) holder.itemView).setDate(String.valueOf(dotDateFormat.format(standardPendingTransaction.getTransactionDate())));

            ((AccountDetailsItemView) holder.itemView).setAmount(String.format("%s%s", standardPendingTransaction.getTransactionType() == PendingTransaction.TransactionType.PENDING ? "-" : "", isCurrency ? MoneyFormatter.formatCurrency(standardPendingTransaction.getAmount()) : MoneyFormatter.formatTwoDecimals(standardPendingTransaction.getAmount())));

            ((AccountDetailsItemView) holder.itemView).setAccount(String.valueOf(standardPendingTransaction.getDescription()));
            ((AccountDetailsItemView) holder.itemView).setBalance("");
            ((AccountDetailsItemView) holder.itemView).disable();
        }

    }

    /**
     * Writes the purchase date, posting date, amount and description into a card row. An item
     * without a VisaTransaction leaves the row unchanged, and the summary's currency type chooses
     * both the amount source and the description form.
     */
    private void bindVisaTransaction(VisaTransactionViewHolder holder, TransactionItem transactionItem, AccountSummary accountSummary)
    {
        VisaTransaction visaTransaction = null;

        if(transactionItem.getVisaTransaction() != null)
        {
            visaTransaction = transactionItem.getVisaTransaction();

            // Euro accounts show the sign with getEuroAmount through formatCurrency. Other
            // accounts show the sign with the raw getAmount through formatTwoDecimals.
            boolean isCurrencyEur = accountSummary.getCurrencyType() == AccountSummary.CurrencyType.EURO;


            // Each date label is a resource pattern given the dd.MM.yyyy date as its single
            // argument.
            holder.txtPurchasedDate.setText(String.format(context.getResources().getString(R.string.account_details_header_visa_purchase_date),dotDateFormat.format(visaTransaction.getDate())));
            holder.txtPostedDate.setText(String.format(context.getResources().getString(R.string.account_details_header_visa_post_date),dotDateFormat.format(visaTransaction.getPostingDate())));

            holder.txtAmount.setText(isCurrencyEur ? MoneyFormatter.formatCurrency(visaTransaction.getSign() + visaTransaction.getEuroAmount()) : MoneyFormatter.formatTwoDecimals(visaTransaction.getSign() + visaTransaction.getAmount()));


            //handle description
            if(isCurrencyEur)
            {
                // On euro accounts, a purchase in another currency shows its description, currency
                // code, foreign amount and rate, passed to visa_transaction_non_euro_description
                // in that order. EUR purchases, and every purchase on a non-euro account, show the
                // bare description. getCurrency() must be non-null on euro accounts, because
                // equals is called on it.
                if(visaTransaction.getCurrency().equals("EUR"))
                {
                    holder.txtDescription.setText(visaTransaction.getDescription());
                }
                else
                {
                    holder.txtDescription.setText(String.format(context.getResources().getString(R.string.visa_transaction_non_euro_description), visaTransaction.getDescription(), visaTransaction.getCurrency(), visaTransaction.getAmount(),  visaTransaction.getCurrencyRate()));
                }
            }
            else
            {
                holder.txtDescription.setText(visaTransaction.getDescription());
            }

        }
    }

    /**
     * Formats one statement into the row's 21 text views. Each is set on every bind to a value or
     * default_empty_field, so a recycled row shows nothing from an earlier statement. The
     * statement is non-null because getChildItemViewType only returns the mortgage type when
     * getStatement() is set. Storing it in the shared field comes first.
     */
    private void bindMortgageStatement(MortgageStatementViewHolder holder, TransactionItem transactionItem)
    {
        mortgageStatement = transactionItem.getStatement();

        // Arrears fall back to the literal €0.00 when the amount is null, parses to zero, or is
        // not a number. In the last case the stack trace is printed and binding continues.
        String arrears = "€0.00";
        if(mortgageStatement.getArrearsAmount() != null)
        {
            try
            {
                // Commas are removed only for the sign test. For example, "-1,234.56" parses to
                // -1234.56, which is below zero and picks the prepaid text. The value handed to
                // formatCurrency keeps its commas and only loses the minus: "1,234.56".
                double d = Double.parseDouble(mortgageStatement.getArrearsAmount().replace(",",""));

                // Negative values take the prepaid pattern and positive values the arrears
                // pattern, both fed the amount without its minus; exactly zero keeps the default.
                if (d < 0)
                {
                    arrears = String.format(context.getResources().getString(R.string.account_detail_arrears_prepaid), MoneyFormatter.formatCurrency(mortgageStatement.getArrearsAmount().replace("-", "")));
                }
                else if (d > 0)
                {
                    arrears = String.format(context.getResources().getString(R.string.account_detail_arrears), MoneyFormatter.formatCurrency(mortgageStatement.getArrearsAmount().replace("-", "")));
                }
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }

        holder.txtArrears.setText(arrears);

        // The money fields below go through formatCurrency whatever the account currency, unlike
        // the standard and card rows.
        String remainingBalance = mortgageStatement.getBalance() != null ? MoneyFormatter.formatCurrency(mortgageStatement.getBalance()) : context.getResources().getString(R.string.default_empty_field);
        holder.txtRemainingBalance.setText(remainingBalance);

        String status = mortgageStatement.getLoanStatus() != null ? mortgageStatement.getLoanStatus() : context.getResources().getString(R.string.default_empty_field);
        holder.txtStatus.setText(status);

        // Appending an empty string turns the branch NSC value into text whatever its type; the
        // product type below is handled the same way.
        String branch = mortgageStatement.getBranchNsc() != null ? mortgageStatement.getBranchNsc() +  "" : context.getResources().getString(R.string.default_empty_field);
        holder.txtBranch.setText(branch);

        // Statement dates print with statementDateFormat, dd MMM yy.
        String repaymentDate = mortgageStatement.getRepayDate() != null ? statementDateFormat.format(mortgageStatement.getRepayDate()) : context.getResources().getString(R.string.default_empty_field);
        holder.txtRepaymentDate.setText(repaymentDate);

        String principalAndInterest = mortgageStatement.getPrincipalInterest() != null ? MoneyFormatter.formatCurrency(mortgageStatement.getPrincipalInterest()) : context.getResources().getString(R.string.default_empty_field);
        holder.txtPrincipalAndInterest.setText(principalAndInterest);

        String insurance =  mortgageStatement.getInsurance() != null ? MoneyFormatter.formatCurrency(mortgageStatement.getInsurance()) : context.getResources().getString(R.string.default_empty_field);
        holder.txtInsurance.setText(insurance);

        String total = mortgageStatement.getTotalAmount() != null ? MoneyFormatter.formatCurrency(mortgageStatement.getTotalAmount()) : context.getResources().getString(R.string.default_empty_field);
        holder.txtTotal.setText(total);

        String agreedPayment = mortgageStatement.getAgreedPayment() != null ? MoneyFormatter.formatCurrency(mortgageStatement.getAgreedPayment()) : context.getResources().getString(R.string.default_empty_field);
        holder.txtAgreedPayment.setText(agreedPayment);

        String mortgageType = mortgageStatement.getProductType() != null ? mortgageStatement.getProductType() + "" : context.getResources().getString(R.string.default_empty_field);
        holder.txtMortgageType.setText(mortgageType);

        String productStart = mortgageStatement.getProductStartDate() != null ? statementDateFormat.format(mortgageStatement.getProductStartDate()) : context.getResources().getString(R.string.default_empty_field);
        holder.txtProductStart.setText(productStart);


        // The rate is shown as given, with a percent sign appended and no rounding or formatting;
        // a value of 3.5 shows as 3.5%.
        String interestRate = mortgageStatement.getInterestRate() != null ? mortgageStatement.getInterestRate() + "%" : context.getResources().getString(R.string.default_empty_field);
        holder.txtInterestRate.setText(interestRate);

        String originalLoanAmount = mortgageStatement.getOriginalLoanAmount() != null ? MoneyFormatter.formatCurrency(mortgageStatement.getOriginalLoanAmount()) : context.getResources().getString(R.string.default_empty_field);
        holder.txtOriginalLoanAmount.setText(originalLoanAmount);

        String amountIssued =  mortgageStatement.getAmountIssued() != null ? MoneyFormatter.formatCurrency(mortgageStatement.getAmountIssued()) : context.getResources().getString(R.string.default_empty_field);
        holder.txtAmountIssued.setText(amountIssued);

        String openDate = mortgageStatement.getOpenDate() != null ? statementDateFormat.format(mortgageStatement.getOpenDate()) : context.getResources().getString(R.string.default_empty_field);
        holder.txtOpenDate.setText(openDate);

        String maturityDate = mortgageStatement.getMaturityDate() != null ? statementDateFormat.format(mortgageStatement.getMaturityDate()) : context.getResources().getString(R.string.default_empty_field);
        holder.txtMaturityDate.setText(maturityDate);

        String flexiFeatureEndDate = mortgageStatement.getFlexiFeatureEndDate() != null ? statementDateFormat.format(mortgageStatement.getFlexiFeatureEndDate()) : context.getResources().getString(R.string.default_empty_field);
        holder.txtFlexiFeatureEndDate.setText(flexiFeatureEndDate);

        // Both terms go through the account_details_header_term pattern, with the raw term as its
        // one argument.
        String originalTerm = mortgageStatement.getOriginalTerm() != null ? String.format(context.getResources().getString(
                R.string.account_details_header_term), mortgageStatement.getOriginalTerm()) : context.getResources().getString(R.string.default_empty_field);
        holder.txtOriginalTerm.setText(originalTerm);

        String remainingTerm =  mortgageStatement.getRemainingTerm() != null ?  String.format(context.getResources().getString(
                R.string.account_details_header_term), mortgageStatement.getRemainingTerm()) : context.getResources().getString(R.string.default_empty_field);
        holder.txtRemainingTerm.setText(remainingTerm);

        // The tax relief status is shown as plain text, while its amount below is formatted as
        // currency.
        String taxReliefAtSource = mortgageStatement.getTrsStatus() != null ? mortgageStatement.getTrsStatus() : context.getResources().getString(R.string.default_empty_field);
        holder.txtTaxReliefAtSource.setText(taxReliefAtSource);

        String trsAmount = mortgageStatement.getTrsAmount() != null ?  MoneyFormatter.formatCurrency(mortgageStatement.getTrsAmount()) : context.getResources().getString(R.string.default_empty_field);
        holder.txtTrsAmount.setText(trsAmount);
    }

    /**
     * Dispatches on holder class: title groups, the filter header, the account header or the
     * footer. The footer branch chooses between its load-more and end-of-history states from the
     * section's name. Every footer branch sets the visibility of all four footer views, so a
     * recycled footer shows no stale state.
     */
    @Override
    public void onBindGroupViewHolder(BaseViewHolder holder, int groupPosition, int viewType)
    {
        if (sections == null || sections.isEmpty()) return;


        TransactionGroup transactionGroup = sections.get(groupPosition);
        if(holder instanceof  ItemGroupViewHolder) {
            bindItemGroup((ItemGroupViewHolder) holder, transactionGroup);
        }
        else if(holder instanceof CustomHeaderViewHolder)
        {
            bindCustomHeader((CustomHeaderViewHolder) holder, transactionGroup);
        }
        else if (holder instanceof HeaderViewHolder)
        {
            bindHeader((HeaderViewHolder) holder, transactionGroup);
        }
        else if  (holder instanceof FooterViewHolder)
        {
            final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

            // LOAD_MORE looks at section 1, the first after the header, to choose what to show.
            // That index always exists: a footer is only typed for a last section at a position
            // other than 0, so there are at least two sections.
            if(transactionGroup.getGroupName().equals(FooterState.LOAD_MORE.name()))
            {
                Logger.log(this, "LOAD_MORE");

                //remove no more transactions
                footerViewHolder.mTvNoMoreTransactions.setVisibility(View.GONE);

                // With sections [header, footer], section 1 is the footer itself, so its own empty
                // list shows the no-history label and the show-older button. With [header, group
                // of 5, footer], only the show-more button appears.
                if(sections.get(1).getTransactions().size() <= 0)
                {
                    Logger.log(this, "No trnasactions");

                    footerViewHolder.mTvNoTransactionsBeforeLoadMore.setVisibility(View.VISIBLE);
                    footerViewHolder.mTvNoMoreTransactions.setVisibility(View.GONE);

                    footerViewHolder.mButtonShowMore.setVisibility(View.GONE);

                    footerViewHolder.mButtonShowOlder.setVisibility(View.VISIBLE);


                    // The detail and summary are taken from the footer section if set, otherwise
                    // from the first section in list order that holds one. The break at the top of
                    // each loop ends the scan as soon as a value is found.
                    AccountDetail detailCopy = transactionGroup.getAccountDetail();
                    for(TransactionGroup transactionGroupLoop: sections) {
                        if (detailCopy != null) break;
                        if(transactionGroupLoop.getAccountDetail() != null)
                        {
                            detailCopy = transactionGroupLoop.getAccountDetail();
                        }
                    }

                    AccountSummary accountSummaryCopy = transactionGroup.getAccountSummary();
                    for(TransactionGroup transactionGroupLoop: sections) {
                        if (accountSummaryCopy != null) break;
                        if(transactionGroupLoop.getAccountSummary() != null)
                        {
                            accountSummaryCopy = transactionGroupLoop.getAccountSummary();
                        }
                    }

                    // With no summary anywhere, the label keeps its current text. Non-ACTIVE
                    // accounts, and ACTIVE ones whose detail is already known, get the 90-day text
                    // at once.
                    if(accountSummaryCopy != null)
                    {
                        if (accountSummaryCopy.getAccountType() != AccountSummary.AccountType.ACTIVE)
                        {
                            footerViewHolder.mTvNoTransactionsBeforeLoadMore.setText(footerViewHolder.mTvNoTransactionsBeforeLoadMore.getResources().getString(R.string.account_details_no_transactions_90_days_label));
                        }
                        else
                        {
                            if(detailCopy != null)
                                footerViewHolder.mTvNoTransactionsBeforeLoadMore.setText(footerViewHolder.mTvNoTransactionsBeforeLoadMore.getResources().getString(R.string.account_details_no_transactions_90_days_label));
                            else
                            {
                                // A one-off Otto subscriber: it reacts only to AccountDetailEvent
                                // with request code 20, unregisters itself on the first such
                                // event, then sets the 90-day text. Events with other codes are
                                // ignored and leave it registered. The header's IBAN lookups use
                                // the same code, so a reply to any of these requests satisfies
                                // every subscriber waiting on it.
                                Object accountDetailGetter = new Object() {
                                    @Subscribe
                                    public void onAccountDetail(AccountDetailEvent event) {
                                        if (event.getRequestCode() == 20) {
                                            EventBus.getBus().unregister(this);
                                            Logger.log(this, "active account getter SUCCESS");

                                            AccountDetail accountDetail = event.getAccountDetail();
                                            footerViewHolder.mTvNoTransactionsBeforeLoadMore.setText(footerViewHolder.mTvNoTransactionsBeforeLoadMore.getResources().getString(R.string.account_details_no_transactions_90_days_label));
                                        }
                                    }

                                };

                                // Registering before sending means the subscriber is already in
                                // place whenever the event is posted. Each bind that reaches this
                                // branch registers its own subscriber and issues its own request.
                                EventBus.getBus().register(accountDetailGetter);
                                // The analytics page prefix is passed as both of the first two
                                // arguments; the last argument is the request code the subscriber
                                // filters on.
                                AccountApi.getAccountDetail(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().getPrefixedPage(), accountSummaryCopy.getAccountNumber(), 20);
                            }

                        }
                    }

                }
                else
                {
                    // Section 1 has rows, so only the show-more button stays visible.
                    Logger.log(this, "Transactions");
                    footerViewHolder.mTvNoTransactionsBeforeLoadMore.setVisibility(View.GONE);
                    footerViewHolder.mTvNoMoreTransactions.setVisibility(View.GONE);

                    footerViewHolder.mButtonShowMore.setVisibility(View.VISIBLE);

                    footerViewHolder.mButtonShowOlder.setVisibility(View.GONE);
                }
            }
            else if(transactionGroup.getGroupName().equals(FooterState.NO_MORE.name()))
            {
                // End of history: both buttons and the no-history label are hidden, and only the
                // end label shows. A footer holder is only bound to sections named LOAD_MORE or
                // NO_MORE, so no other name reaches this code.
                Logger.log(this, "NO_MORE");

                footerViewHolder.mTvNoTransactionsBeforeLoadMore.setVisibility(View.GONE);

                //button load more
                footerViewHolder.mButtonShowMore.setVisibility(View.GONE);

                footerViewHolder.mButtonShowOlder.setVisibility(View.GONE);

                footerViewHolder.mTvNoMoreTransactions.setVisibility(View.VISIBLE);
            }


        }

    }

    /**
     * Builds the filter summary from the section's CustomStatementFilter and AccountSummary: date
     * range, description, amount condition, account name and last four digits. Both are
     * dereferenced without checks. getGroupItemViewType only picks this holder when the filter is
     * set, and the section must also carry a summary.
     */
    private void bindCustomHeader(CustomHeaderViewHolder holder, TransactionGroup transactionGroup) {

        CustomStatementFilter customStatementDataModel = transactionGroup.getCustomStatementFilter();
        AccountSummary account = transactionGroup.getAccountSummary();

        String dateRangeLabel = "";
        String descriptionLabel = "";
        String amountLabel = "";
        String accountName = "";
        String accountNumber = "";


        // Dates
        Date dateFrom = null;
        String dateFromLabel = "";
        Date dateTo = null;
        String dateToLabel = "";
        // A parse failure prints its stack trace and leaves that label empty. Both parses share
        // one try, so a bad from date also skips the to date and leaves both labels empty, while a
        // bad to date empties only its own label.
        try {
            dateFrom = slashDateFormat.parse(customStatementDataModel.getDateFrom());
            dateFromLabel = longDateFormat.format(dateFrom);

            dateTo = slashDateFormat.parse(customStatementDataModel.getDateTo());
            dateToLabel = longDateFormat.format(dateTo);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        // Each bound is formatted only when present, from String.valueOf of the filter value:
        // formatCurrency on euro accounts, formatTwoDecimals otherwise.
        boolean isCurrencyEur = account.getCurrencyType() == AccountSummary.CurrencyType.EURO;
        // headers
        String amountText = context.getResources().getString(R.string.account_details_custom_header_any);
        String customAmountFrom = "";
        String customAmountTo = "";
        String customAmountExact = "";
        if(customStatementDataModel.getAmountFrom() != null)
        {
            customAmountFrom = isCurrencyEur ? MoneyFormatter.formatCurrency(String.valueOf(customStatementDataModel.getAmountFrom())) : MoneyFormatter.formatTwoDecimals(String.valueOf(customStatementDataModel.getAmountFrom()));
        }
        if(customStatementDataModel.getAmountTo() != null)
        {
            customAmountTo = isCurrencyEur ? MoneyFormatter.formatCurrency(String.valueOf(customStatementDataModel.getAmountTo())) : MoneyFormatter.formatTwoDecimals(String.valueOf(customStatementDataModel.getAmountTo()));

        }
        if(customStatementDataModel.getAmountExact() != null)
        {
            customAmountExact = isCurrencyEur ? MoneyFormatter.formatCurrency(String.valueOf(customStatementDataModel.getAmountExact())) : MoneyFormatter.formatTwoDecimals(String.valueOf(customStatementDataModel.getAmountExact()));
        }

        Logger.log(this, "customStatementDataModel, from: " + customStatementDataModel.getAmountFrom()+ ", to: " + customStatementDataModel.getAmountTo());

        // Both bounds give the between pattern, one bound gives the from or to pattern, and none
        // leaves the any text. An exact amount then either replaces the any text with the exactly
        // pattern or is appended. For example, from 10 with exact 25 gives the from text, a space,
        // then the or-exactly pattern filled with 25.
        if(customStatementDataModel.getAmountFrom() != null && customStatementDataModel.getAmountTo() != null) {
            //handle multiple
            amountText = String.format(context.getResources().getString(R.string.account_details_custom_header_between), customAmountFrom, customAmountTo);
        }else if(customStatementDataModel.getAmountFrom() != null) {
            amountText = String.format(context.getResources().getString(R.string.account_details_custom_header_from), customAmountFrom);

        }else if(customStatementDataModel.getAmountTo() != null) {
            amountText = String.format(context.getResources().getString(R.string.account_details_custom_header_to), customAmountTo);
        }

        if(customStatementDataModel.getAmountExact() != null) {
            // amountText still equals the any text only when no bound was set, which makes this
            // comparison the no-range test.
            if(amountText.equals(context.getResources().getString(R.string.account_details_custom_header_any))) {
                amountText = String.format(context.getResources().getString(R.string.account_details_custom_header_exactly),customAmountExact);
            }else {
                String orExactlyText = context.getResources().getString(R.string.account_details_custom_header_or_exactly);
                // The range text and the or-exactly pattern are joined before formatting, so the
                // exact amount fills the or-exactly pattern's placeholder.
                amountText = String.format(amountText + " " + orExactlyText, customAmountExact);
            }
        }

        amountLabel = amountText;

        // A null description shows the any-description text; an empty string is shown as it is.
        if(customStatementDataModel.getDescription() == null) {
            descriptionLabel = context.getResources().getString(R.string.account_details_custom_header_any_description);
        }else
        {
            descriptionLabel = customStatementDataModel.getDescription();
        }

        // If both dates failed to parse, the range pattern receives two empty strings.
        dateRangeLabel = String.format(context.getResources().getString(R.string.account_details_custom_header_date_range), dateFromLabel, dateToLabel);

        accountName = account.getName();
        accountNumber = account.getLast4Digits();

        //set the values
        holder.txtAccountDateRange.setText(dateRangeLabel);
        holder.txtAccountDescription.setText(descriptionLabel);
        holder.txtAccountAmount.setText(amountLabel);
        holder.txtAccountName.setText(String.format(context.getResources().getString(R.string.account_details_custom_header_filter_results_account_name), accountName));

        holder.txtAccountNumber.setText(String.format(context.getResources().getString(R.string.account_details_custom_header_filter_account_number), accountNumber));


        //handle downloads button
        if(account.getAccountType() == AccountSummary.AccountType.ACTIVE || account.getAccountType() == AccountSummary.AccountType.VISA || account.getAccountType() == AccountSummary.AccountType.LOAN) {

            //handle when downloads button not shown right away
            if(transactionGroup.isDataLoaded())
            {
                // Only ACTIVE, VISA and LOAN accounts reach this block. Until the section reports
                // its data loaded, the button is INVISIBLE and keeps its space. The fade-in plays
                // only on the change to visible, so rebinding an already visible button does not
                // replay it.
                if(holder.btnDownload.getVisibility() != View.VISIBLE)
                {
                    holder.btnDownload.setVisibility(View.VISIBLE);
                    //fade the button in
                    holder.btnDownload.startAnimation(AnimationUtils.loadAnimation(holder.btnDownload.getContext(), R.anim.fade_in_500ms));
                }
            }
            else
            {
                holder.btnDownload.setVisibility(View.INVISIBLE);
            }


            // Set on each bind so the listener captures this bind's account. Other account types
            // get no listener or visibility change from this method.
            holder.btnDownload.setOnClickListener(v -> {
                FilterTransactionsAdapter.this.onDownloadClicked(account, v);
            });
        }

    }

    /**
     * Sets the section title. Mortgage sections are made non-clickable, and onCheckCanExpandOrCollapseGroup() checks that flag.
     */
    private void bindItemGroup( ItemGroupViewHolder holder, TransactionGroup transactionGroup )
    {
        holder.txtSectionTitle.setText(transactionGroup.getGroupName());
        Logger.log(this, "Setting section title to " + transactionGroup.getGroupName());

        //handle for mortage statements must not be clickable
        if(transactionGroup.getAccountSummary() != null && (transactionGroup.getAccountSummary().getAccountType() == AccountSummary.AccountType.HOGAN_MORTGAGE || transactionGroup.getAccountSummary().getAccountType() == AccountSummary.AccountType.DIS_MORTGAGE))
        {
            // Mortgage sections cannot be toggled by the user. All other sections, including those
            // with no summary, are made clickable again, which matters when a holder is recycled
            // between them.
            holder.itemView.setClickable(false);
        }
        else
        {
            holder.itemView.setClickable(true);
        }

    }

    /**
     * Base for every child holder. Its one bound field is the divider that onBindChildViewHolder() toggles.
     */
    public class ItemViewHolder extends AbstractExpandableItemViewHolder
    {
        @BindView(R.id.account_details_item_divider)
        View vDivider;


        ItemViewHolder(View v)
        {
            super(v);
            // ButterKnife picks the binding from the holder's runtime class. For card and mortgage
            // holders this call therefore already runs their subclass binding, which itself starts
            // with the divider.
            ButterKnife.bind(this,v);

        }
    }

    /**
     * The new-filter control is wired once in the constructor because it needs no account. The
     * download button is wired in bindCustomHeader on each bind.
     */
    public class CustomHeaderViewHolder extends BaseViewHolder
    {

        @BindView(R.id.filter_account_results_header_button_new_filter)
        RelativeLayout btnFilterAgain;
        @BindView(R.id.filter_account_results_header_date_range)
        TextView txtAccountDateRange;
        @BindView(R.id.filter_account_results_header_description)
        TextView txtAccountDescription;
        @BindView(R.id.filter_account_results_header_amount)
        TextView txtAccountAmount;
        @BindView(R.id.filter_account_results_header_name)
        TextView txtAccountName;
        @BindView(R.id.filter_account_results_header_number)
        TextView txtAccountNumber;
        @BindView(R.id.filter_account_results_header_button_download)
        Button btnDownload;

        CustomHeaderViewHolder(View v)
        {
            super(v);
            ButterKnife.bind(this,v);

            // Tapping the control calls filterAgainListener with no arguments, so that listener
            // must be set before the header is shown.
            btnFilterAgain.setOnClickListener(clickedView -> {
                FilterTransactionsAdapter.this.onFilterAgainClicked(clickedView);
            });
        }

    }

    /**
     * Title row for ordinary sections; onCreateGroupViewHolder also uses it, hidden, for unknown
     * view types.
     */
    public class ItemGroupViewHolder extends BaseViewHolder
    {
        @BindView(R.id.account_details_list_item_header_title)
        TextView txtSectionTitle;

        ItemGroupViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

        }
    }

    /**
     * Footer whose two buttons and two labels onBindGroupViewHolder shows or hides according to
     * the section's FooterState.
     */
    public class FooterViewHolder extends BaseViewHolder
    {
        @BindView(R.id.MoreTransactionsButton)
        ViewGroup mButtonShowMore;

        @BindView(R.id.ShowOlderTransactionsButton)
        ViewGroup mButtonShowOlder;

        @BindView(R.id.NoTransactionHistoryLabel)
        TextView mTvNoTransactionsBeforeLoadMore;

        @BindView(R.id.EndOfTransactionHistoryLabel)
        TextView mTvNoMoreTransactions;

        FooterViewHolder(View v)
        {
            super(v);
            ButterKnife.bind(this,v);
        }

        /**
         * Both buttons share this handler, which only logs and calls
         * ViewUtils.setEnabledRecursively on the tapped view with false. The footer bind sets
         * visibility only, never the enabled state.
         */
        @OnClick({R.id.MoreTransactionsButton, R.id.ShowOlderTransactionsButton})
        public void onShowMoreClicked(View v)
        {
            Logger.log(this, "Show More clicked");
            ViewUtils.setEnabledRecursively(v, false);
        }

    }

    /**
     * Account header with an expandable IBAN/BIC panel. The open state lives in the adapter's
     * ibanExpanded field rather than the holder, so it survives recycling and bindHeader restores
     * it.
     */
    public class HeaderViewHolder extends BaseViewHolder implements View.OnLongClickListener
    {
        /**
         * Start height for the collapse animation, in pixels, until expandIbanBic replaces it with
         * the toggle's current height.
         */
        private int ibanBicHeight = 80;

        @BindView(R.id.account_details_header_iban_button)
        TextView             txtIbanButton;
        @BindView(R.id.account_details_header_iban_bic_layout)
        LinearLayout         llIbanBic;
        @BindView(R.id.account_details_header_iban_bic_wrapper)
        LinearLayout         llIbanBicWrapper;
        @BindView(R.id.account_details_header_bic)
        TextView             txtBic;
        @BindView(R.id.account_details_header_iban)
        TextView             txtIban;
        @BindView(R.id.account_details_header_account_name_label)
        TextView             txtAccountNameLabel;
        @BindView(R.id.account_details_header_account_name)
        TextView             txtAccountName;
        @BindView(R.id.account_details_header_visa_details)
        TextView             txtVisaDetails;
        @BindView(R.id.account_details_header_available_funds_label)
        TextView             txtAvailableFundsLabel;
        @BindView(R.id.account_details_header_available_funds)
        TextView             txtAvailableFunds;
        @BindView(R.id.account_details_header_overdraft_limit_label)
        TextView             txtOverdraftLimitLabel;
        @BindView(R.id.account_details_header_overdraft_limit)
        TextView             txtOverdraftLimit;
        @BindView(R.id.account_details_header_current_balance_label)
        TextView             txtCurrentBalanceLabel;
        @BindView(R.id.account_details_header_current_balance)
        TextView             txtCurrentBalance;
        @BindView(R.id.account_details_header_inactive_savings_account)
        TextView             txtInactiveSavingsAccount;
        @BindView(R.id.account_details_header_button_filter)
        Button               btnFilter;

        @BindView(R.id.account_details_header_button_download)
        Button               btnDownload;
        @BindView(R.id.account_details_header_button_estatements)
        Button               btnEStatements;
        @BindView(R.id.expandable_menu_visa)
        LinearLayout         llExpandableMenuVisa;
        @BindView(R.id.account_details_header_expanded_button_visa_one)
        Button               btnPayVisaBill;

        @BindView(R.id.expandable_menu_active)
        LinearLayout         llExpandableMenuActive;
        @BindView(R.id.account_list_item_expanded_button_one)
        Button               btnTransferBetweenAccounts;
        @BindView(R.id.account_list_item_expanded_button_two)
        Button               btnPaySomeone;
        @BindView(R.id.account_list_item_expanded_button_three)
        Button               btnPayBill;

        HeaderViewHolder(View v)
        {
            super(v);
            ButterKnife.bind(this, v);

            // Long-pressing IBAN or BIC copies it through onLongClick, and a plain tap on either
            // collapses the panel.
            txtIban.setOnLongClickListener(this);
            txtBic.setOnLongClickListener(this);

            txtIban.setOnClickListener(view -> onIbanClicked(view));
            txtBic.setOnClickListener(view -> onBicClicked(view));
            btnEStatements.setOnClickListener(v1 -> {
            });
        }

        /**
         * Clears ibanExpanded and notifies the expand listener before animating, so the state
         * reads collapsed while the animation runs. The panel shrinks from ibanBicHeight to 0 with
         * the toggle and panel hidden during the animation. At the end the panel is GONE and the
         * toggle is visible again.
         */
        private void collapseIbanBic()
        {
            ibanExpanded = false;
            if(expandListener != null) expandListener.onExpandedChanged(false);

            ValueAnimator valueAnimator = createHeightAnimator(ibanBicHeight, 0);
            valueAnimator.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    txtIbanButton.setVisibility(View.INVISIBLE);
                    llIbanBic.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    llIbanBic.setVisibility(View.GONE);
                    txtIbanButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) { }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });
            valueAnimator.start();
        }

        /**
         * Sets ibanExpanded and notifies the listener first, as collapseIbanBic does. Without
         * animation the toggle and panel just swap visibility, as bindHeader does on rebind. With
         * animation the panel grows from 0 to the toggle's height.
         */
        final void expandIbanBic(boolean animate)
        {
            ibanExpanded = true;
            if(expandListener != null) expandListener.onExpandedChanged(true);

            if (animate)
            {
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                llIbanBic.measure(widthSpec, heightSpec);
                // The target height is the toggle's current laid-out height; for example, a 48 px
                // toggle animates the panel from 0 to 48 px.
                ibanBicHeight = txtIbanButton.getHeight();
                ValueAnimator valueAnimator = createHeightAnimator(0, ibanBicHeight);
                valueAnimator.addListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        txtIbanButton.setVisibility(View.INVISIBLE);
                        llIbanBic.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        txtIbanButton.setVisibility(View.GONE);
                        llIbanBic.setVisibility(View.VISIBLE);
                        // At the end the panel's height param is set to twice the toggle height,
                        // 96 px in that example, which is above the animation's last value.
                        llIbanBic.getLayoutParams().height = ibanBicHeight * 2;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) { }

                    @Override
                    public void onAnimationRepeat(Animator animation) { }
                });
                valueAnimator.start();
            }
            else
            {
                txtIbanButton.setVisibility(View.GONE);
                llIbanBic.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Taps on the IBAN line and the BIC line both just collapse the panel.
         */
        private void onIbanClicked(View v)
        {
            collapseIbanBic();
        }

        private void onBicClicked(View v)
        {
            collapseIbanBic();
        }

        /**
         * Called on each animation frame. Writing the height back through setLayoutParams requests
         * a layout at the new size.
         */
        private void updateIbanBicHeight(ValueAnimator valueAnimator)
        {
            int val = (Integer) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = llIbanBic.getLayoutParams();
            layoutParams.height = val;
            llIbanBic.setLayoutParams(layoutParams);
        }

        /**
         * Each call makes a fresh animator with its own update listener, so collapse and expand
         * never share animator state.
         */
        private ValueAnimator createHeightAnimator(int start, int end)
        {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
            valueAnimator.addUpdateListener(animation -> updateIbanBicHeight(animation));
            return valueAnimator;
        }

        /**
         * Tells IBAN from BIC by whether the text contains the IBAN label. It strips that label,
         * copies the rest as plain text and shows the matching toast; any other text is treated as
         * BIC. For example, the IBAN label followed by the number copies only the number.
         * Returning true consumes the long press.
         */
        @Override
        public boolean onLongClick(View v)
        {
            TextView textView = (TextView) v;

            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData         clip;
            if (textView.getText().toString().contains(context.getResources().getString(R.string.account_details_iban)))
            {

                clip = ClipData.newPlainText("label", textView.getText().toString().replace(context.getResources().getString(R.string.account_details_iban), ""));
                Toast.makeText(context, context.getResources().getString(R.string.account_details_iban_copied), Toast.LENGTH_SHORT).show();
            }
            else
            {
                clip = ClipData.newPlainText("label", textView.getText().toString().replace(context.getResources().getString(R.string.account_details_bic), ""));
                Toast.makeText(context, context.getResources().getString(R.string.account_details_bic_copied), Toast.LENGTH_SHORT).show();
            }
            clipboard.setPrimaryClip(clip);

            return true;
        }
    }

    /**
     * Wraps an AccountDetailsItemView: bindStandardTransaction casts itemView to that class, and
     * the attach and detach hooks cast it to ShowHideListener. It adds no bindings beyond the
     * divider.
     */
    public class StandardTransactionViewHolder extends ItemViewHolder
    {

        StandardTransactionViewHolder(View v)
        {
            super(v);
        }
    }

    /**
     * Card transaction row; bindVisaTransaction writes its four text views.
     */
    public class VisaTransactionViewHolder extends ItemViewHolder
    {

        @BindView(R.id.account_details_visa_item_purchased_date)
        TextView txtPurchasedDate;
        @BindView(R.id.account_details_visa_item_posted_date)
        TextView txtPostedDate;
        @BindView(R.id.account_details_visa_item_description)
        TextView txtDescription;
        @BindView(R.id.account_details_visa_item_amount)
        TextView txtAmount;

        VisaTransactionViewHolder(View v)
        {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Mortgage statement row; bindMortgageStatement writes every field on each bind.
     */
    public class MortgageStatementViewHolder extends ItemViewHolder
    {
        @BindView(R.id.ArrearsPrepaymentsDetails)
        TextView txtArrears;
        @BindView(R.id.RemainingBalanceAmount)
        TextView txtRemainingBalance;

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


        MortgageStatementViewHolder(View v)
        {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Common type for group holders, so onBindGroupViewHolder can dispatch with instanceof.
     * Because it is static, it holds no adapter reference, unlike the inner holder classes that
     * call adapter methods.
     */
    abstract static class BaseViewHolder extends AbstractExpandableItemViewHolder
    {
        BaseViewHolder(View v)
        {
            super(v);
        }
    }

    /**
     * getGroupItemViewType and the footer bind compare the last section's group name against
     * name(), for example "LOAD_MORE". Whatever builds the list must therefore use these exact
     * strings.
     */
    public enum FooterState
    {
        LOAD_MORE, NO_MORE
    }


    /**
     * Each helper forwards the tapped view and the account captured at bind time to
     * actionListener. onDownloadClicked serves the filter header and onDownloadButtonClicked the
     * account header, and both end in downloadStatement.
     */
    private void onDownloadClicked(AccountSummary account, View view) {
        actionListener.downloadStatement(view, account);
    }
    private void onFilterClicked(AccountSummary account, View view) {
        actionListener.openFilter(view, account);
    }
    /**
     * The tapped view is not passed on, because filterAgainListener takes no arguments.
     */
    private void onFilterAgainClicked(View view) {
        filterAgainListener.onFilterAgain();
    }

    private void onEStatementsClicked(AccountSummary account, View view) {
        actionListener.openEStatements(view, account);
    }
    private void onDownloadButtonClicked(AccountSummary account, View view) {
        actionListener.downloadStatement(view, account);
    }

    /**
     * Fills the account header from the section's AccountSummary and AccountDetail: button
     * listeners, payment menus, the IBAN/BIC panel and per-type balance texts, then detail-based
     * overrides of the balance label. With no summary only the detail part runs, and with neither
     * the holder is left as it was.
     */
    private void bindHeader( HeaderViewHolder holder, TransactionGroup transactionGroup )
    {
        if (transactionGroup.getAccountSummary() != null)
        {
            AccountSummary account = transactionGroup.getAccountSummary();
            AccountDetail detail = transactionGroup.getAccountDetail();

            // Listeners are replaced on every bind so each one captures the current account.
            holder.btnFilter.setOnClickListener(v -> {
                FilterTransactionsAdapter.this.onFilterClicked(account, v);
            });


            holder.btnEStatements.setOnClickListener(v -> {
                FilterTransactionsAdapter.this.onEStatementsClicked(account, v);
            });

            //handle download button
            if(account.getAccountType() == AccountSummary.AccountType.ACTIVE || account.getAccountType() == AccountSummary.AccountType.VISA || account.getAccountType() == AccountSummary.AccountType.LOAN) {

                //handle when downloads button not shown right away
                if(transactionGroup.isDataLoaded())
                {
                    // Same fade-in rule as the filter header: the animation runs only when the
                    // button becomes visible, not on later rebinds.
                    if(holder.btnDownload.getVisibility() != View.VISIBLE)
                    {
                        holder.btnDownload.setVisibility(View.VISIBLE);
                        //fade the button in
                        holder.btnDownload.startAnimation(AnimationUtils.loadAnimation(holder.btnDownload.getContext(), R.anim.fade_in_500ms));
                    }
                }
                else
                {
                    holder.btnDownload.setVisibility(View.INVISIBLE);
                }


                holder.btnDownload.setOnClickListener(v -> {
                    FilterTransactionsAdapter.this.onDownloadButtonClicked(account, v);
                });
            }

            // The calendar is only updated when a next payment date exists, and nextPaymentText is
            // only built in that case, so an earlier bind's date is never printed.
            if(account.getNextPaymentDue() != null)
            {
                calendar.setTime(account.getNextPaymentDue());
            }


            // The available balance is stripped of the euro sign and commas before Double.valueOf.
            // The transfer menu needs an ACTIVE account with a positive balance, internet
            // transactions allowed, and euro currency.
            boolean showTransferButton = (account.getAccountType() == AccountSummary.AccountType.ACTIVE && Double.valueOf(transactionGroup.getAccountSummary().getAvailableBalance().replaceAll("[€,]", "")) > 0) && transactionGroup.getAccountSummary().isInternetTransactionsAllowed();
            // For example, an available balance of "€1,250.00" becomes 1250.00 and passes the
            // positive test. "€0.00" becomes 0.0 and fails, so the active menu is not made visible
            // even for an ACTIVE euro account.
            boolean isEurCurrency = account.getCurrencyType() == AccountSummary.CurrencyType.EURO;
            boolean activeAccounts = showTransferButton && isEurCurrency; //so we need to show all 3


            //if is active accounts show all 3 buttons and if visa account show visa account buttons
            if(account.getAccountType() == AccountSummary.AccountType.VISA) {

                //expand visa
                holder.llExpandableMenuVisa.setVisibility(View.VISIBLE);


            }else if(activeAccounts){

                //show all three
                holder.llExpandableMenuActive.setVisibility(View.VISIBLE);
            }

            // accountLabel is the name, a spaced hyphen and the last four digits. accountNameLabel
            // is the detail's description, or empty when the detail or its description is null.
            String accountLabel = String.format("%1$s - %2$s", account.getName(), account.getLast4Digits());
            final String accountNameLabel = String.format("%1$s", detail != null && detail.getDescription() != null ? detail.getDescription() : "");


            boolean isCurrency = account.getCurrencyType() == AccountSummary.CurrencyType.EURO;
            String availableFundsLabel = isCurrency ? MoneyFormatter.formatCurrency(account.getAvailableBalance()) : MoneyFormatter.formatTwoDecimals(account.getAvailableBalance());
            String currentBalanceLabel = isCurrency ? MoneyFormatter.formatCurrency(account.getBalance()) : MoneyFormatter.formatTwoDecimals(account.getBalance());
            String regularRepaymentLabel = isCurrency ? MoneyFormatter.formatCurrency(account.getRegularRepayment()) : MoneyFormatter.formatTwoDecimals(account.getRegularRepayment());
            // Loans show the interest rate to three decimals, and every other type to two.
            int interestDecimals = ( account.getAccountType() == AccountSummary.AccountType.LOAN ) ? 3 : 2;

            String interestRateText = String.format(context.getResources().getString(R.string.account_details_header_interest_rate),MoneyFormatter.formatPercent(account.getInterest(), interestDecimals));

            // Built from the calendar set above in dd MMM yy form, or null without a next payment
            // date; the LOAN, mortgage and VISA branches test for null.
            final String nextPaymentText = (account.getNextPaymentDue() != null) ? String.format(context.getResources().getString(R.string.account_details_header_next_payment), shortDateFormat.format(calendar.getTime())) : null;

            // The credit limit, last statement balance and minimum payment texts are built for
            // every type, but only the VISA branch uses them.
            final String creditLimit = String.format(context.getResources().getString(R.string.account_details_header_credit_limit),isCurrency ? MoneyFormatter.formatCurrency(account.getCreditLimit()) : MoneyFormatter.formatTwoDecimals(account.getCreditLimit()));
            final String lastStatementBalance = String.format(context.getResources().getString(R.string.account_details_header_last_statement_balance),isCurrency ? MoneyFormatter.formatCurrency(account.getLastStatementBalance()) : MoneyFormatter.formatTwoDecimals(account.getLastStatementBalance()));
            final String minimumPaymentDue = String.format(context.getResources().getString(R.string.account_details_header_min_payment_due),isCurrency ? MoneyFormatter.formatCurrency(account.getMinimumPaymentDue()) : MoneyFormatter.formatTwoDecimals(account.getMinimumPaymentDue()));


            // Negativity is read from the formatted text: if the current balance label contains a
            // minus sign, txtOverdraftLimit is coloured errorPink, otherwise primaryTextColor.
            boolean currentBalanceNegative = currentBalanceLabel.contains("-");

            // When the panel was open before this bind, it is refilled and reopened without
            // animation. Non-mortgage accounts use the section's detail, or request it only while
            // the IBAN text is still empty. Mortgage accounts use the last bound mortgage
            // statement when there is one.
            if (ibanExpanded)
            {
                if(account.getAccountType()  != AccountSummary.AccountType.HOGAN_MORTGAGE && account.getAccountType()  != AccountSummary.AccountType.DIS_MORTGAGE)
                {
                    if(detail != null)
                    {
                        holder.txtIban.setText(String.format("%s%s", context.getResources().getString(R.string.account_details_iban), detail.getIban()));
                        holder.txtBic.setText(String.format("%s%s", context.getResources().getString(R.string.account_details_bic), detail.getBic()));
                    }
                    else if (holder.txtIban.getText().toString().isEmpty())
                    {
                        // Same one-off subscriber pattern as the footer: code 20, unregister on
                        // the first matching event, then fill IBAN and BIC from the reply's
                        // detail. The empty-text check keeps a holder that already shows an IBAN
                        // from requesting again.
                        Object accountDetailGetter = new Object() {
                            @Subscribe
                            public void onAccountDetail(AccountDetailEvent event) {
                                if (event.getRequestCode() == 20) {
                                    EventBus.getBus().unregister(this);
                                    Logger.log(this, "active account getter SUCCESS");

                                    AccountDetail accountDetail = event.getAccountDetail();
                                    // The IBAN and BIC prefixes come from the same string
                                    // resources that onLongClick strips when copying, so both
                                    // places must keep using them.
                                    holder.txtIban.setText(String.format("%s%s", context.getResources().getString(R.string.account_details_iban), accountDetail.getIban()));
                                    holder.txtBic.setText(String.format("%s%s", context.getResources().getString(R.string.account_details_bic), accountDetail.getBic()));
                                }
                            }

                        };

                        EventBus.getBus().register(accountDetailGetter);
                        AccountApi.getAccountDetail(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().getPrefixedPage(), account.getAccountNumber(), 20);
                    }
                }
                else
                {
                    //Handle for the HOGAN and DIS models
                    if ((account.getAccountType() == AccountSummary.AccountType.HOGAN_MORTGAGE || account.getAccountType() == AccountSummary.AccountType.DIS_MORTGAGE) && mortgageStatement != null)
                    {
                        // mortgageStatement is the adapter-wide field set by
                        // bindMortgageStatement, so this shows the IBAN and BIC of the most
                        // recently bound statement row.
                        holder.txtIban.setText(String.format("%s%s", context.getResources().getString(R.string.account_details_iban), mortgageStatement.getIban()));
                        holder.txtBic.setText(String.format("%s%s", context.getResources().getString(R.string.account_details_bic), mortgageStatement.getBic()));
                    }
                }

                //expand without animation
                holder.expandIbanBic(false);
            }


            // The toggle records an analytics interaction and opens the panel with animation. It
            // then fills IBAN and BIC by the same rules as the rebind path above, including the
            // request when no detail is known and the IBAN text is empty.
            holder.txtIbanButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // analytics

                    AnalyticsTracker.getInstance().trackInteraction(holder.txtIbanButton.getContext().getString(R.string.analytics_button_account_biciban_toggle), holder.txtIbanButton.getContext().getString(R.string.analytics_placement_centre_left));

                    // toggle show iban layout
                    holder.expandIbanBic(true);

                    if(account.getAccountType()  != AccountSummary.AccountType.HOGAN_MORTGAGE && account.getAccountType()  != AccountSummary.AccountType.DIS_MORTGAGE)
                    {
                        if(detail != null)
                        {
                            holder.txtIban.setText(String.format("%s%s", context.getResources().getString(R.string.account_details_iban), detail.getIban()));
                            holder.txtBic.setText(String.format("%s%s", context.getResources().getString(R.string.account_details_bic), detail.getBic()));
                        }
                        else if (holder.txtIban.getText().toString().isEmpty())
                        {
                            Object accountDetailGetter = new Object() {
                                @Subscribe
                                public void onAccountDetail(AccountDetailEvent event) {
                                    if (event.getRequestCode() == 20) {
                                        EventBus.getBus().unregister(this);
                                        Logger.log(this, "active account getter SUCCESS");

                                        AccountDetail accountDetail = event.getAccountDetail();
                                        holder.txtIban.setText(String.format("%s%s", context.getResources().getString(R.string.account_details_iban), accountDetail.getIban()));
                                        holder.txtBic.setText(String.format("%s%s", context.getResources().getString(R.string.account_details_bic), accountDetail.getBic()));
                                    }
                                }

                            };

                            EventBus.getBus().register(accountDetailGetter);
                            AccountApi.getAccountDetail(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().getPrefixedPage(), account.getAccountNumber(), 20);
                        }
                    }
                    else
                    {
                        //Handle for the HOGAN and DIS models
                        if ((account.getAccountType() == AccountSummary.AccountType.HOGAN_MORTGAGE || account.getAccountType() == AccountSummary.AccountType.DIS_MORTGAGE) && mortgageStatement != null)
                        {
                            holder.txtIban.setText(String.format("%s%s", context.getResources().getString(R.string.account_details_iban), mortgageStatement.getIban()));
                            holder.txtBic.setText(String.format("%s%s", context.getResources().getString(R.string.account_details_bic), mortgageStatement.getBic()));
                        }
                    }

                }
            });

            // ACTIVE shows available funds, with the current balance in the overdraft slot. LOAN
            // and both mortgage types show the regular repayment with interest and next payment
            // lines. INACTIVE adds the inactive-savings notice. VISA shows card details, the
            // minimum payment and the balance owing.
            switch (account.getAccountType())
            {
                case ACTIVE:

                    holder.txtAccountName.setText(accountLabel);
                    holder.txtAccountNameLabel.setText(accountNameLabel);

                    holder.txtVisaDetails.setVisibility(View.GONE);

                    holder.txtAvailableFunds.setText(availableFundsLabel);
                    holder.txtAvailableFundsLabel.setText(context.getResources().getString(R.string.account_details_header_available_funds));

                    // ACTIVE keeps both current balance views hidden; its balance appears in
                    // txtOverdraftLimit under the current-balance label instead.
                    holder.txtCurrentBalance.setVisibility(View.GONE);
                    holder.txtCurrentBalanceLabel.setVisibility(View.GONE);

                    holder.txtOverdraftLimit.setText(currentBalanceLabel);
                    holder.txtOverdraftLimit.setTextColor(ContextCompat.getColor(context, !currentBalanceNegative ? R.color.primaryTextColor : R.color.errorPink));
                    holder.txtOverdraftLimitLabel.setText(context.getResources().getString(R.string.account_details_header_current_balance));

                    break;

                case LOAN:

                    holder.txtAccountName.setText(accountLabel);
                    holder.txtAccountNameLabel.setText(accountNameLabel);

                    holder.txtVisaDetails.setVisibility(View.GONE);


                    holder.txtAvailableFunds.setText(regularRepaymentLabel);
                    holder.txtAvailableFundsLabel.setText(context.getResources().getString(R.string.account_details_header_regular_repayment));

                    // With a next payment date, the label holds the interest line, a newline and
                    // the next payment line; without one, only the interest line.
                    if(nextPaymentText != null)
                    {
                        // include next payment
                        holder.txtCurrentBalanceLabel.setText(String.format("%s\n%s",interestRateText, nextPaymentText));
                    }
                    else
                    {
                        //only show interests info
                        holder.txtCurrentBalanceLabel.setText(interestRateText);
                    }

                    holder.txtInactiveSavingsAccount.setVisibility(View.GONE);
                    holder.txtCurrentBalance.setVisibility(View.GONE);
                    holder.txtCurrentBalanceLabel.setVisibility(View.VISIBLE);

                    holder.txtOverdraftLimit.setText(currentBalanceLabel);
                    holder.txtOverdraftLimit.setTextColor(ContextCompat.getColor(context, !currentBalanceNegative ? R.color.primaryTextColor : R.color.errorPink));
                    holder.txtOverdraftLimitLabel.setText(context.getResources().getString(R.string.account_details_header_current_balance));


                    break;

                // DIS_MORTGAGE shows the same fields as LOAN. HOGAN_MORTGAGE below does too, and
                // also hides the filter button.
                case DIS_MORTGAGE:

                    holder.txtAccountName.setText(accountLabel);
                    holder.txtAccountNameLabel.setText(accountNameLabel);

                    holder.txtVisaDetails.setVisibility(View.GONE);


                    holder.txtAvailableFunds.setText(regularRepaymentLabel);
                    holder.txtAvailableFundsLabel.setText(context.getResources().getString(R.string.account_details_header_regular_repayment));

                    if(nextPaymentText != null)
                    {
                        // include next payment
                        holder.txtCurrentBalanceLabel.setText(String.format("%s\n%s",interestRateText, nextPaymentText));
                    }
                    else
                    {
                        //only show interests info
                        holder.txtCurrentBalanceLabel.setText(interestRateText);
                    }

                    holder.txtInactiveSavingsAccount.setVisibility(View.GONE);
                    holder.txtCurrentBalance.setVisibility(View.GONE);
                    holder.txtCurrentBalanceLabel.setVisibility(View.VISIBLE);

                    holder.txtOverdraftLimit.setText(currentBalanceLabel);
                    holder.txtOverdraftLimit.setTextColor(ContextCompat.getColor(context, !currentBalanceNegative ? R.color.primaryTextColor : R.color.errorPink));
                    holder.txtOverdraftLimitLabel.setText(context.getResources().getString(R.string.account_details_header_current_balance));


                    break;

                case HOGAN_MORTGAGE:

                    holder.txtAccountName.setText(accountLabel);
                    holder.txtAccountNameLabel.setText(accountNameLabel);

                    holder.txtVisaDetails.setVisibility(View.GONE);

                    holder.txtAvailableFunds.setText(regularRepaymentLabel);

                    holder.txtAvailableFundsLabel.setText(context.getResources().getString(R.string.account_details_header_regular_repayment));

                    if(nextPaymentText != null)
                    {
                        // include next payment
                        holder.txtCurrentBalanceLabel.setText(String.format("%s\n%s",interestRateText, nextPaymentText));
                    }
                    else
                    {
                        //only show interests info
                        holder.txtCurrentBalanceLabel.setText(interestRateText);
                    }

                    holder.txtInactiveSavingsAccount.setVisibility(View.GONE);
                    holder.txtCurrentBalance.setVisibility(View.GONE);
                    holder.txtCurrentBalanceLabel.setVisibility(View.VISIBLE);

                    holder.txtOverdraftLimit.setText(currentBalanceLabel);
                    holder.txtOverdraftLimit.setTextColor(ContextCompat.getColor(context, !currentBalanceNegative ? R.color.primaryTextColor : R.color.errorPink));
                    holder.txtOverdraftLimitLabel.setText(context.getResources().getString(R.string.account_details_header_current_balance));

                    //hide filter button for Hogan
                    holder.btnFilter.setVisibility(View.GONE);

                    break;

                case INACTIVE:

                    // INACTIVE and VISA hide llIbanBicWrapper entirely; only these two branches
                    // touch it.
                    holder.llIbanBicWrapper.setVisibility(View.GONE);

                    holder.txtAccountName.setText(accountLabel);
                    holder.txtAccountNameLabel.setText(accountNameLabel);
                    holder.txtVisaDetails.setVisibility(View.GONE);

                    holder.txtAvailableFunds.setText(availableFundsLabel);
                    holder.txtAvailableFundsLabel.setText(context.getResources().getString(R.string.account_details_header_available_funds));

                    holder.txtInactiveSavingsAccount.setVisibility(View.VISIBLE);
                    holder.txtCurrentBalance.setVisibility(View.GONE);
                    holder.txtCurrentBalanceLabel.setVisibility(View.GONE);

                    holder.txtOverdraftLimit.setText(currentBalanceLabel);
                    holder.txtOverdraftLimit.setTextColor(ContextCompat.getColor(context, !currentBalanceNegative ? R.color.primaryTextColor : R.color.errorPink));
                    holder.txtOverdraftLimitLabel.setText(context.getResources().getString(R.string.account_details_header_current_balance));

                    break;

                case VISA:

                    holder.llIbanBicWrapper.setVisibility(View.GONE);

                    holder.txtAccountName.setText(accountLabel);
                    holder.txtAccountNameLabel.setText(accountNameLabel);

                    // Two lines: the credit limit, then the last statement balance.
                    holder.txtVisaDetails.setText(String.format("%s\n%s",creditLimit, lastStatementBalance));
                    holder.txtAvailableFunds.setText(availableFundsLabel);

                    holder.txtAvailableFundsLabel.setText(context.getResources().getString(R.string.account_details_header_available_credit));

                    // Here the minimum payment takes the place of the interest line: with a next
                    // payment date both lines show, otherwise only the minimum payment.
                    if(nextPaymentText != null)
                    {
                        // include next payment
                        holder.txtCurrentBalanceLabel.setText(String.format("%s\n%s",minimumPaymentDue, nextPaymentText));
                    }
                    else
                    {
                        //only show minimum payment info
                        holder.txtCurrentBalanceLabel.setText(minimumPaymentDue);
                    }

                    holder.txtInactiveSavingsAccount.setVisibility(View.GONE);
                    holder.txtCurrentBalance.setVisibility(View.GONE);
                    holder.txtCurrentBalanceLabel.setVisibility(View.VISIBLE);

                    holder.txtOverdraftLimit.setText(currentBalanceLabel);
                    holder.txtOverdraftLimit.setTextColor(ContextCompat.getColor(context, !currentBalanceNegative ? R.color.primaryTextColor : R.color.errorPink));
                    // For cards the balance is labelled as owing rather than current.
                    holder.txtOverdraftLimitLabel.setText(context.getResources().getString(R.string.account_details_header_balance_owing));

                    break;

            }
        }

        // Runs after the switch, so for deposit and current subtypes its text replaces what the
        // type branch put in txtCurrentBalanceLabel. For deposits, or a current account with a
        // rate or limit, it also makes that label visible even where the type branch hid it.
        if (transactionGroup.getAccountDetail() != null)
        {
            AccountDetail detail = transactionGroup.getAccountDetail();
            if (detail.getAccountSubtype() == AccountDetail.AccountSubtype.FIXED_DEPOSIT)
            {
                String nextMaturityDate = detail.getNextMaturityDate() != null ? statementDateFormat.format(detail.getNextMaturityDate()) : context.getString(R.string.default_empty_field);
                // Deposit rates use four decimals, and a missing rate or maturity date falls back
                // to default_empty_field.
                String depositRate = detail.getDepositRate() != null ? MoneyFormatter.formatPercent(detail.getDepositRate(), 4) : context.getString(R.string.default_empty_field) ;

                holder.txtCurrentBalanceLabel.setText(String.format("%s: %s\n%s: %s",
                                                                    context.getString(R.string.accounts_deposit_gross_interest),
                                                                    depositRate,
                                                                    context.getString(R.string.accounts_deposit_maturity_date),
                                                                    nextMaturityDate));
                holder.txtCurrentBalanceLabel.setVisibility(View.VISIBLE);
            }
            else if (detail.getAccountSubtype() == AccountDetail.AccountSubtype.VARIABLE_DEPOSIT)
            {
                String depositRate = detail.getDepositRate() != null ? MoneyFormatter.formatPercent(detail.getDepositRate(), 4) : context.getString(R.string.default_empty_field) ;

                holder.txtCurrentBalanceLabel.setText(String.format("%s: %s",
                                                                    context.getString(R.string.accounts_variable_deposit_gross_interest),
                                                                    depositRate));
                holder.txtCurrentBalanceLabel.setVisibility(View.VISIBLE);
            }
            else if (detail.getAccountSubtype() == AccountDetail.AccountSubtype.CURRENT)
            {
                String overdraftInterestRate = detail.getOverdraftInterestRate();
                String overdraftLimit = detail.getOverdraftLimit();

                // A limit or rate counts as present only when it is non-null and not exactly the
                // string "0.0". For example, a limit of "0.0" with a rate of "9.5" shows only the
                // rate line.
                boolean hasOverdraftLimit = overdraftLimit != null && !overdraftLimit.equals("0.0");
                boolean hasOverdraftInterestRate = overdraftInterestRate != null && !overdraftInterestRate.equals("0.0");

                String label = null;
                // Both present gives two lines, rate then limit; one gives a single line; neither
                // keeps whatever the switch left in the label.
                if (hasOverdraftLimit && hasOverdraftInterestRate)
                {
                    label = String.format("%s: %s\n%s: %s",
                          context.getString(R.string.current_account_overdraft_rate),
                          MoneyFormatter.formatPercent(overdraftInterestRate, 2),
                          context.getString(R.string.current_account_overdraft_limit),
                          MoneyFormatter.formatCurrency(overdraftLimit));
                }
                else if (hasOverdraftLimit)
                {
                    label = String.format("%s: %s", context.getString(R.string.current_account_overdraft_limit), MoneyFormatter.formatCurrency(overdraftLimit));
                }
                else if (hasOverdraftInterestRate)
                {
                    label = String.format("%s: %s", context.getString(R.string.current_account_overdraft_rate), MoneyFormatter.formatPercent(overdraftInterestRate, 2));
                }

                if(label != null)
                {
                    holder.txtCurrentBalanceLabel.setText(label);
                    holder.txtCurrentBalanceLabel.setVisibility(View.VISIBLE);
                }
            }

            // Checked last, so the documents-required notice replaces the inactive-savings text
            // and hides both balance views, even if a subtype branch above just made the label
            // visible.
            if (detail.isDocumentUpdateRequired())
            {
                holder.txtInactiveSavingsAccount.setVisibility(View.VISIBLE);
                holder.txtInactiveSavingsAccount.setText(context.getResources().getString(R.string.account_label_id_docs_required));
                holder.txtCurrentBalance.setVisibility(View.GONE);
                holder.txtCurrentBalanceLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Group ids come from each section's getStableId; with stable ids on, RecyclerView matches
     * sections across data changes by these ids. The empty case returns a fixed constant.
     */
    @Override
    public long getGroupId(int groupPosition)
    {
        if (sections == null || sections.isEmpty()) return 59454949;

        return sections.get(groupPosition).getStableId();
    }

    /**
     * The item's own id is used when the position is in range and the item is non-null; otherwise
     * a fixed fallback constant is returned.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        if (sections == null || sections.isEmpty()) return 414793433;

        if (childPosition < sections.get(groupPosition).getTransactions().size() && sections.get(groupPosition).getTransactions().get(childPosition) != null)
        {
            return sections.get(groupPosition).getTransactions().get(childPosition).getId();
        }

        return 1924813941;
    }

    /**
     * Allows a toggle only on an enabled, clickable group view. bindItemGroup clears clickability
     * for mortgage sections, which is how they stay fixed.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(BaseViewHolder baseViewHolder, int groupPosition, int childPosition,
                     int y, boolean expand){
        return baseViewHolder.itemView.isEnabled()  && baseViewHolder.itemView.isClickable();
    }

    /**
     * Child view type: 1 for visa, 2 for mortgage statement, 0 otherwise. Visa is checked first,
     * so an item carrying both is treated as visa. These values must match onCreateChildViewHolder().
     */
    @Override
    public int getChildItemViewType(int groupPosition, int childPosition)
    {
        if (sections == null || sections.isEmpty()) { return 0; }

        TransactionItem transactionItem = sections.get(groupPosition).getTransactions().get(childPosition);

        if(transactionItem.getVisaTransaction() != null)
        {
            return 1;//visa
        }
        else if(transactionItem.getStatement() != null)
        {
            return 2;//mortgage
        }
        else
        {
            return 0;//default to standardtransaction
        }
    }

    /**
     * Attaching a standard row calls onShow, which subscribes the row to the bus. The cast relies
     * on AccountDetailsItemView implementing ShowHideListener.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
    {
        // super runs first so the base adapter's attach handling comes before the row's onShow;
        // the detach hook below likewise calls super before onHide.
        super.onViewAttachedToWindow(holder);

        if (holder instanceof StandardTransactionViewHolder)
        {
            ((ShowHideListener) holder.itemView).onShow();
        }
    }

    /**
     * Detaching a standard row calls onHide, the reverse of the attach call.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder)
    {
        super.onViewDetachedFromWindow(holder);

        if (holder instanceof StandardTransactionViewHolder)
        {
            ((ShowHideListener) holder.itemView).onHide();
        }
    }


    /**
     * Only logs; a recycled holder keeps its texts and listeners until its next bind overwrites
     * them.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder)
    {
        super.onViewRecycled(holder);

        Logger.logEvent(this, "OnViewREcycled");
    }

    /**
     * Returning true lets every expansion proceed. Only user-driven ones are reported, with the
     * group position, to the selection callback.
     */
    @Override
    public boolean onHookGroupExpand(int groupPosition, boolean fromUser)
    {
        super.onHookGroupExpand(groupPosition, fromUser);
        if(fromUser) selectionCallback.onItemSelected(groupPosition);
        return true;
    }

    /**
     * Mirrors the expand hook: every collapse proceeds, and only user-driven ones are reported as
     * a deselection.
     */
    @Override
    public boolean onHookGroupCollapse(int groupPosition, boolean fromUser)
    {
        super.onHookGroupCollapse(groupPosition, fromUser);
        if(fromUser) selectionCallback.onItemDeselected(groupPosition);
        return true;
    }

    /**
     * Sets the callback to null. onHookGroupExpand() and onHookGroupCollapse() still call it for user actions.
     */
    public void clearSelectionCallback()
    {
        selectionCallback = null;
    }

    /**
     * Callbacks for the header buttons, each given the tapped view and the section's account
     * summary.
     */
    public interface AccountActionListener {
        void openFilter(View v, AccountSummary account);
        void openEStatements(View v, AccountSummary account);
        void downloadStatement(View v, AccountSummary account);
    }

    /**
     * The setters only store the listener, and a new one takes effect on the next tap.
     */
    public void setActionListener(AccountActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Told whenever the header's IBAN/BIC panel opens or closes, including the unanimated reopen
     * that bindHeader performs on rebind.
     */
    public interface ExpandListener {
        void onExpandedChanged(boolean isExpanded);
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * Single callback fired by the filter header's new-filter control.
     */
    public interface FilterAgainListener {
        void onFilterAgain();
    }

    public void setFilterAgainListener(FilterAgainListener filterAgainListener) {
        this.filterAgainListener = filterAgainListener;
    }
}
