/*
 * Looks up the AML approval fragment's views by id and attaches its single click handler, after
 * the base binding class has bound the shared fields.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class CreditApplicationApprovedAmlDecisionFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {

    public CreditApplicationApprovedAmlDecisionFragment_ViewBinding(CreditApplicationApprovedAmlDecisionFragment target, View source) {
        // The superclass binds the base fragment's fields first, so the subclass fields are added
        // on top.
        super(target, source);

        // Each lookup throws if the id is absent from the inflated layout or is not a TextView;
        // the quoted text names the field in that error message.
        target.mApprovedAmlDecisionHeader = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_aml_decision_header, "field 'mApprovedAmlDecisionHeader'", TextView.class);
        target.mApprovedAmlDecisionNotice = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_aml_decision_please_note, "field 'mApprovedAmlDecisionNotice'", TextView.class);
        target.mApprovedAmlDecisionButton = Utils.findRequiredViewAsType(source, R.id.decision_button, "field 'mApprovedAmlDecisionButton'", TextView.class);
        target.mApprovedAmlDecisionBody1 = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_aml_decision_body_1, "field 'mApprovedAmlDecisionBody1'", TextView.class);
        target.mApprovedAmlDecisionBody3 = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_aml_decision_body_3, "field 'mApprovedAmlDecisionBody3'", TextView.class);
        target.mApprovedAmlDecisionBody4 = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_aml_decision_body_4, "field 'mApprovedAmlDecisionBody4'", TextView.class);

        View view;
        // The listener sits on the container rather than on decision_button, so a tap anywhere in
        // the container calls onSecciButtonClicked; the debouncing listener drops taps that follow
        // too quickly on an earlier one.
        view = Utils.findRequiredView(source, R.id.credit_card_decision_secci_button_container, "method 'onSecciButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSecciButtonClicked();
            }
        });
    }
}
