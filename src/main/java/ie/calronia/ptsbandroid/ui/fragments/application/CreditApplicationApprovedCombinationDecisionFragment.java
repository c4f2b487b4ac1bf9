/*
 * Shows the combination approval screen for a credit application. The header uses the customer's
 * first name, and for overdraft applications the checklist header, two body lines, the button and
 * the HTML note are swapped for overdraft texts. The generated _ViewBinding class fills the fields
 * and routes taps on the button container to onSecciButtonClicked, which asks the host
 * CreditApplicationDecisionActivity to open its SECCI screen.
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

public class CreditApplicationApprovedCombinationDecisionFragment extends CreditApplicationBaseFragment {

    /**
     * Package-private so the generated binding class can assign it without reflection.
     */
    @BindView(R.id.credit_card_approved_combination_decision_header)
    TextView mApprovedCombinationDecisionHeader;

    @BindView(R.id.credit_card_approved_combination_decision_please_note)
    TextView mApprovedCombinationDecisionNotice;

    @BindView(R.id.overdraft_decision_secci_button)
    TextView mApprovedDecisionButton;

    @BindView(R.id.credit_card_approved_combination_decision_checklist_header)
    TextView mApprovedChecklistHeader;

    @BindView(R.id.credit_card_approved_combination_decision_body_2)
    TextView mApprovedDecisionBody2;

    @BindView(R.id.credit_card_approved_combination_decision_body_3)
    TextView mApprovedDecisionBody3;

    public static CreditApplicationApprovedCombinationDecisionFragment newInstance() {
        return new CreditApplicationApprovedCombinationDecisionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_card_approved_combination_decision, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast assumes CreditApplicationDecisionActivity hosts this fragment; a null activity
        // only happens once the fragment is detached, and then back availability is left as it is.
        CreditApplicationDecisionActivity activity = (CreditApplicationDecisionActivity) getActivity();
        if (activity != null) {
            activity.setBackAvailability(true);
        }

        // The first name is the format argument of the header string that all four approval
        // fragments share.
        mApprovedCombinationDecisionHeader.setText(getString(R.string.credit_card_approved_decision_header,
                PtsbApplication.getInstance().getCustomerFirstName()));
        // The credit card note text stays in place unless the type is overdraft; then it is
        // replaced before the single HTML parse below, so the note is only parsed once.
        String pleaseNote = getString(R.string.credit_card_approved_combination_decision_please_note_html);
        // 2: overdraft application
        if (getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT) {
            mApprovedChecklistHeader.setText(R.string.overdraft_approved_combination_decision_checklist_header);
            mApprovedDecisionBody2.setText(R.string.overdraft_approved_combination_decision_body_2);
            mApprovedDecisionBody3.setText(R.string.overdraft_approved_combination_decision_body_3);
            mApprovedDecisionButton.setText(R.string.overdraft_decision_ecci_button);
            pleaseNote = getString(R.string.overdraft_approved_combination_decision_please_note_html);
        }
        // Legacy mode parses the note's HTML, so markup and links in the string resource are kept
        // as spans.
        mApprovedCombinationDecisionNotice.setText(HtmlCompat.fromHtml(pleaseNote, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Tapped links go to the host's callSupport; a null url does nothing.
        mApprovedCombinationDecisionNotice.setMovementMethod(new LinkClickMovementMethod() {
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
        // A detached fragment has no activity, and then the tap is ignored.
        CreditApplicationDecisionActivity activity = (CreditApplicationDecisionActivity) getActivity();
        if (activity != null) {
            activity.launchSecciScreen();
        }
    }
}
