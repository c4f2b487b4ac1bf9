/*
 * Fills the six @BindView fields of PtsbSummaryAboutView by finding each id under the source view
 * and checking its type. ButterKnife.bind constructs it with the view as both target and source,
 * and all the work happens in the constructor.
 */
package ie.calronia.ptsbandroid.ui.views.application.summary;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldTextView;

public class PtsbSummaryAboutView_ViewBinding implements Unbinder {

    public PtsbSummaryAboutView_ViewBinding(PtsbSummaryAboutView target, View source) {
        // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is
        // not a PtsbFieldTextView, and the message names the quoted field. A layout edit that
        // drops or retypes an id therefore fails as soon as the view is built.
        target.mResidentialField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_about_residential_field, "field 'mResidentialField'", PtsbFieldTextView.class);
        target.mMaritalField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_about_marital_field, "field 'mMaritalField'", PtsbFieldTextView.class);
        target.mDependentsField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_about_dependents_field, "field 'mDependentsField'", PtsbFieldTextView.class);
        target.mEldestField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_about_eldest_field, "field 'mEldestField'", PtsbFieldTextView.class);
        target.mYoungestField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_about_youngest_field, "field 'mYoungestField'", PtsbFieldTextView.class);
        target.mPpsnField = Utils.findRequiredViewAsType(source, R.id.credit_card_summary_about_ppsn_field, "field 'mPpsnField'", PtsbFieldTextView.class);
    }

    /**
     * This does nothing, so the target keeps its view references after it is called.
     */
    @Override
    public void unbind() {
    }
}
