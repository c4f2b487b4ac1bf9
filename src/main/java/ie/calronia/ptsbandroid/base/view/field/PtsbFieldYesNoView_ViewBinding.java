/*
 * Butter Knife binding that assigns the sub-header, label, inline error, radio group and both
 * radio buttons of a PtsbFieldYesNoView from the source view. Each lookup throws if the id is
 * missing or the view has another type. The radio listeners are not set here; setupView attaches
 * them.
 */
package ie.calronia.ptsbandroid.base.view.field;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbFieldYesNoView_ViewBinding implements Unbinder {
    public PtsbFieldYesNoView_ViewBinding(PtsbFieldYesNoView target, View source) {
        target.mTvSubHeader = Utils.findRequiredViewAsType(source, IdRes.tvSubHeader, "field 'mTvSubHeader'", TextView.class);
        target.mTvLabel = Utils.findRequiredViewAsType(source, IdRes.tvLabel, "field 'mTvLabel'", TextView.class);
        target.mTvInlineError = Utils.findRequiredViewAsType(source, IdRes.tvInlineError, "field 'mTvInlineError'", TextView.class);
        target.mRdgAnswer = Utils.findRequiredViewAsType(source, IdRes.rdgAnswer, "field 'mRdgAnswer'", RadioGroup.class);
        target.mRdoYes = Utils.findRequiredViewAsType(source, IdRes.rdoYes, "field 'mRdoYes'", RadioButton.class);
        target.mRdoNo = Utils.findRequiredViewAsType(source, IdRes.rdoNo, "field 'mRdoNo'", RadioButton.class);
    }

    /**
     * This is empty, so the bound views stay referenced by the target.
     */
    public void unbind() {
    }
}
