/*
 * Binds the three commitment edit fields after the base binding has set the question text, OK
 * button, spinner and maximum width. Each lookup throws if its id is missing or the view has
 * another type.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.view.View;

import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbQuestionCommitmentsView_ViewBinding extends PtsbQuestionBaseView_ViewBinding {
    public PtsbQuestionCommitmentsView_ViewBinding(PtsbQuestionCommitmentsView target, View source) {
        // The base views and the OK click handler must be bound first.
        super(target, source);

        target.mMaintenanceField = Utils.findRequiredViewAsType(source, IdRes.maintenanceField, "field 'mMaintenanceField'", PtsbFieldEditView.class);
        target.mChildcareField = Utils.findRequiredViewAsType(source, IdRes.childcareField, "field 'mChildcareField'", PtsbFieldEditView.class);
        target.mRentField = Utils.findRequiredViewAsType(source, IdRes.rentField, "field 'mRentField'", PtsbFieldEditView.class);
    }
}
