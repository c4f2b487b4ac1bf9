/*
 * Shows the credit card order confirmation screen. The header is filled with the customer's first
 * name, and the footer is an HTML notice whose links pass a phone number to the hosting activity's
 * support call. Two paths lead to the same place: a tap on the sanction letter button, and a
 * disabled ToggleState posted on the event bus. Both call onSanctionLetterButtonClicked, which
 * asks the host activity to open the sanction letter screen. The bound views are filled in
 * onViewCreated.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.ui.activities.application.CreditCardOrderConfirmationActivity;

public class CreditCardOrderConfirmationFragment extends CreditApplicationBaseFragment {

    @BindView(R.id.credit_card_order_confirmation_header)
    TextView mOrderConfirmationHeader;

    @BindView(R.id.credit_card_order_confirmation_footer)
    PtsbTextView mOrderConfirmationNotice;

    public static CreditCardOrderConfirmationFragment newInstance() {
        return new CreditCardOrderConfirmationFragment();
    }

    /**
     * Acts only on a disabled toggle. It flips the toggle back to enabled first, so the shared
     * event object is reset for later posts. Then it goes to the sanction letter screen rather
     * than any cancel flow.
     */
    @Subscribe
    public void onCancelEventReceived(ToggleState event) {
        if (!event.isEnabled()) {
            event.setEnabled(true);
            onSanctionLetterButtonClicked();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_card_order_confirmation, container, false);
    }

    /**
     * The annotation carries no id here; the binding class attaches this to the sanction letter
     * button container. The cast assumes the host is CreditCardOrderConfirmationActivity.
     * getActivity() is null once the fragment is detached, and then the click does nothing.
     */
    @OnClick
    public void onSanctionLetterButtonClicked() {
        CreditCardOrderConfirmationActivity activity = (CreditCardOrderConfirmationActivity) getActivity();
        if (activity != null) {
            activity.launchSanctionLetterScreen();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header string takes one format argument, filled with getCustomerFirstName().
        mOrderConfirmationHeader.setText(String.format(getString(R.string.credit_card_order_confirmation_header), PtsbApplication.getInstance().getCustomerFirstName()));

        // Legacy mode parses the footer markup into spans. The movement method below reports which
        // link was tapped as a string. A null value is ignored and any other value is handed to
        // callSupport.
        CharSequence text = HtmlCompat.fromHtml(getString(R.string.credit_card_order_confirmation_footer_html), HtmlCompat.FROM_HTML_MODE_LEGACY);
        mOrderConfirmationNotice.setText(text);
        mOrderConfirmationNotice.setMovementMethod(new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String pNumber) {
                if (pNumber != null) {
                    getPtsbActivity().callSupport(pNumber);
                }
            }
        });
    }
}
