/*
 * Binder used by ButterKnife that looks up each child of PtsbAccountItemView by id and assigns it
 * to the matching field. The description strings name the field in the error raised when a
 * required view is missing or has the wrong type. unbind does nothing.
 */
package ie.calronia.ptsbandroid.base.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbAccountItemView_ViewBinding implements Unbinder {
    public PtsbAccountItemView_ViewBinding(PtsbAccountItemView target, View source) {
        // findRequiredViewAsType both finds and casts, so a missing id or a wrong class fails at
        // bind time rather than on first use.
        target.mIvIcon = Utils.findRequiredViewAsType(source, IdRes.ivAccountIcon, "field 'mIvIcon'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, IdRes.tvTitle, "field 'mTvTitle'", TextView.class);
        target.mTvLink = Utils.findRequiredViewAsType(source, IdRes.tvLink, "field 'mTvLink'", TextView.class);
        target.mTvItem = Utils.findRequiredViewAsType(source, IdRes.tvItem, "field 'mTvItem'", TextView.class);
        target.mTvMessage = Utils.findRequiredViewAsType(source, IdRes.tvMessage, "field 'mTvMessage'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
