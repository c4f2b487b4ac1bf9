/*
 * Binds the twenty-one detail text views of a mortgage statement row, after the parent binding
 * class has bound the shared divider. bindMortgageStatement writes every one of these fields on
 * each bind. Each id must therefore exist in mortgage_account_details_item with a TextView or
 * subclass behind it, or holder construction throws. The holder's constructor reaches this class
 * through ButterKnife.bind, which looks it up by the holder's class name.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class FilterTransactionsAdapter$MortgageStatementViewHolder_ViewBinding extends FilterTransactionsAdapter$ItemViewHolder_ViewBinding
{
    public FilterTransactionsAdapter$MortgageStatementViewHolder_ViewBinding(FilterTransactionsAdapter.MortgageStatementViewHolder mortgageStatementViewHolder, View view)
    {
        // The parent binding runs first so that vDivider is assigned as well, since
        // onBindChildViewHolder() toggles it for every child holder.
        super(mortgageStatementViewHolder, view);
        // These ids are PascalCase names, unlike the snake_case ids bound for the other rows, and
        // a rename on either side breaks the lookup.
        mortgageStatementViewHolder.txtAgreedPayment = Utils.findRequiredViewAsType(view, R.id.AgreedPaymentDetails, "field 'txtAgreedPayment'", TextView.class);
        mortgageStatementViewHolder.txtAmountIssued = Utils.findRequiredViewAsType(view, R.id.AmountIssuedDetails, "field 'txtAmountIssued'", TextView.class);
        mortgageStatementViewHolder.txtArrears = Utils.findRequiredViewAsType(view, R.id.ArrearsPrepaymentsDetails, "field 'txtArrears'", TextView.class);
        // txtBranch receives the branch NSC value turned into text by appending an empty string,
        // not a money or date format.
        mortgageStatementViewHolder.txtBranch = Utils.findRequiredViewAsType(view, R.id.BranchNSCDetails, "field 'txtBranch'", TextView.class);
        mortgageStatementViewHolder.txtFlexiFeatureEndDate = Utils.findRequiredViewAsType(view, R.id.FlexiFeatureEndDateDetails, "field 'txtFlexiFeatureEndDate'", TextView.class);
        mortgageStatementViewHolder.txtInsurance = Utils.findRequiredViewAsType(view, R.id.InsuranceDetails, "field 'txtInsurance'", TextView.class);
        // txtInterestRate shows the raw rate with a percent sign appended.
        mortgageStatementViewHolder.txtInterestRate = Utils.findRequiredViewAsType(view, R.id.InterestRateInfoDetails, "field 'txtInterestRate'", TextView.class);
        mortgageStatementViewHolder.txtMaturityDate = Utils.findRequiredViewAsType(view, R.id.MaturityDateDetails, "field 'txtMaturityDate'", TextView.class);
        mortgageStatementViewHolder.txtMortgageType = Utils.findRequiredViewAsType(view, R.id.MortgageTypeDetails, "field 'txtMortgageType'", TextView.class);
        // The open, maturity, product start and flexi feature end dates, and the repayment date,
        // all use the dd MMM yy statement pattern.
        mortgageStatementViewHolder.txtOpenDate = Utils.findRequiredViewAsType(view, R.id.OpenDateDetails, "field 'txtOpenDate'", TextView.class);
        mortgageStatementViewHolder.txtOriginalLoanAmount = Utils.findRequiredViewAsType(view, R.id.OriginalLoanAmountDetails, "field 'txtOriginalLoanAmount'", TextView.class);
        mortgageStatementViewHolder.txtOriginalTerm = Utils.findRequiredViewAsType(view, R.id.OriginalTermDetails, "field 'txtOriginalTerm'", TextView.class);
        mortgageStatementViewHolder.txtProductStart = Utils.findRequiredViewAsType(view, R.id.ProductStartDateDetails, "field 'txtProductStart'", TextView.class);
        mortgageStatementViewHolder.txtPrincipalAndInterest = Utils.findRequiredViewAsType(view, R.id.PrincipalInterestDetails, "field 'txtPrincipalAndInterest'", TextView.class);
        // RemainingBalanceAmount is the only id here without the Details suffix. It receives the
        // formatted remaining balance or the empty-field text.
        mortgageStatementViewHolder.txtRemainingBalance = Utils.findRequiredViewAsType(view, R.id.RemainingBalanceAmount, "field 'txtRemainingBalance'", TextView.class);
        mortgageStatementViewHolder.txtRemainingTerm = Utils.findRequiredViewAsType(view, R.id.RemainingTermDetails, "field 'txtRemainingTerm'", TextView.class);
        mortgageStatementViewHolder.txtRepaymentDate = Utils.findRequiredViewAsType(view, R.id.RepaymentDateDetails, "field 'txtRepaymentDate'", TextView.class);
        mortgageStatementViewHolder.txtStatus = Utils.findRequiredViewAsType(view, R.id.StatusDetails, "field 'txtStatus'", TextView.class);
        // txtTaxReliefAtSource shows a status string, while txtTrsAmount shows the matching amount
        // formatted as currency.
        mortgageStatementViewHolder.txtTaxReliefAtSource = Utils.findRequiredViewAsType(view, R.id.TaxReliefSourceDetails, "field 'txtTaxReliefAtSource'", TextView.class);
        mortgageStatementViewHolder.txtTotal = Utils.findRequiredViewAsType(view, R.id.TotalDetails, "field 'txtTotal'", TextView.class);
        mortgageStatementViewHolder.txtTrsAmount = Utils.findRequiredViewAsType(view, R.id.TRSAmountDetails, "field 'txtTrsAmount'", TextView.class);
    }
}
