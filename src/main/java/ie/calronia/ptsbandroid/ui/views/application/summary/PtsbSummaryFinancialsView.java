/*
 * Inflates a fixed layout into this LinearLayout and exposes sixteen PtsbFieldTextView children
 * and one LinearLayout container through getters. The ids fall into three prefixes: income, other
 * income and commitments. The constructor inflates the layout, then ButterKnife fills every
 * @BindView field by id from the matching _ViewBinding class. From then on, each getter returns
 * the same bound instance. Nothing in the class reads or writes the fields' contents, so all
 * display logic lives with whoever calls the getters.
 */
package ie.calronia.ptsbandroid.ui.views.application.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldTextView;

public class PtsbSummaryFinancialsView extends LinearLayout {

    /**
     * The two maintenance fields, one under other income and one under commitments, are separate
     * views with separate ids. Writing to one leaves the other unchanged.
     */
    @BindView(R.id.credit_card_summary_financials_income_salary_field)
    PtsbFieldTextView mIncomeSalaryField;

    @BindView(R.id.credit_card_summary_financials_income_frequency_field)
    PtsbFieldTextView mIncomeFrequencyField;

    @BindView(R.id.credit_card_summary_financials_income_ptsb_field)
    PtsbFieldTextView mIncomePtsbField;

    @BindView(R.id.credit_card_summary_financials_income_tax_field)
    PtsbFieldTextView mIncomeTaxField;

    @BindView(R.id.credit_card_summary_financials_income_other_sources_field)
    PtsbFieldTextView mIncomeOtherSourcesField;

    /**
     * This field is typed LinearLayout, so the element with this id must be a LinearLayout or a
     * subclass, or binding throws during construction.
     */
    @BindView(R.id.credit_card_summary_financials_other_income_container)
    LinearLayout mOtherIncomeContainer;

    @BindView(R.id.credit_card_summary_financials_other_income_welfare_field)
    PtsbFieldTextView mOtherIncomeWelfareField;

    @BindView(R.id.credit_card_summary_financials_other_income_second_job_field)
    PtsbFieldTextView mOtherIncomeSecondJobField;

    @BindView(R.id.credit_card_summary_financials_other_income_rental_field)
    PtsbFieldTextView mOtherIncomeRentalField;

    @BindView(R.id.credit_card_summary_financials_other_income_pension_field)
    PtsbFieldTextView mOtherIncomePensionField;

    @BindView(R.id.credit_card_summary_financials_other_income_maintenance_field)
    PtsbFieldTextView mOtherIncomeMaintenanceField;

    @BindView(R.id.credit_card_summary_financials_other_income_remuneration_field)
    PtsbFieldTextView mOtherIncomeRemunerationField;

    @BindView(R.id.credit_card_summary_financials_other_income_self_employed_field)
    PtsbFieldTextView mOtherIncomeSelfEmployedField;

    @BindView(R.id.credit_card_summary_financials_other_income_paye_field)
    PtsbFieldTextView mOtherIncomePayeField;

    @BindView(R.id.credit_card_summary_financials_commitments_maintenance_field)
    PtsbFieldTextView mCommitmentsMaintenanceField;

    @BindView(R.id.credit_card_summary_financials_commitments_childcare_field)
    PtsbFieldTextView mCommitmentsChildcareField;

    @BindView(R.id.credit_card_summary_financials_commitments_rent_field)
    PtsbFieldTextView mCommitmentsRentField;

    /**
     * The only constructor takes an AttributeSet, and it inflates and binds before returning, so
     * no getter can see an unbound field.
     */
    public PtsbSummaryFinancialsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root with attachToRoot true makes inflate return this view.
        // ButterKnife.bind uses the argument's class to find PtsbSummaryFinancialsView's binding,
        // so this return value matters.
        View view = inflater.inflate(R.layout.view_ptsb_summary_financials, this, true);
        ButterKnife.bind(view);
    }

    /**
     * The getters are ordered alphabetically rather than in declaration order. Each one returns
     * the field bound at construction, and none of them rebinds it.
     */
    public PtsbFieldTextView getCommitmentsChildcareField() {
        return mCommitmentsChildcareField;
    }

    /**
     * This returns the commitments maintenance view, not the other-income one returned by
     * getOtherIncomeMaintenanceField.
     */
    public PtsbFieldTextView getCommitmentsMaintenanceField() {
        return mCommitmentsMaintenanceField;
    }

    public PtsbFieldTextView getCommitmentsRentField() {
        return mCommitmentsRentField;
    }

    public PtsbFieldTextView getIncomeFrequencyField() {
        return mIncomeFrequencyField;
    }

    public PtsbFieldTextView getIncomeOtherSourcesField() {
        return mIncomeOtherSourcesField;
    }

    public PtsbFieldTextView getIncomePtsbField() {
        return mIncomePtsbField;
    }

    public PtsbFieldTextView getIncomeSalaryField() {
        return mIncomeSalaryField;
    }

    public PtsbFieldTextView getIncomeTaxField() {
        return mIncomeTaxField;
    }

    public LinearLayout getOtherIncomeContainer() {
        return mOtherIncomeContainer;
    }

    /**
     * This returns the other-income maintenance view, not the commitments one returned by
     * getCommitmentsMaintenanceField.
     */
    public PtsbFieldTextView getOtherIncomeMaintenanceField() {
        return mOtherIncomeMaintenanceField;
    }

    public PtsbFieldTextView getOtherIncomePayeField() {
        return mOtherIncomePayeField;
    }

    public PtsbFieldTextView getOtherIncomePensionField() {
        return mOtherIncomePensionField;
    }

    public PtsbFieldTextView getOtherIncomeRemunerationField() {
        return mOtherIncomeRemunerationField;
    }

    public PtsbFieldTextView getOtherIncomeRentalField() {
        return mOtherIncomeRentalField;
    }

    public PtsbFieldTextView getOtherIncomeSecondJobField() {
        return mOtherIncomeSecondJobField;
    }

    public PtsbFieldTextView getOtherIncomeSelfEmployedField() {
        return mOtherIncomeSelfEmployedField;
    }

    public PtsbFieldTextView getOtherIncomeWelfareField() {
        return mOtherIncomeWelfareField;
    }

}
