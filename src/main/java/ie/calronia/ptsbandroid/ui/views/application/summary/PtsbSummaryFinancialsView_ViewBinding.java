/*
 * Fills the seventeen @BindView fields of PtsbSummaryFinancialsView: sixteen PtsbFieldTextView
 * fields and one LinearLayout container. Each is found by id under the source view and
 * type-checked. ButterKnife.bind constructs it with the view as both target and source. The
 * assignments run in declaration order, and the first failing lookup throws, leaving later fields
 * unassigned.
 */
package ie.calronia.ptsbandroid.ui.views.application.summary;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldTextView;

public class PtsbSummaryFinancialsView_ViewBinding implements Unbinder {

    public PtsbSummaryFinancialsView_ViewBinding(PtsbSummaryFinancialsView target, View source) {
        // findRequiredViewAsType throws IllegalStateException when the id is absent from the
        // inflated layout or the view cannot be cast to the requested class. The quoted field name
        // appears in the message, so a layout change that drops one of these seventeen ids shows
        // up as soon as the view is constructed.
        target.mIncomeSalaryField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_financials_income_salary_field, "field 'mIncomeSalaryField'", PtsbFieldTextView.class);
        target.mIncomeFrequencyField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_financials_income_frequency_field, "field 'mIncomeFrequencyField'", PtsbFieldTextView.class);
        target.mIncomePtsbField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_financials_income_ptsb_field, "field 'mIncomePtsbField'", PtsbFieldTextView.class);
        target.mIncomeTaxField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_financials_income_tax_field, "field 'mIncomeTaxField'", PtsbFieldTextView.class);
        target.mIncomeOtherSourcesField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_financials_income_other_sources_field, "field 'mIncomeOtherSourcesField'", PtsbFieldTextView.class);
        // This lookup alone requests LinearLayout.class, so the container id must resolve to a
        // LinearLayout or a subclass.
        target.mOtherIncomeContainer = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_financials_other_income_container, "field 'mOtherIncomeContainer'", LinearLayout.class);
        target.mOtherIncomeWelfareField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_financials_other_income_welfare_field, "field 'mOtherIncomeWelfareField'", PtsbFieldTextView.class);
        target.mOtherIncomeSecondJobField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_financials_other_income_second_job_field, "field 'mOtherIncomeSecondJobField'", PtsbFieldTextView.class);
        target.mOtherIncomeRentalField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_financials_other_income_rental_field, "field 'mOtherIncomeRentalField'", PtsbFieldTextView.class);
        target.mOtherIncomePensionField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_financials_other_income_pension_field, "field 'mOtherIncomePensionField'", PtsbFieldTextView.class);
        // This maintenance id and the commitments one further down map to two separate fields of
        // the same type. If the ids were exchanged, the type check would still pass, and the two
        // getters would silently return each other's views.
        target.mOtherIncomeMaintenanceField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_financials_other_income_maintenance_field, "field 'mOtherIncomeMaintenanceField'", PtsbFieldTextView.class);
        target.mOtherIncomeRemunerationField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_financials_other_income_remuneration_field, "field 'mOtherIncomeRemunerationField'", PtsbFieldTextView.class);
        target.mOtherIncomeSelfEmployedField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_financials_other_income_self_employed_field, "field 'mOtherIncomeSelfEmployedField'", PtsbFieldTextView.class);
        target.mOtherIncomePayeField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_financials_other_income_paye_field, "field 'mOtherIncomePayeField'", PtsbFieldTextView.class);
        target.mCommitmentsMaintenanceField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_financials_commitments_maintenance_field, "field 'mCommitmentsMaintenanceField'", PtsbFieldTextView.class);
        target.mCommitmentsChildcareField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_financials_commitments_childcare_field, "field 'mCommitmentsChildcareField'", PtsbFieldTextView.class);
        target.mCommitmentsRentField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_financials_commitments_rent_field, "field 'mCommitmentsRentField'", PtsbFieldTextView.class);
    }

    /**
     * This does nothing, so the target's seventeen fields keep their view references after it is
     * called.
     */
    @Override
    public void unbind() {
    }
}
