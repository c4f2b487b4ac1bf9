/*
 * Binder used by ButterKnife that finds the icon, check and name views of PtsbListItemView by id
 * and assigns them to its fields. Binding fails if one is missing or of the wrong type. unbind
 * does nothing.
 */
package ie.calronia.ptsbandroid.base.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbListItemView_ViewBinding implements Unbinder {
    public PtsbListItemView_ViewBinding(PtsbListItemView target, View source) {
        target.mIvIcon = Utils.findRequiredViewAsType(source, IdRes.ivListIcon, "field 'mIvIcon'", ImageView.class);
        target.mIvCheck = Utils.findRequiredViewAsType(source, IdRes.ivCheck, "field 'mIvCheck'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, IdRes.tvName, "field 'mTvName'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
