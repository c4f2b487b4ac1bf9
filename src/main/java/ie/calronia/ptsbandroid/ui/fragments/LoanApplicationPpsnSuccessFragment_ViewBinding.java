/*
 * Binds the seven view fields of LoanApplicationPpsnSuccessFragment by id from its inflated layout
 * and casts each one to its declared class. The footer button is taken as a RelativeLayout, and
 * the rest as TextView or ImageView. Changing a view's class in the layout therefore means
 * changing it here and in the fragment field too. A missing id or a mismatched type fails at bind
 * time with an error naming the quoted field.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class LoanApplicationPpsnSuccessFragment_ViewBinding implements Unbinder {
  /**
   * Every lookup is independent and runs once, when the binding is constructed with the fragment's
   * root view.
   */
  public LoanApplicationPpsnSuccessFragment_ViewBinding(LoanApplicationPpsnSuccessFragment target,
      View source) {
    target.mIvSuccessIcon = Utils.findRequiredViewAsType(source, R.id.loan_application_ppsn_success_image, "field 'mIvSuccessIcon'", ImageView.class);
    target.mFooterButton = Utils.findRequiredViewAsType(source, R.id.loan_application_ppsn_success_footer_button, "field 'mFooterButton'", RelativeLayout.class);
    target.mTvFooterButtonText = Utils.findRequiredViewAsType(source, R.id.loan_application_ppsn_success_footer_button_text, "field 'mTvFooterButtonText'", TextView.class);
    target.mTvSecondaryBody1 = Utils.findRequiredViewAsType(source, R.id.loan_application_ppsn_success_secondary_body_1, "field 'mTvSecondaryBody1'", TextView.class);
    target.mTvSecondaryBody2 = Utils.findRequiredViewAsType(source, R.id.loan_application_ppsn_success_secondary_body_2, "field 'mTvSecondaryBody2'", TextView.class);
    target.mTvSecondaryHeader = Utils.findRequiredViewAsType(source, R.id.loan_application_ppsn_success_secondary_header, "field 'mTvSecondaryHeader'", TextView.class);
    target.mTvSuccessFooter = Utils.findRequiredViewAsType(source, R.id.loan_application_ppsn_success_footer, "field 'mTvSuccessFooter'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
