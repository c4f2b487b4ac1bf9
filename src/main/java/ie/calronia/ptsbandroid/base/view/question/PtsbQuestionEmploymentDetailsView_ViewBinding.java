/*
 * Assigns the employment question's three field views by id from the inflated layout, after the
 * base binding has assigned the inherited ones.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.view.View;

import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbQuestionEmploymentDetailsView_ViewBinding extends PtsbQuestionBaseView_ViewBinding
{
	public PtsbQuestionEmploymentDetailsView_ViewBinding(PtsbQuestionEmploymentDetailsView target, View
			source)
	{
		super(target, source);

		// Each lookup is required: a missing id, or a view of another class, throws with the
		// quoted field name in the message.
		target.mEmployerField = Utils.findRequiredViewAsType(source, IdRes.employer_field, "field 'mEmployerField'",
				PtsbFieldEditView.class);
		target.mRoleField = Utils.findRequiredViewAsType(source, IdRes.role_field, "field 'mRoleField'",
				PtsbFieldDropDownSelectorView.class);
		target.mIndustryField = Utils.findRequiredViewAsType(source, IdRes.industry_field, "field 'mIndustryField'",
				PtsbFieldDropDownSelectorView.class);
	}
}
