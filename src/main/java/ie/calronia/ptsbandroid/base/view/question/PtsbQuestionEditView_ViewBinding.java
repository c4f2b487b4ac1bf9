/*
 * Binds the edit field and footer of a PtsbQuestionEditView after the base binding, then attaches
 * its own OK click handler.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbQuestionEditView_ViewBinding extends PtsbQuestionBaseView_ViewBinding {
    public PtsbQuestionEditView_ViewBinding(final PtsbQuestionEditView target, View source) {
        super(target, source);

        target.mEditField = Utils.findRequiredViewAsType(source, IdRes.editField, "field 'mEditField'", PtsbFieldEditView.class);
        target.mTvFooter = Utils.findRequiredViewAsType(source, IdRes.tvFooter, "field 'mTvFooter'", PtsbTextView.class);
        // A view holds only one click listener, so this replaces the one set by the base binding.
        // Both call target.clickOk, which runs the override that hides the keyboard.
        Utils.findRequiredView(source, IdRes.btnOk, "method 'clickOk'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickOk();
            }
        });
    }
}
