/*
 * Binds the two selector fields of PtsbQuestionTwoSelectorView once the superclass constructor has
 * bound the base views. Each field is looked up by its IdRes id in the source tree and written
 * straight into the target's package-private field, and ButterKnife throws if either view is
 * missing or has the wrong type.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.view.View;

import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView;
import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbQuestionTwoSelectorView_ViewBinding extends PtsbQuestionBaseView_ViewBinding {
  public PtsbQuestionTwoSelectorView_ViewBinding(PtsbQuestionTwoSelectorView target, View source) {
    super(target, source);

    target.mVSelector1 = Utils.findRequiredViewAsType(source, IdRes.vSelector1, "field 'mVSelector1'", PtsbFieldDropDownSelectorView.class);
    target.mVSelector2 = Utils.findRequiredViewAsType(source, IdRes.vSelector2, "field 'mVSelector2'", PtsbFieldDropDownSelectorView.class);
  }
}
