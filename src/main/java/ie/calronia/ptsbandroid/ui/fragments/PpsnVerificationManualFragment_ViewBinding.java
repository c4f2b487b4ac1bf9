/*
 * Assigns the three view fields of PpsnVerificationManualFragment by looking up each required id
 * in the inflated view and checking its type; findRequiredViewAsType throws if a view is missing
 * or of another class.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class PpsnVerificationManualFragment_ViewBinding implements Unbinder {
    /**
     * The field descriptions passed here appear in the exception message when a lookup fails.
     */
    public PpsnVerificationManualFragment_ViewBinding(PpsnVerificationManualFragment frag, View view) {
        frag.mLlDocumentContainer = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_manual_document_container, "field 'mLlDocumentContainer'", LinearLayout.class);
        frag.mRlAddDocumentButtonContainer = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_manual_add_document_button_container, "field 'mRlAddDocumentButtonContainer'", RelativeLayout.class);
        frag.mRlOtherWaysButtonContainer = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_manual_other_ways_button_container, "field 'mRlOtherWaysButtonContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
    }
}
