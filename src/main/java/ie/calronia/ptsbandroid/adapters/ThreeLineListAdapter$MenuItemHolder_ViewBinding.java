/*
 * Fills the view fields of a ThreeLineListAdapter row holder by looking each one up by id in the
 * row view and casting it to the field's type. Every lookup is required, so a row layout that
 * lacks any of these ids fails when the holder binds, and the error names the field from the
 * quoted description. The icon id is taken from a different R class than the other ids.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ca.mas.storage.R;

public class ThreeLineListAdapter$MenuItemHolder_ViewBinding implements Unbinder {
  public ThreeLineListAdapter$MenuItemHolder_ViewBinding(ThreeLineListAdapter.MenuItemHolder target, View view) {
    target.mIvIcon = Utils.findRequiredViewAsType(view, R.id.icon, "field \'mIvIcon\'", ImageView.class);
    target.mIvRightArrow = Utils.findRequiredViewAsType(view, com.nearform.ptsb.business24.R.id.right_arrow, "field \'mIvRightArrow\'", ImageView.class);
    target.mLlTextContainer = Utils.findRequiredViewAsType(view, com.nearform.ptsb.business24.R.id.text_container, "field \'mLlTextContainer\'", LinearLayout.class);
    target.mTvSubtitle1 = Utils.findRequiredViewAsType(view, com.nearform.ptsb.business24.R.id.menu_item_subtitle1, "field \'mTvSubtitle1\'", TextView.class);
    target.mTvSubtitle2 = Utils.findRequiredViewAsType(view, com.nearform.ptsb.business24.R.id.menu_item_subtitle2, "field \'mTvSubtitle2\'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(view, com.nearform.ptsb.business24.R.id.menu_item_title, "field \'mTvTitle\'", TextView.class);
    // The divider is fetched as a plain View, so no cast is applied to it.
    target.mDivider = Utils.findRequiredView(view, com.nearform.ptsb.business24.R.id.account_details_item_divider, "field \'mDivider\'");
  }

  @Override
  public void unbind() {
  }
}
