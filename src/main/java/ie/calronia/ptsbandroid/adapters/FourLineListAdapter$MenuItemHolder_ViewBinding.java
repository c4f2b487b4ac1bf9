/*
 * Fills each view field of a FourLineListAdapter.MenuItemHolder by looking up ids in the row view
 * passed as source, and ButterKnife.bind in the holder's constructor reaches this constructor.
 * Each lookup throws if the id is missing from the layout or the view has the wrong class, and the
 * quoted field name appears in the error message.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ca.mas.storage.R;

public class FourLineListAdapter$MenuItemHolder_ViewBinding implements Unbinder {
    public FourLineListAdapter$MenuItemHolder_ViewBinding(FourLineListAdapter.MenuItemHolder target, View source) {
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIvIcon'", ImageView.class);
        target.mIvRightArrow = Utils.findRequiredViewAsType(source, com.nearform.ptsb.business24.R.id.right_arrow, "field 'mIvRightArrow'", ImageView.class);
        target.mLlTextContainer = Utils.findRequiredViewAsType(source, com.nearform.ptsb.business24.R.id.text_container, "field 'mLlTextContainer'", LinearLayout.class);
        target.mTvSubtitle1 = Utils.findRequiredViewAsType(source, com.nearform.ptsb.business24.R.id.menu_item_subtitle1, "field 'mTvSubtitle1'", TextView.class);
        target.mTvSubtitle2 = Utils.findRequiredViewAsType(source, com.nearform.ptsb.business24.R.id.menu_item_subtitle2, "field 'mTvSubtitle2'", TextView.class);
        target.mTvSubtitle3 = Utils.findRequiredViewAsType(source, com.nearform.ptsb.business24.R.id.menu_item_subtitle3, "field 'mTvSubtitle3'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, com.nearform.ptsb.business24.R.id.menu_item_title, "field 'mTvTitle'", TextView.class);
        // The divider is kept as a plain View, so only its presence is checked, not its class.
        target.mDivider = Utils.findRequiredView(source, com.nearform.ptsb.business24.R.id.account_details_item_divider, "field 'mDivider'");
    }

    /**
     * Nothing is released here, so the holder keeps its view references for as long as it lives.
     */
    @Override
    public void unbind() {
    }
}
