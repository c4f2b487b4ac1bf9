/*
 * Looks up each bound child of the drop-down field by id and assigns it to the field of the same
 * name on the target view. findRequiredViewAsType throws, naming the field, when an id is absent
 * or the view has another type, so the layout must contain all four views.
 */
package ie.calronia.ptsbandroid.base.view.field;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.base.view.PtsbDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbFieldDropDownSelectorView_ViewBinding implements Unbinder {

    public PtsbFieldDropDownSelectorView_ViewBinding(PtsbFieldDropDownSelectorView target, View source) {
        // The source is the inflated field itself, so ids are searched beneath it.
        target.mTvLabel = Utils.findRequiredViewAsType(source, IdRes.tv_label, "field 'mTvLabel'", TextView.class);
        target.mTvInlineError = Utils.findRequiredViewAsType(source, IdRes.tv_inline_error, "field 'mTvInlineError'", TextView.class);
        target.mSelector = Utils.findRequiredViewAsType(source, IdRes.selector, "field 'mSelector'", PtsbDropDownSelectorView.class);
        target.mFixedText = Utils.findRequiredViewAsType(source, IdRes.fixed_text, "field 'mFixedText'", PtsbTextView.class);
    }

    @Override
    public void unbind() {
        // the binding keeps no references to release
    }

}
