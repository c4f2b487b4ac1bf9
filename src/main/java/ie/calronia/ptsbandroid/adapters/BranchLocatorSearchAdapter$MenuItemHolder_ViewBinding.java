/*
 * Binds the menu-row views of a BranchLocatorSearchAdapter$MenuItemHolder by id into its fields,
 * and clears them again on unbind.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ca.mas.storage.R;

public class BranchLocatorSearchAdapter$MenuItemHolder_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can find the holder whose fields it must clear; null after unbind.
   */
  private BranchLocatorSearchAdapter$MenuItemHolder target;

  public BranchLocatorSearchAdapter$MenuItemHolder_ViewBinding(
      BranchLocatorSearchAdapter$MenuItemHolder target, View source) {
    this.target = target;
    // The icon's id is resolved through the R class imported at the top, while every other id uses
    // the fully qualified app R class.
    target.mIvIcon =
        Utils.<ImageView>findRequiredViewAsType(source, R.id.icon, "field 'mIvIcon'", ImageView.class);
    target.mIvRightArrow =
        Utils.<ImageView>findRequiredViewAsType(source, com.nearform.ptsb.business24.R.id.right_arrow, "field 'mIvRightArrow'", ImageView.class);
    target.mLlTextContainer =
        Utils.<LinearLayout>findRequiredViewAsType(source, com.nearform.ptsb.business24.R.id.text_container, "field 'mLlTextContainer'", LinearLayout.class);
    target.mTvSubtitle1 =
        Utils.<TextView>findRequiredViewAsType(source, com.nearform.ptsb.business24.R.id.menu_item_subtitle1, "field 'mTvSubtitle1'", TextView.class);
    target.mTvSubtitle2 =
        Utils.<TextView>findRequiredViewAsType(source, com.nearform.ptsb.business24.R.id.menu_item_subtitle2, "field 'mTvSubtitle2'", TextView.class);
    target.mTvTitle = Utils.<TextView>findRequiredViewAsType(source, com.nearform.ptsb.business24.R.id.menu_item_title, "field 'mTvTitle'", TextView.class);
    // The divider is bound as a plain View, so it gets no type check.
    target.mDivider = Utils.findRequiredView(source, com.nearform.ptsb.business24.R.id.account_details_item_divider, "field 'mDivider'");
  }

  /**
   * Safe to call more than once: the first call nulls target, so later calls return at the check
   * below. Clearing each field drops the holder's references to the row's views.
   */
  @Override
  public void unbind() {
    BranchLocatorSearchAdapter$MenuItemHolder target = this.target;
    if (target == null) return;
    this.target = null;
    target.mIvIcon = null;
    target.mIvRightArrow = null;
    target.mLlTextContainer = null;
    target.mTvSubtitle1 = null;
    target.mTvSubtitle2 = null;
    target.mTvTitle = null;
    target.mDivider = null;
  }
}
