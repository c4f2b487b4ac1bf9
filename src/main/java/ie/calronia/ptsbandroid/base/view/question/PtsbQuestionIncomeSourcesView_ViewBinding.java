/*
 * Assigns the income-sources view's eight edit fields by id from the inflated layout, with one
 * required lookup each, after the base class binding has run.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.view.View;

import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbQuestionIncomeSourcesView_ViewBinding extends PtsbQuestionBaseView_ViewBinding
{
	public PtsbQuestionIncomeSourcesView_ViewBinding(PtsbQuestionIncomeSourcesView target, View source)
	{
		// The base binding runs first so inherited fields are set before this class's own; any
		// field added here needs a matching id in the layout.
		super(target, source);

		// A lookup that finds no view for the id, or finds a view that is not a PtsbFieldEditView,
		// throws and names the field in the message.
		target.mSocialWelfareField = Utils.findRequiredViewAsType(source, IdRes.social_welfare_field, "field 'mSocialWelfareField'",
				PtsbFieldEditView.class);
		target.mSecondJobField = Utils.findRequiredViewAsType(source, IdRes.second_job_field, "field 'mSecondJobField'",
				PtsbFieldEditView.class);
		target.mRentalIncomeField = Utils.findRequiredViewAsType(source, IdRes.rental_income_field, "field 'mRentalIncomeField'",
				PtsbFieldEditView.class);
		target.mPensionField = Utils.findRequiredViewAsType(source, IdRes.pension_field, "field 'mPensionField'",
				PtsbFieldEditView.class);
		target.mMaintenanceField = Utils.findRequiredViewAsType(source, IdRes.maintenance_field, "field 'mMaintenanceField'",
				PtsbFieldEditView.class);
		target.mRemunerationField = Utils.findRequiredViewAsType(source, IdRes.remuneration_field, "field 'mRemunerationField'",
				PtsbFieldEditView.class);
		target.mOtherSelfEmployedField = Utils.findRequiredViewAsType(source, IdRes.other_self_employed_field, "field 'mOtherSelfEmployedField'",
				PtsbFieldEditView.class);
		target.mOtherPayeField = Utils.findRequiredViewAsType(source, IdRes.other_paye_field, "field 'mOtherPayeField'",
				PtsbFieldEditView.class);
	}
}
