/*
 * Extends the base binding so the parent's views are bound first, then binds the four
 * referred-decision text views and sends taps on the Secci button container to
 * onSecciButtonClicked.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

/**
 * CreditApplicationReferredDecision Fragment View Binding
 * <p>
 */
public class CreditApplicationReferredDecisionFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {

    public CreditApplicationReferredDecisionFragment_ViewBinding(final CreditApplicationReferredDecisionFragment target, View view) {
        super(target, view);

        // Each lookup throws if the id is missing or the view has the wrong type.
        target.mReferredDecisionHeader = Utils.findRequiredViewAsType(view, R.id.credit_card_referred_decision_header, "field 'mReferredDecisionHeader'", TextView.class);
        target.mReferredDecisionBody = Utils.findRequiredViewAsType(view, R.id.credit_card_referred_decision_body, "field 'mReferredDecisionBody'", TextView.class);
        target.mReferredDecisionNotice = Utils.findRequiredViewAsType(view, R.id.credit_card_referred_decision_please_note, "field 'mReferredDecisionNotice'", TextView.class);
        target.mReferredDecisionButton = Utils.findRequiredViewAsType(view, R.id.credit_card_decision_button, "field 'mReferredDecisionButton'", TextView.class);

        // ACTION - onSecciButtonClicked
        Utils.findRequiredView(view, R.id.credit_card_decision_secci_button_container, "method 'onSecciButtonClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSecciButtonClicked();
            }
        });

    }

}
