/*
 * Assigns the combination approval fragment's six TextView fields from the inflated view and
 * connects the button container's clicks to onSecciButtonClicked.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class CreditApplicationApprovedCombinationDecisionFragment_ViewBinding
        extends CreditApplicationBaseFragment_ViewBinding {

    public CreditApplicationApprovedCombinationDecisionFragment_ViewBinding(CreditApplicationApprovedCombinationDecisionFragment target, View source) {
        // The base binding runs first and handles the fields declared in
        // CreditApplicationBaseFragment.
        super(target, source);

        // findRequiredViewAsType throws if the id is missing or not a TextView, so the layout must
        // contain every one of these ids.
        target.mApprovedCombinationDecisionHeader = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_combination_decision_header, "field 'mApprovedCombinationDecisionHeader'", TextView.class);
        target.mApprovedCombinationDecisionNotice = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_combination_decision_please_note, "field 'mApprovedCombinationDecisionNotice'", TextView.class);
        target.mApprovedDecisionButton = Utils.findRequiredViewAsType(source, R.id.overdraft_decision_secci_button, "field 'mApprovedDecisionButton'", TextView.class);
        target.mApprovedChecklistHeader = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_combination_decision_checklist_header, "field 'mApprovedChecklistHeader'", TextView.class);
        target.mApprovedDecisionBody2 = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_combination_decision_body_2, "field 'mApprovedDecisionBody2'", TextView.class);
        target.mApprovedDecisionBody3 = Utils.findRequiredViewAsType(source, R.id.credit_card_approved_combination_decision_body_3, "field 'mApprovedDecisionBody3'", TextView.class);

        View view;
        // Clicks are taken from the container id rather than the bound button id; the debouncing
        // listener ignores a tap that comes straight after another, so the SECCI screen is not
        // launched twice by one double tap.
        view = Utils.findRequiredView(source, R.id.credit_card_decision_secci_button_container, "method 'onSecciButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSecciButtonClicked();
            }
        });
    }
}
