/*
 * Inflates a fixed layout into this LinearLayout and exposes seven PtsbFieldTextView children and
 * two LinearLayout containers through getters. The constructor inflates the layout, then
 * ButterKnife fills every @BindView field by id from the matching _ViewBinding class. After that,
 * each getter returns the same bound instance for the life of the view. Callers can reach the two
 * containers as whole views as well as the individual fields.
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

public class PtsbSummaryEmploymentView extends LinearLayout {

    @BindView(R.id.credit_card_summary_employment_status_field)
    PtsbFieldTextView mEmploymentStatusField;

    @BindView(R.id.credit_card_summary_employment_current_employer_field)
    PtsbFieldTextView mCurrentEmployerField;

    @BindView(R.id.credit_card_summary_employment_current_role_field)
    PtsbFieldTextView mCurrentRoleField;

    @BindView(R.id.credit_card_summary_employment_current_industry_field)
    PtsbFieldTextView mCurrentIndustryField;

    @BindView(R.id.credit_card_summary_employment_current_date_field)
    PtsbFieldTextView mCurrentStartDateField;

    /**
     * This field is typed LinearLayout, so the element with this id in the layout must be a
     * LinearLayout or a subclass, or binding throws during construction.
     */
    @BindView(R.id.credit_card_summary_current_employment_container)
    LinearLayout mCurrentEmploymentContainer;

    /**
     * The same type rule applies here. Both container getters return these exact instances and
     * never replace them.
     */
    @BindView(R.id.credit_card_summary_previous_employment_container)
    LinearLayout mPreviousEmploymentContainer;

    @BindView(R.id.credit_card_summary_employment_previous_field)
    PtsbFieldTextView mPreviousEmploymentField;

    @BindView(R.id.credit_card_summary_employment_previous_date_field)
    PtsbFieldTextView mPreviousStartDateField;

    /**
     * The only constructor takes an AttributeSet, and it inflates and binds before returning, so
     * the getters are never reached on an unbound view.
     */
    public PtsbSummaryEmploymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root with attachToRoot true makes inflate return this view.
        // ButterKnife.bind then looks up PtsbSummaryEmploymentView's binding class, and that
        // lookup depends on the argument's class.
        View view = inflater.inflate(R.layout.view_ptsb_summary_employment, this, true);
        ButterKnife.bind(view);
    }

    public PtsbFieldTextView getCurrentEmployerField() {
        return mCurrentEmployerField;
    }

    public LinearLayout getCurrentEmploymentContainer() {
        return mCurrentEmploymentContainer;
    }

    public PtsbFieldTextView getCurrentIndustryField() {
        return mCurrentIndustryField;
    }

    public PtsbFieldTextView getCurrentRoleField() {
        return mCurrentRoleField;
    }

    public PtsbFieldTextView getCurrentStartDateField() {
        return mCurrentStartDateField;
    }

    public PtsbFieldTextView getEmploymentStatusField() {
        return mEmploymentStatusField;
    }

    public LinearLayout getPreviousEmploymentContainer() {
        return mPreviousEmploymentContainer;
    }

    public PtsbFieldTextView getPreviousEmploymentField() {
        return mPreviousEmploymentField;
    }

    public PtsbFieldTextView getPreviousStartDateField() {
        return mPreviousStartDateField;
    }
}
