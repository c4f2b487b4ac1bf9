package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.b.c;

import com.nearform.ptsb.business24.R;

public class PpsnVerificationInstantFragment_ViewBinding implements Unbinder {
    public PpsnVerificationInstantFragment_ViewBinding(PpsnVerificationInstantFragment frag, View view) {
        // The quoted field names must match the real field names, so renaming a field means
        // updating its string too.
        frag.mClRootContainer = c.d(view, R.id.ppsn_verification_instant_root_container, "field 'mClRootContainer'", ConstraintLayout.class);
        frag.mIvHeader = c.d(view, R.id.ppsn_verification_instant_image, "field 'mIvHeader'", ImageView.class);
        frag.mPbDocumentSpinner = c.d(view, R.id.ppsn_verification_instant_document_spinner, "field 'mPbDocumentSpinner'", ProgressBar.class);
        frag.mDocumentRadioGroup = c.d(view, R.id.ppsn_verification_instant_document_radio_group, "field 'mDocumentRadioGroup'", RadioGroup.class);
        frag.mAddDocumentButtonContainer = c.d(view, R.id.ppsn_verification_add_document_button_container, "field 'mAddDocumentButtonContainer'", RelativeLayout.class);
        frag.mInstantDocumentContainer = c.d(view, R.id.ppsn_verification_instant_document_container, "field 'mInstantDocumentContainer'", RelativeLayout.class);
        frag.mNoDocumentButtonContainer = c.d(view, R.id.ppsn_verification_no_document_button_container, "field 'mNoDocumentButtonContainer'", RelativeLayout.class);
        frag.mTvFooterBody = c.d(view, R.id.ppsn_verification_instant_footer_body, "field 'mTvFooterBody'", TextView.class);
        frag.mTvFooterTitle = c.d(view, R.id.ppsn_verification_instant_footer_title, "field 'mTvFooterTitle'", TextView.class);
        frag.mTvHeader = c.d(view, R.id.ppsn_verification_instant_header, "field 'mTvHeader'", TextView.class);
        frag.mTvSubHeader = c.d(view, R.id.ppsn_verification_instant_sub_header, "field 'mTvSubHeader'", TextView.class);
    }
}
