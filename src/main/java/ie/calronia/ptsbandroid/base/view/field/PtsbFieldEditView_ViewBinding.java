/*
 * Resolves the seven children of the edit field by id and assigns each one to the field of the
 * same name on the target view. findRequiredViewAsType throws, naming the field, when an id is
 * absent or the view has another type. The layout must therefore contain all seven views,
 * including the prefix and the right icon.
 */
package ie.calronia.ptsbandroid.base.view.field;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.base.view.PtsbEditText;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbFieldEditView_ViewBinding implements Unbinder {

    /**
     * The source is the inflated field itself, so every id is searched beneath it.
     */
    public PtsbFieldEditView_ViewBinding(PtsbFieldEditView target, View source) {
        target.mTvSubHeader = Utils.findRequiredViewAsType(source, IdRes.tv_sub_header, "field 'mTvSubHeader'", TextView.class);
        target.mTvLabel = Utils.findRequiredViewAsType(source, IdRes.tv_label, "field 'mTvLabel'", TextView.class);
        target.mTvInlineError = Utils.findRequiredViewAsType(source, IdRes.tv_inline_error, "field 'mTvInlineError'", TextView.class);
        target.mEtText = Utils.findRequiredViewAsType(source, IdRes.et_text, "field 'mEtText'", PtsbEditText.class);
        target.mTvFixed = Utils.findRequiredViewAsType(source, IdRes.tv_fixed, "field 'mTvFixed'", PtsbTextView.class);
        target.mTvPrefix = Utils.findRequiredViewAsType(source, IdRes.tv_prefix, "field 'mTvPrefix'", TextView.class);
        target.mRightIcon = Utils.findRequiredViewAsType(source, IdRes.right_icon, "field 'mRightIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        // the binding keeps no references to release
    }

}
