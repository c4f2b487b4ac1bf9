/*
 * Assigns the five view fields of PpsnVerificationUnavailableFragment from the inflated view. Each
 * field uses a required lookup that checks the id exists and has the expected class, so a layout
 * missing one of these ids fails at bind time rather than in onViewCreated.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class PpsnVerificationUnavailableFragment_ViewBinding implements Unbinder {
    /**
     * The assignment order differs from the declaration order, which does not matter because each
     * lookup stands on its own.
     */
    public PpsnVerificationUnavailableFragment_ViewBinding(PpsnVerificationUnavailableFragment frag, View view) {
        frag.mIvHeader = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_alt_image, "field 'mIvHeader'", ImageView.class);
        frag.mRlBranchLocatorButtonContainer = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_branch_locator_button_container, "field 'mRlBranchLocatorButtonContainer'", RelativeLayout.class);
        frag.mTvBody = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_alt_body, "field 'mTvBody'", TextView.class);
        frag.mTvHeader = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_alt_header, "field 'mTvHeader'", TextView.class);
        frag.mTvSubHeader = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_alt_sub_header, "field 'mTvSubHeader'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
