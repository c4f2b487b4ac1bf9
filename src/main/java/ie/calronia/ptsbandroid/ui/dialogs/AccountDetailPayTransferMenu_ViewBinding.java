/*
 * Binds the pay-bill, subtitle and two transfer views of AccountDetailPayTransferMenu by id. The
 * subtitle uses findRequiredViewAsType, so a view under that id that is not a TextView raises an
 * error naming the field; a missing id fails the same way.
 */
package ie.calronia.ptsbandroid.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class AccountDetailPayTransferMenu_ViewBinding implements Unbinder {
  public AccountDetailPayTransferMenu_ViewBinding(AccountDetailPayTransferMenu target, View source) {
    target.mPayBill = Utils.findRequiredView(source, R.id.account_detail_pay_bill_menu, "field 'mPayBill'");
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.account_detail_subtitle_menu, "field 'mSubTitle'", TextView.class);
    target.mTransferAnother = Utils.findRequiredView(source, R.id.account_detail_transfer_another_menu, "field 'mTransferAnother'");
    target.mTransferBetween = Utils.findRequiredView(source, R.id.account_detail_transfer_between_menu, "field 'mTransferBetween'");
  }

  /**
   * Empty, so the bound views are not cleared on unbind.
   */
  @Override
  public void unbind() {
  }
}
