/*
 * Assigns mVSelector from the layout after the base binding; a missing id, or a view that is not a
 * drop-down selector field, throws and names the field.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.view.View;

import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView;
import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbQuestionSingleSelectorView_ViewBinding extends PtsbQuestionBaseView_ViewBinding
{
	public PtsbQuestionSingleSelectorView_ViewBinding(PtsbQuestionSingleSelectorView target, View
			source)
	{
		super(target, source);

		target.mVSelector =
				Utils.findRequiredViewAsType(source, IdRes.v_selector, "field 'mVSelector'", PtsbFieldDropDownSelectorView.class);
	}
}
