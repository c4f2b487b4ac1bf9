/*
 * Holds the views of one branch-locator menu row: title, two subtitles, icon, right arrow, divider
 * and text container.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.nearform.ptsb.business24.R;

public class BranchLocatorSearchAdapter$MenuItemHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener {

  /**
   * Filled by the matching binding class, not by the constructor, which only passes the row view
   * to RecyclerView.ViewHolder.
   */
  @BindView(R.id.menu_item_title) TextView mTvTitle;
  @BindView(R.id.menu_item_subtitle1) TextView mTvSubtitle1;
  @BindView(R.id.menu_item_subtitle2) TextView mTvSubtitle2;
  @BindView(R.id.icon) ImageView mIvIcon;
  @BindView(R.id.right_arrow) ImageView mIvRightArrow;
  @BindView(R.id.account_details_item_divider) View mDivider;
  @BindView(R.id.text_container) LinearLayout mLlTextContainer;

  /**
   * Protected, so only subclasses or code in this package create it, each with its row view.
   */
  protected BranchLocatorSearchAdapter$MenuItemHolder(View itemView) {
    super(itemView);
  }

  /**
   * Empty: taps on the row have no effect, and the constructor never registers this holder as a
   * click listener.
   */
  @Override
  public void onClick(View v) {
  }
}
