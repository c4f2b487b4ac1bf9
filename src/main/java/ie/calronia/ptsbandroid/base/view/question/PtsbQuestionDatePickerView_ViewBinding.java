/*
 * Binds the date edit field after the base binding has set the shared question views and the OK
 * click handler. It throws if the field id is missing or the view has another type.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.view.View;

import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbQuestionDatePickerView_ViewBinding extends PtsbQuestionBaseView_ViewBinding {
    public PtsbQuestionDatePickerView_ViewBinding(PtsbQuestionDatePickerView target, View source) {
        super(target, source);

        target.mDatePickerEditView = Utils.findRequiredViewAsType(source, IdRes.datePickerEditView, "field 'mDatePickerEditView'", PtsbFieldEditView.class);
    }
}
