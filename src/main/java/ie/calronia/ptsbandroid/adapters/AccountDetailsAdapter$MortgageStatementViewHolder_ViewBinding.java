/*
 * Binds the twenty-one TextViews of a mortgage statement row onto MortgageStatementViewHolder
 * after the parent binding has set the divider, so that bindMortgageStatement can fill every
 * field. Each lookup is required. The mortgage layout must contain all these ids, and each must be
 * a TextView, or creating the holder fails.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class AccountDetailsAdapter$MortgageStatementViewHolder_ViewBinding
		extends AccountDetailsAdapter$ItemViewHolder_ViewBinding {
	public AccountDetailsAdapter$MortgageStatementViewHolder_ViewBinding(AccountDetailsAdapter.MortgageStatementViewHolder target, View source) {
		// Calling super first binds vDivider, which onBindChildViewHolder shows or hides before
		// the statement fields are set.
		super(target, source);
		// The lookups run in field-name order, not screen order, and the order has no effect
		// because each field is bound on its own.
		target.txtAgreedPayment = Utils.findRequiredViewAsType(source, R.id.AgreedPaymentDetails, "field 'txtAgreedPayment'", TextView.class);
		target.txtAmountIssued = Utils.findRequiredViewAsType(source, R.id.AmountIssuedDetails, "field 'txtAmountIssued'", TextView.class);
		target.txtArrears = Utils.findRequiredViewAsType(source, R.id.ArrearsPrepaymentsDetails, "field 'txtArrears'", TextView.class);
		target.txtBranch = Utils.findRequiredViewAsType(source, R.id.BranchNSCDetails, "field 'txtBranch'", TextView.class);
		target.txtFlexiFeatureEndDate = Utils.findRequiredViewAsType(source, R.id.FlexiFeatureEndDateDetails, "field 'txtFlexiFeatureEndDate'", TextView.class);
		target.txtInsurance = Utils.findRequiredViewAsType(source, R.id.InsuranceDetails, "field 'txtInsurance'", TextView.class);
		target.txtInterestRate = Utils.findRequiredViewAsType(source, R.id.InterestRateInfoDetails, "field 'txtInterestRate'", TextView.class);
		target.txtMaturityDate = Utils.findRequiredViewAsType(source, R.id.MaturityDateDetails, "field 'txtMaturityDate'", TextView.class);
		target.txtMortgageType = Utils.findRequiredViewAsType(source, R.id.MortgageTypeDetails, "field 'txtMortgageType'", TextView.class);
		target.txtOpenDate = Utils.findRequiredViewAsType(source, R.id.OpenDateDetails, "field 'txtOpenDate'", TextView.class);
		target.txtOriginalLoanAmount = Utils.findRequiredViewAsType(source, R.id.OriginalLoanAmountDetails, "field 'txtOriginalLoanAmount'", TextView.class);
		target.txtOriginalTerm = Utils.findRequiredViewAsType(source, R.id.OriginalTermDetails, "field 'txtOriginalTerm'", TextView.class);
		target.txtPrincipalAndInterest = Utils.findRequiredViewAsType(source, R.id.PrincipalInterestDetails, "field 'txtPrincipalAndInterest'", TextView.class);
		target.txtProductStart = Utils.findRequiredViewAsType(source, R.id.ProductStartDateDetails, "field 'txtProductStart'", TextView.class);
		// This id ends in Amount rather than Details, unlike its neighbours, so keep it in step
		// with the layout if either is renamed.
		target.txtRemainingBalance = Utils.findRequiredViewAsType(source, R.id.RemainingBalanceAmount, "field 'txtRemainingBalance'", TextView.class);
		target.txtRemainingTerm = Utils.findRequiredViewAsType(source, R.id.RemainingTermDetails, "field 'txtRemainingTerm'", TextView.class);
		target.txtRepaymentDate = Utils.findRequiredViewAsType(source, R.id.RepaymentDateDetails, "field 'txtRepaymentDate'", TextView.class);
		target.txtStatus = Utils.findRequiredViewAsType(source, R.id.StatusDetails, "field 'txtStatus'", TextView.class);
		target.txtTaxReliefAtSource = Utils.findRequiredViewAsType(source, R.id.TaxReliefSourceDetails, "field 'txtTaxReliefAtSource'", TextView.class);
		target.txtTotal = Utils.findRequiredViewAsType(source, R.id.TotalDetails, "field 'txtTotal'", TextView.class);
		// Adding a field to the holder means adding a matching lookup here with the same layout
		// id.
		target.txtTrsAmount = Utils.findRequiredViewAsType(source, R.id.TRSAmountDetails, "field 'txtTrsAmount'", TextView.class);
	}

	@Override
	public void unbind() {
	}
}
