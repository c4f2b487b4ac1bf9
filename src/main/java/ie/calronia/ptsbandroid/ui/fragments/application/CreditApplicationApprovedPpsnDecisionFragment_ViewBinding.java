/*
 * Fills the PPSN approval fragment's five TextView fields and connects taps on the button
 * container to onSecciButtonClicked, after the base binding has set the shared fields.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class CreditApplicationApprovedPpsnDecisionFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {

    public CreditApplicationApprovedPpsnDecisionFragment_ViewBinding(CreditApplicationApprovedPpsnDecisionFragment target, View source) {
        super(target, source);

        // A missing id or a view that is not a TextView throws here, and the quoted field name
        // appears in the error message.
        target.mApprovedPpsnDecisionHeader = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_ppsn_decision_header, "field 'mApprovedPpsnDecisionHeader'", TextView.class);
        target.mApprovedPpsnDecisionNotice = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_ppsn_decision_please_note, "field 'mApprovedPpsnDecisionNotice'", TextView.class);
        target.mApprovedPpsnDecisionButton = Utils.findRequiredViewAsType(source, R.id.overdraft_decision_secci_button, "field 'mApprovedPpsnDecisionButton'", TextView.class);
        target.mApprovedPpsnDecisionBody1 = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_ppsn_decision_body_1, "field 'mApprovedPpsnDecisionBody1'", TextView.class);
        target.mApprovedPpsnDecisionBody2 = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_ppsn_decision_body_2, "field 'mApprovedPpsnDecisionBody2'", TextView.class);

        View view;
        // The listener is placed on the container, not on the bound button, and debouncing ignores
        // a tap that follows too closely on the one before.
        view = Utils.findRequiredView(source, R.id.credit_card_decision_secci_button_container, "method 'onSecciButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSecciButtonClicked();
            }
        });
    }
}
