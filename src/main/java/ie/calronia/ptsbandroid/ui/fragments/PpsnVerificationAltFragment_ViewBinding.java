/*
 * Butterknife binding that looks up five views by id in source and assigns them to the fragment's
 * fields, failing with the quoted field description if one is missing or of the wrong type. No
 * listeners are attached here; the fragment sets the branch locator click itself.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class PpsnVerificationAltFragment_ViewBinding implements Unbinder {
  public PpsnVerificationAltFragment_ViewBinding(PpsnVerificationAltFragment target, View source) {
    target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.ppsn_verification_alt_image, "field 'mIvHeader'", ImageView.class);
    target.mRlBranchLocatorButtonContainer = Utils.findRequiredViewAsType(source, R.id.ppsn_verification_branch_locator_button_container, "field 'mRlBranchLocatorButtonContainer'", RelativeLayout.class);
    target.mTvBody = Utils.findRequiredViewAsType(source, R.id.ppsn_verification_alt_body, "field 'mTvBody'", TextView.class);
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.ppsn_verification_alt_header, "field 'mTvHeader'", TextView.class);
    target.mTvSubHeader = Utils.findRequiredViewAsType(source, R.id.ppsn_verification_alt_sub_header, "field 'mTvSubHeader'", TextView.class);
  }

  /**
   * Nothing is cleared, so the fields keep their views.
   */
  @Override
  public void unbind() {
  }
}
