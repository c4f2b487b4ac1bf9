/*
 * Binds the three menu views of AccountDetailMoreDialog by id from the inflated view;
 * findRequiredView fails with the quoted field name if an id is absent from the layout.
 */
package ie.calronia.ptsbandroid.ui.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class AccountDetailMoreDialog_ViewBinding implements Unbinder {
  public AccountDetailMoreDialog_ViewBinding(AccountDetailMoreDialog target, View source) {
    target.mManageCardsBtn = Utils.findRequiredView(source, R.id.account_detail_more_manage_cards_menu, "field 'mManageCardsBtn'");
    target.mDownloadBtn = Utils.findRequiredView(source, R.id.account_detail_more_download_menu, "field 'mDownloadBtn'");
    target.mGoRewardsBtn = Utils.findRequiredView(source, R.id.account_detail_more_go_rewards_menu, "field 'mGoRewardsBtn'");
  }

  /**
   * Empty, so the bound view references stay set after unbind.
   */
  @Override
  public void unbind() {
  }
}
