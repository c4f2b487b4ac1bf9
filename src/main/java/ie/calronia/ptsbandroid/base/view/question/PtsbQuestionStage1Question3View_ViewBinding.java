/*
 * Assigns the three fields of the stage one, question three view by id, after the base binding.
 * Each is a required lookup checked against its expected class.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.view.View;

import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbQuestionStage1Question3View_ViewBinding extends PtsbQuestionBaseView_ViewBinding
{
	public PtsbQuestionStage1Question3View_ViewBinding(PtsbQuestionStage1Question3View target, View
			source)
	{
		super(target, source);

		target.mCardNumberField =
				Utils.findRequiredViewAsType(source, IdRes.card_number_field, "field 'mCardNumberField'", PtsbFieldEditView.class);
		// The institution field must be a drop-down selector field, unlike the two edit fields; a
		// class mismatch throws.
		target.mInstitutionField = Utils.findRequiredViewAsType(source, IdRes.institution_field, "field 'mInstitutionField'",
				PtsbFieldDropDownSelectorView.class);
		target.mBalanceField =
				Utils.findRequiredViewAsType(source, IdRes.balance_field, "field 'mBalanceField'", PtsbFieldEditView.class);
	}
}
