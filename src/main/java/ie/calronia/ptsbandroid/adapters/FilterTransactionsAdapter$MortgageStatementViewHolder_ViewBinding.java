package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.b.c;

import com.nearform.ptsb.business24.R;

/**
 * Assigns the mortgage row views by id. Every field here is written by bindMortgageStatement on
 * each bind.
 */
public class FilterTransactionsAdapter$MortgageStatementViewHolder_ViewBinding extends FilterTransactionsAdapter$ItemViewHolder_ViewBinding
{
    public FilterTransactionsAdapter$MortgageStatementViewHolder_ViewBinding(FilterTransactionsAdapter.MortgageStatementViewHolder mortgageStatementViewHolder, View view)
    {
        // The parent binding runs first so that vDivider is assigned as well, since n() toggles it
        // for every child holder.
        super(mortgageStatementViewHolder, view);
        mortgageStatementViewHolder.txtAgreedPayment = c.d(view, R.id.AgreedPaymentDetails, "field 'txtAgreedPayment'", TextView.class);
        mortgageStatementViewHolder.txtAmountIssued = c.d(view, R.id.AmountIssuedDetails, "field 'txtAmountIssued'", TextView.class);
        // This field shows either the arrears or the prepaid text, chosen by the sign of the
        // parsed amount.
        mortgageStatementViewHolder.txtArrears = c.d(view, R.id.ArrearsPrepaymentsDetails, "field 'txtArrears'", TextView.class);
        mortgageStatementViewHolder.txtBranch = c.d(view, R.id.BranchNSCDetails, "field 'txtBranch'", TextView.class);
        mortgageStatementViewHolder.txtFlexiFeatureEndDate = c.d(view, R.id.FlexiFeatureEndDateDetails, "field 'txtFlexiFeatureEndDate'", TextView.class);
        mortgageStatementViewHolder.txtInsurance = c.d(view, R.id.InsuranceDetails, "field 'txtInsurance'", TextView.class);
        mortgageStatementViewHolder.txtInterestRate = c.d(view, R.id.InterestRateInfoDetails, "field 'txtInterestRate'", TextView.class);
        mortgageStatementViewHolder.txtMaturityDate = c.d(view, R.id.MaturityDateDetails, "field 'txtMaturityDate'", TextView.class);
        mortgageStatementViewHolder.txtMortgageType = c.d(view, R.id.MortgageTypeDetails, "field 'txtMortgageType'", TextView.class);
        mortgageStatementViewHolder.txtOpenDate = c.d(view, R.id.OpenDateDetails, "field 'txtOpenDate'", TextView.class);
        mortgageStatementViewHolder.txtOriginalLoanAmount = c.d(view, R.id.OriginalLoanAmountDetails, "field 'txtOriginalLoanAmount'", TextView.class);
        mortgageStatementViewHolder.txtOriginalTerm = c.d(view, R.id.OriginalTermDetails, "field 'txtOriginalTerm'", TextView.class);
        mortgageStatementViewHolder.txtProductStart = c.d(view, R.id.ProductStartDateDetails, "field 'txtProductStart'", TextView.class);
        mortgageStatementViewHolder.txtPrincipalAndInterest = c.d(view, R.id.PrincipalInterestDetails, "field 'txtPrincipalAndInterest'", TextView.class);
        mortgageStatementViewHolder.txtRemainingBalance = c.d(view, R.id.RemainingBalanceAmount, "field 'txtRemainingBalance'", TextView.class);
        mortgageStatementViewHolder.txtRemainingTerm = c.d(view, R.id.RemainingTermDetails, "field 'txtRemainingTerm'", TextView.class);
        mortgageStatementViewHolder.txtRepaymentDate = c.d(view, R.id.RepaymentDateDetails, "field 'txtRepaymentDate'", TextView.class);
        mortgageStatementViewHolder.txtStatus = c.d(view, R.id.StatusDetails, "field 'txtStatus'", TextView.class);
        mortgageStatementViewHolder.txtTaxReliefAtSource = c.d(view, R.id.TaxReliefSourceDetails, "field 'txtTaxReliefAtSource'", TextView.class);
        mortgageStatementViewHolder.txtTotal = c.d(view, R.id.TotalDetails, "field 'txtTotal'", TextView.class);
        mortgageStatementViewHolder.txtTrsAmount = c.d(view, R.id.TRSAmountDetails, "field 'txtTrsAmount'", TextView.class);
    }
}
