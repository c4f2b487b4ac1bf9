/*
 * Fills the full approval fragment's seven TextView fields from the inflated view, after the base
 * binding has run, and connects clicks on the button container to onSecciButtonClicked.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class CreditApplicationApprovedFullDecisionFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {

    public CreditApplicationApprovedFullDecisionFragment_ViewBinding(CreditApplicationApprovedFullDecisionFragment target, View source) {
        // The superclass binds the fields of CreditApplicationBaseFragment first.
        super(target, source);

        // Each required lookup throws if the layout lacks the id or the view there is not a
        // TextView, and the quoted field name is given in that error.
        target.mApprovedFullDecisionHeader = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_full_decision_header, "field 'mApprovedFullDecisionHeader'", TextView.class);
        target.mApprovedFullDecisionNotice = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_full_decision_please_note, "field 'mApprovedFullDecisionNotice'", TextView.class);
        target.mApprovedFullDecisionSubHeader = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_full_decision_subheader, "field 'mApprovedFullDecisionSubHeader'", TextView.class);
        target.mApprovedFullDecisionBody1 = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_full_decision_body_1, "field 'mApprovedFullDecisionBody1'", TextView.class);
        target.mApprovedFullDecisionBody2 = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_full_decision_body_2, "field 'mApprovedFullDecisionBody2'", TextView.class);
        target.mApprovedFullDecisionBody3 = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_full_decision_body_3, "field 'mApprovedFullDecisionBody3'", TextView.class);
        // This binds credit_card_decision_button, the same view that onViewCreated relabels for
        // overdraft.
        target.mApprovedDecisionButton = Utils.findRequiredViewAsType(source, R.id.credit_card_decision_button, "field 'mApprovedDecisionButton'", TextView.class);

        View view;
        // The click handler is attached to the container view, not to the bound button; the
        // debouncing listener drops a second tap that arrives right after the first.
        view = Utils.findRequiredView(source, R.id.credit_card_decision_secci_button_container, "method 'onSecciButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSecciButtonClicked();
            }
        });
    }
}
