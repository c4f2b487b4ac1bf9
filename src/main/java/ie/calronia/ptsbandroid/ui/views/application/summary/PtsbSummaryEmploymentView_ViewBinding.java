/*
 * Fills the nine @BindView fields of PtsbSummaryEmploymentView: seven PtsbFieldTextView fields and
 * two LinearLayout containers. Each is found by id under the source view and type-checked.
 * ButterKnife.bind constructs it with the view as both target and source. The fields are assigned
 * one after another in the constructor, and the first failing lookup stops the rest.
 */
package ie.calronia.ptsbandroid.ui.views.application.summary;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldTextView;

public class PtsbSummaryEmploymentView_ViewBinding implements Unbinder {

    public PtsbSummaryEmploymentView_ViewBinding(PtsbSummaryEmploymentView target, View source) {
        // findRequiredViewAsType throws IllegalStateException if the id is missing from the
        // inflated layout. It also throws if the view cannot be cast to the requested class. The
        // quoted field name goes into the message to identify which binding failed.
        target.mEmploymentStatusField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_employment_status_field, "field 'mEmploymentStatusField'", PtsbFieldTextView.class);
        target.mCurrentEmployerField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_employment_current_employer_field, "field 'mCurrentEmployerField'", PtsbFieldTextView.class);
        target.mCurrentRoleField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_employment_current_role_field, "field 'mCurrentRoleField'", PtsbFieldTextView.class);
        target.mCurrentIndustryField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_employment_current_industry_field, "field 'mCurrentIndustryField'", PtsbFieldTextView.class);
        target.mCurrentStartDateField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_employment_current_date_field, "field 'mCurrentStartDateField'", PtsbFieldTextView.class);
        // The two container lookups request LinearLayout.class, unlike the field lookups around
        // them, so their type check is against LinearLayout.
        target.mCurrentEmploymentContainer = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_current_employment_container, "field 'mCurrentEmploymentContainer'", LinearLayout.class);
        target.mPreviousEmploymentContainer = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_previous_employment_container, "field 'mPreviousEmploymentContainer'", LinearLayout.class);
        target.mPreviousEmploymentField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_employment_previous_field, "field 'mPreviousEmploymentField'", PtsbFieldTextView.class);
        target.mPreviousStartDateField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_employment_previous_date_field, "field 'mPreviousStartDateField'", PtsbFieldTextView.class);
    }

    /**
     * This does nothing, so the target's fields still point at their views after it is called.
     */
    @Override
    public void unbind() {
    }
}
