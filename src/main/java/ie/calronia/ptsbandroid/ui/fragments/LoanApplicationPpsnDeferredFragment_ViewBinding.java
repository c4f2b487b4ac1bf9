/*
 * Fills the five view fields of LoanApplicationPpsnDeferredFragment from its inflated layout,
 * looking each one up by id and checking its type. A missing id or a view of another class fails
 * at bind time with an error naming the quoted field. The layout therefore has to keep all five
 * ids with these widget types.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class LoanApplicationPpsnDeferredFragment_ViewBinding implements Unbinder {
  /**
   * source is the fragment's root view. Each assignment is an independent lookup, so their order
   * has no effect.
   */
  public LoanApplicationPpsnDeferredFragment_ViewBinding(LoanApplicationPpsnDeferredFragment target,
      View source) {
    target.mIvSuccessIcon = Utils.findRequiredViewAsType(source, R.id.loan_application_ppsn_deferred_image, "field 'mIvSuccessIcon'", ImageView.class);
    target.mTvSuccessBody = Utils.findRequiredViewAsType(source, R.id.loan_application_ppsn_deferred_success_body, "field 'mTvSuccessBody'", TextView.class);
    target.mTvSuccessDoneButton = Utils.findRequiredViewAsType(source, R.id.loan_application_ppsn_deferred_done_button, "field 'mTvSuccessDoneButton'", TextView.class);
    target.mTvSuccessFooter = Utils.findRequiredViewAsType(source, R.id.loan_application_ppsn_deferred_footer, "field 'mTvSuccessFooter'", TextView.class);
    target.mTvSuccessHeader = Utils.findRequiredViewAsType(source, R.id.loan_application_ppsn_deferred_header, "field 'mTvSuccessHeader'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
