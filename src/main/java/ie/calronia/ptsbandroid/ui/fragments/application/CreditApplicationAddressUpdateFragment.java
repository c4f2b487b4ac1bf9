/*
 * Tells the user their address needs updating, using an optional header and message from the
 * arguments, and lets them call support from the OK button or from links in the text. As an
 * EventBusFragment it registers itself on the bus when resumed, which is how a ToggleState event
 * reaches the cancel handler and starts the intro activity's cancel flow.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import androidx.core.text.HtmlCompat;

import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.base.utils.TextFormatter;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.ui.activities.application.CreditCardIntroActivity;
import ie.calronia.ptsbandroid.ui.fragments.EventBusFragment;

public class CreditApplicationAddressUpdateFragment extends EventBusFragment {

    @BindView(R.id.tvAddressText)
    PtsbTextView mTvText;
    @BindView(R.id.tvHeader)
    TextView mTvHeader;

    /**
     * Either value may be null; onViewCreated then keeps the layout's header or falls back to the
     * default HTML text.
     */
    public static CreditApplicationAddressUpdateFragment newInstance(String title, String message) {
        Bundle b = new Bundle();
        b.putString("header", title);
        b.putString("message", message);
        CreditApplicationAddressUpdateFragment frag = new CreditApplicationAddressUpdateFragment();
        frag.setArguments(b);
        return frag;
    }

    @OnClick
    public void clickOk(){
        // Calls support at a fixed number, whatever links the text contains.
        getPtsbActivity().callSupport("0800123456");
    }

    @Subscribe
    public void onCancelEventReceived(ToggleState state) {
        // Only a disabled state triggers cancellation, and it is re-enabled first so a repeat
        // delivery of the same object does nothing.
        if (!state.isEnabled()) {
            state.setEnabled(true);
            CreditCardIntroActivity.showCancelApplication(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_credit_card_address_update, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The super call restores state and binds views; it must come first or mTvHeader and
        // mTvText are still null.
        super.onViewCreated(view, savedInstanceState);

        String header = null;
        String message = null;
        // Arguments may be absent, in which case both strings stay null and the defaults below
        // apply.
        if (getArguments() != null) {
            header = getArguments().getString("header");
            message = getArguments().getString("message");
        }
        if (!TextUtils.isEmpty(header)) {
            mTvHeader.setText(header);
        }
        if (!TextUtils.isEmpty(message)) {
            // A non-empty message is shown linkified by TextFormatter; otherwise the default
            // resource text is parsed as HTML.
            TextFormatter.setLinkifiedCharSequence(mTvText, message);
        } else {
            mTvText.setText(HtmlCompat.fromHtml(getString(R.string.credit_card_address_update_text), HtmlCompat.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        }

        // Applied after either branch, so links behave the same whichever text was set.
        mTvText.setReformatUrls(true);
        mTvText.setMovementMethod(new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String customUrl) {
                if (customUrl != null) {
                    CreditApplicationAddressUpdateFragment.this.getPtsbActivity().callSupport(customUrl);
                }
            }
        });
    }
}
