/*
 * Looks up the header and footer text views by id and stores them in the fragment, failing if a
 * view is missing or has the wrong type. It also connects the sanction letter button container to
 * the fragment's click handler.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public class CreditCardOrderConfirmationFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {
    public CreditCardOrderConfirmationFragment_ViewBinding(final CreditCardOrderConfirmationFragment target, View source) {
        super(target, source);

        target.mOrderConfirmationHeader = Utils.findRequiredViewAsType(source, R.id.credit_card_order_confirmation_header, "field 'mOrderConfirmationHeader'", TextView.class);
        target.mOrderConfirmationNotice = Utils.findRequiredViewAsType(source, R.id.credit_card_order_confirmation_footer, "field 'mOrderConfirmationNotice'", PtsbTextView.class);

        // The container is looked up only to attach the listener and is not stored. The debouncing
        // listener drops repeat clicks that arrive in quick succession, so the sanction letter
        // screen is not launched twice by one double tap.
        Utils.findRequiredView(source, R.id.credit_card_order_confirmation_sanction_letter_button_container, "method 'onSanctionLetterButtonClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSanctionLetterButtonClicked();
            }
        });
    }
}
