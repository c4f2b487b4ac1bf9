package ie.calronia.ptsbandroid.base.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.res.IdRes;

/**
 * Finds each child by id in the inflated account item layout and stores it in the field of the
 * same name on the target.
 */
public class PtsbAccountItemView_ViewBinding implements Unbinder {
    public PtsbAccountItemView_ViewBinding(PtsbAccountItemView target, View source) {
        // Each id must exist in that layout. The quoted text names the field being filled.
        target.mIvIcon = Utils.d(source, IdRes.ivAccountIcon, "field 'mIvIcon'", ImageView.class);
        target.mTvTitle = Utils.d(source, IdRes.tvTitle, "field 'mTvTitle'", TextView.class);
        target.mTvLink = Utils.d(source, IdRes.tvLink, "field 'mTvLink'", TextView.class);
        target.mTvItem = Utils.d(source, IdRes.tvItem, "field 'mTvItem'", TextView.class);
        target.mTvMessage = Utils.d(source, IdRes.tvMessage, "field 'mTvMessage'", TextView.class);
    }
}
