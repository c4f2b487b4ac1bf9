/*
 * Shows the deferred-decision screen after PPSN verification for a credit card or overdraft
 * application. The type from the arguments picks the subheader, the note and the HTML footer, and
 * the header greets the customer by first name. Footer links go to the host's callSupport, and
 * Continue asks the host CreditApplicationPpsnDecisionActivity to start the next steps.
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

import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationPpsnDecisionActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.EventBusFragment;

public class CreditApplicationPpsnDeferredFragment extends EventBusFragment {

    @BindView(R.id.credit_application_ppsn_deferred_header)
    TextView mDeferredHeader;
    @BindView(R.id.credit_application_ppsn_deferred_subheader)
    TextView mDeferredSubheader;
    @BindView(R.id.credit_application_ppsn_deferred_please_note_body)
    TextView mDeferredPleaseNoteBody;
    @BindView(R.id.credit_application_ppsn_deferred_footer)
    PtsbTextView mDeferredFooter;

    /**
     * Stores the type under "applicationType", the key onViewCreated reads, not under the
     * "arg_applicationType" key the application base fragments use.
     */
    public static CreditApplicationPpsnDeferredFragment newInstance(final int applicationType) {
        final Bundle bundle = new Bundle();
        bundle.putInt("applicationType", applicationType);
        final CreditApplicationPpsnDeferredFragment fragment = new CreditApplicationPpsnDeferredFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_application_ppsn_deferred, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A type that matches neither constant leaves the subheader, note and footer as the layout
        // defines them.
        int applicationType = 0;
        if(getArguments() != null) {
            applicationType = getArguments().getInt("applicationType");
        }
        if(applicationType == CreditBaseActivity.APPLICATION_TYPE_CREDIT_CARD) {
            mDeferredSubheader.setText(getString(R.string.credit_card_ppsn_decision_deferred_subheader));
            mDeferredPleaseNoteBody.setText(getString(R.string.credit_card_ppsn_decision_please_note_body));
            mDeferredFooter.setText(HtmlCompat.fromHtml(getString(R.string.credit_card_ppsn_decision_deferred_footer_html),
                    HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else if(applicationType == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT) {
            mDeferredSubheader.setText(getString(R.string.overdraft_ppsn_decision_deferred_subheader));
            mDeferredPleaseNoteBody.setText(getString(R.string.overdraft_ppsn_decision_please_note_body));
            mDeferredFooter.setText(HtmlCompat.fromHtml(getString(R.string.overdraft_ppsn_decision_deferred_footer_html),
                    HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
        // Both types share this header; the customer's first name fills its placeholder.
        mDeferredHeader.setText(String.format(getString(R.string.credit_card_ppsn_decision_deferred_header),
                PtsbApplication.getInstance().getCustomerFirstName()));

        // Link taps in the footer call support with the URL, and a null URL is ignored.
        mDeferredFooter.setMovementMethod(new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(final String url) {
                if (url != null) {
                    getPtsbActivity().callSupport(url);
                }
            }
        });
    }

    /**
     * The binding connects this to the continue button container. The host must be a
     * CreditApplicationPpsnDecisionActivity; when the fragment is detached, getActivity is null
     * and the tap is ignored.
     */
    @OnClick
    public void onContinueClick() {
        CreditApplicationPpsnDecisionActivity activity = (CreditApplicationPpsnDecisionActivity) getActivity();
        if(activity != null) {
            activity.startNextStepsActivity();
        }
    }

}
