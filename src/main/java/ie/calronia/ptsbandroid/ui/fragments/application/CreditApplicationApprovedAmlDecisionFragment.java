/*
 * Shows the approval screen for a credit application, greeting the customer by first name and
 * swapping body, button and note texts when the application type is overdraft. The matching
 * _ViewBinding class fills the view fields and sends taps on the button container to
 * onSecciButtonClicked. onViewCreated turns on back navigation in the host, then sets the texts;
 * the note is read as HTML and its links go to the host's support call. Both the view setup and
 * the click handler cast the host to CreditApplicationDecisionActivity.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;

import androidx.core.text.HtmlCompat;

import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationDecisionActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditBaseActivity;

public class CreditApplicationApprovedAmlDecisionFragment extends CreditApplicationBaseFragment {

    /**
     * These fields are package-private rather than private because the generated binding class in
     * this package assigns them directly.
     */
    @BindView(R.id.credit_card_approved_aml_decision_header)
    TextView mApprovedAmlDecisionHeader;

    @BindView(R.id.credit_card_approved_aml_decision_please_note)
    TextView mApprovedAmlDecisionNotice;

    @BindView(R.id.decision_button)
    TextView mApprovedAmlDecisionButton;

    @BindView(R.id.credit_card_approved_aml_decision_body_1)
    TextView mApprovedAmlDecisionBody1;

    @BindView(R.id.credit_card_approved_aml_decision_body_3)
    TextView mApprovedAmlDecisionBody3;

    @BindView(R.id.credit_card_approved_aml_decision_body_4)
    TextView mApprovedAmlDecisionBody4;

    public static CreditApplicationApprovedAmlDecisionFragment newInstance() {
        return new CreditApplicationApprovedAmlDecisionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_card_approved_aml_decision, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base runs first, before any bound field is read below.
        super.onViewCreated(view, savedInstanceState);

        // The cast throws ClassCastException under any other host activity; the null check only
        // covers a fragment that is no longer attached.
        CreditApplicationDecisionActivity activity = (CreditApplicationDecisionActivity) getActivity();
        if (activity != null) {
            activity.setBackAvailability(true);
        }

        mApprovedAmlDecisionHeader.setText(getString(R.string.credit_card_approved_decision_header,
                PtsbApplication.getInstance().getCustomerFirstName()));

        // The credit card note is the default and is replaced only for overdraft, so any other
        // type keeps this note and the layout's own body and button texts.
        String pleaseNote = getString(R.string.credit_card_approved_aml_decision_please_note_html);
        // 2: overdraft application
        if (getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT) {
            mApprovedAmlDecisionBody1.setText(R.string.overdraft_approved_aml_decision_body_1);
            mApprovedAmlDecisionBody3.setText(R.string.overdraft_approved_aml_decision_body_3);
            mApprovedAmlDecisionBody4.setText(R.string.overdraft_approved_aml_decision_body_4);
            mApprovedAmlDecisionButton.setText(R.string.overdraft_decision_ecci_button);
            pleaseNote = getString(R.string.overdraft_approved_aml_decision_please_note_html);
        }
        mApprovedAmlDecisionNotice.setText(HtmlCompat.fromHtml(pleaseNote, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Links in the note are handled here instead of by the system; a null url is ignored and
        // any other url is passed unchanged to callSupport.
        mApprovedAmlDecisionNotice.setMovementMethod(new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String url) {
                if (url != null) {
                    getPtsbActivity().callSupport(url);
                }
            }
        });
    }

    @OnClick
    public void onSecciButtonClicked() {
        // This is reached through the binding class's listener on the button container.
        CreditApplicationDecisionActivity activity = (CreditApplicationDecisionActivity) getActivity();
        if (activity != null) {
            activity.launchSecciScreen();
        }
    }
}
