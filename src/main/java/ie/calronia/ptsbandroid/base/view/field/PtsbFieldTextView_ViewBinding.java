/*
 * Butter Knife binding that finds the label and value TextViews in the source view and stores them
 * in the target's fields. It throws if either id is missing or the view has another type.
 */
package ie.calronia.ptsbandroid.base.view.field;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbFieldTextView_ViewBinding implements Unbinder {
    public PtsbFieldTextView_ViewBinding(PtsbFieldTextView target, View source) {
        target.mTvLabel = Utils.findRequiredViewAsType(source, IdRes.tvLabel, "field 'mTvLabel'", TextView.class);
        target.mTvValue = Utils.findRequiredViewAsType(source, IdRes.tvValue, "field 'mTvValue'", TextView.class);
    }

    /**
     * Nothing is released here, so the target keeps its view references.
     */
    public void unbind() {
    }
}
