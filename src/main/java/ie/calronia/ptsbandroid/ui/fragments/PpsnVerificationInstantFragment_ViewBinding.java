/*
 * Connects the eleven @BindView fields of PpsnVerificationInstantFragment to views in an inflated
 * layout, and clears them again. The constructor looks up each id in the given view and checks its
 * type. unbind drops the fragment reference and sets every field to null.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class PpsnVerificationInstantFragment_ViewBinding implements Unbinder {
    /**
     * Held from construction until the first unbind; clearing it makes any later unbind call
     * return early.
     */
    private PpsnVerificationInstantFragment target;

    public PpsnVerificationInstantFragment_ViewBinding(PpsnVerificationInstantFragment frag, View view) {
        this.target = frag;
        // findRequiredViewAsType throws when the id is missing from the layout or the view is not
        // of the stated class, naming the field in the message, so a renamed layout id fails here
        // at bind time.
        frag.mClRootContainer = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_instant_root_container, "field 'mClRootContainer'", ConstraintLayout.class);
        frag.mIvHeader = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_instant_image, "field 'mIvHeader'", ImageView.class);
        frag.mPbDocumentSpinner = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_instant_document_spinner, "field 'mPbDocumentSpinner'", ProgressBar.class);
        frag.mDocumentRadioGroup = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_instant_document_radio_group, "field 'mDocumentRadioGroup'", RadioGroup.class);
        frag.mAddDocumentButtonContainer = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_add_document_button_container, "field 'mAddDocumentButtonContainer'", RelativeLayout.class);
        frag.mInstantDocumentContainer = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_instant_document_container, "field 'mInstantDocumentContainer'", RelativeLayout.class);
        frag.mNoDocumentButtonContainer = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_no_document_button_container, "field 'mNoDocumentButtonContainer'", RelativeLayout.class);
        frag.mTvFooterBody = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_instant_footer_body, "field 'mTvFooterBody'", TextView.class);
        frag.mTvFooterTitle = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_instant_footer_title, "field 'mTvFooterTitle'", TextView.class);
        frag.mTvHeader = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_instant_header, "field 'mTvHeader'", TextView.class);
        frag.mTvSubHeader = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_instant_sub_header, "field 'mTvSubHeader'", TextView.class);
    }

    @Override
    public void unbind() {
        PpsnVerificationInstantFragment frag = this.target;
        // A second unbind finds target null and leaves the fields alone.
        if (frag == null) {
            return;
        }
        this.target = null;
        // From here on each view field reads null until a new binding is made, so fragment code
        // that runs after unbind sees no views.
        frag.mClRootContainer = null;
        frag.mIvHeader = null;
        frag.mPbDocumentSpinner = null;
        frag.mDocumentRadioGroup = null;
        frag.mAddDocumentButtonContainer = null;
        frag.mInstantDocumentContainer = null;
        frag.mNoDocumentButtonContainer = null;
        frag.mTvFooterBody = null;
        frag.mTvFooterTitle = null;
        frag.mTvHeader = null;
        frag.mTvSubHeader = null;
    }
}
