/*
 * Finds the six children of the flag selector field by id and assigns them to the target view's
 * fields of the same names. A missing id or a view of another type makes findRequiredViewAsType
 * throw with the field's name in the message. The layout must therefore provide all six views.
 */
package ie.calronia.ptsbandroid.base.view.field;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbFieldFlagDropDownSelectorView_ViewBinding implements Unbinder {

    public PtsbFieldFlagDropDownSelectorView_ViewBinding(PtsbFieldFlagDropDownSelectorView target, View source) {
        // The source is the inflated field itself, so each lookup searches beneath it.
        target.mTvLabel = Utils.findRequiredViewAsType(source, IdRes.tv_label, "field 'mTvLabel'", TextView.class);
        target.mHintContainer = Utils.findRequiredViewAsType(source, IdRes.hint_container, "field 'mHintContainer'", RelativeLayout.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, IdRes.tv_hint, "field 'mTvHint'", TextView.class);
        target.mContentContainer = Utils.findRequiredViewAsType(source, IdRes.content_container, "field 'mContentContainer'", RelativeLayout.class);
        target.mIvIcon = Utils.findRequiredViewAsType(source, IdRes.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvValue = Utils.findRequiredViewAsType(source, IdRes.tv_value, "field 'mTvValue'", TextView.class);
    }

    @Override
    public void unbind() {
        // the binding keeps no references to release
    }

}
