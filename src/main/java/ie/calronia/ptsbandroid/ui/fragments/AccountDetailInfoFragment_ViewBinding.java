/*
 * Binds the nine text views of the account info fragment by id from the inflated view, and clears
 * them again in unbind. The constructor has to run before onActivityCreated, which writes to these
 * fields.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class AccountDetailInfoFragment_ViewBinding implements Unbinder {
  private AccountDetailInfoFragment target;

  public AccountDetailInfoFragment_ViewBinding(AccountDetailInfoFragment target, View source) {
    this.target = target;
    // Each lookup throws if the id is missing or the view is not a TextView; the quoted field name
    // goes into that error message.
    target.mBic = Utils.findRequiredViewAsType(source, R.id.InfoBicDetails, "field 'mBic'", TextView.class);
    target.mIban = Utils.findRequiredViewAsType(source, R.id.InfoIbanDetails, "field 'mIban'", TextView.class);
    target.mLimit = Utils.findRequiredViewAsType(source, R.id.account_detail_info_limit, "field 'mLimit'", TextView.class);
    target.mLimitLabel = Utils.findRequiredViewAsType(source, R.id.account_detail_info_limit_label, "field 'mLimitLabel'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.InfoNicknameAndLastFourDigits, "field 'mName'", TextView.class);
    target.mRate = Utils.findRequiredViewAsType(source, R.id.account_detail_info_rate, "field 'mRate'", TextView.class);
    target.mRateLabel = Utils.findRequiredViewAsType(source, R.id.account_detail_info_rate_label, "field 'mRateLabel'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.InfoAccountTypeDetails, "field 'mType'", TextView.class);
    target.mTypeLabel = Utils.findRequiredViewAsType(source, R.id.InfoAccountTypeLabel, "field 'mTypeLabel'", TextView.class);
  }

  /**
   * Clears the bound fields so their views can be released after unbind.
   */
  @Override
  public void unbind() {
    // Unlike the other bindings, this one keeps its target, so calling unbind again just repeats
    // the null assignments.
    AccountDetailInfoFragment target = this.target;
    target.mBic = null;
    target.mIban = null;
    target.mLimit = null;
    target.mLimitLabel = null;
    target.mName = null;
    target.mRate = null;
    target.mRateLabel = null;
    target.mType = null;
    target.mTypeLabel = null;
  }
}
