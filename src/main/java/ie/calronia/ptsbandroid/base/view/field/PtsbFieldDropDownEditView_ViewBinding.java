/*
 * Fills the field view's label, inline error, selector and edit text fields by id lookup on the
 * inflated content when ButterKnife binds it. Each lookup must find a view of the expected type.
 * unbind has nothing to release.
 */
package ie.calronia.ptsbandroid.base.view.field;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.base.view.PtsbDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.PtsbEditText;
import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbFieldDropDownEditView_ViewBinding implements Unbinder {
    public PtsbFieldDropDownEditView_ViewBinding(PtsbFieldDropDownEditView target, View source) {
        target.mTvLabel = Utils.findRequiredViewAsType(source, IdRes.tv_label, "field 'mTvLabel'", TextView.class);
        target.mTvInlineError = Utils.findRequiredViewAsType(source, IdRes.tv_inline_error, "field 'mTvInlineError'", TextView.class);
        // The selector and edit text are checked against their own classes, so a layout that puts
        // a plain view under these ids fails binding.
        target.mSelector = Utils.findRequiredViewAsType(source, IdRes.selector, "field 'mSelector'", PtsbDropDownSelectorView.class);
        target.mEtText = Utils.findRequiredViewAsType(source, IdRes.et_text, "field 'mEtText'", PtsbEditText.class);
    }

    @Override
    public void unbind() {
    }
}
