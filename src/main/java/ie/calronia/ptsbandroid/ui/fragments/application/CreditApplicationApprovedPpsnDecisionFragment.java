/*
 * Shows the PPSN approval screen for a credit application. The header uses the customer's first
 * name, and for overdraft applications two body lines, the button and the HTML note are replaced
 * with overdraft texts. The generated _ViewBinding class fills the fields and routes taps on the
 * button container to onSecciButtonClicked, which asks the host CreditApplicationDecisionActivity
 * to open its SECCI screen.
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

public class CreditApplicationApprovedPpsnDecisionFragment extends CreditApplicationBaseFragment {

    /**
     * Left package-private so the binding class in this package can assign it.
     */
    @BindView(R.id.credit_card_approved_ppsn_decision_header)
    TextView mApprovedPpsnDecisionHeader;

    @BindView(R.id.credit_card_approved_ppsn_decision_please_note)
    TextView mApprovedPpsnDecisionNotice;

    @BindView(R.id.overdraft_decision_secci_button)
    TextView mApprovedPpsnDecisionButton;

    @BindView(R.id.credit_card_approved_ppsn_decision_body_1)
    TextView mApprovedPpsnDecisionBody1;

    @BindView(R.id.credit_card_approved_ppsn_decision_body_2)
    TextView mApprovedPpsnDecisionBody2;

    public static CreditApplicationApprovedPpsnDecisionFragment newInstance() {
        return new CreditApplicationApprovedPpsnDecisionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_card_approved_ppsn_decision, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires CreditApplicationDecisionActivity as host; back availability is only
        // set while the fragment is attached.
        CreditApplicationDecisionActivity activity = (CreditApplicationDecisionActivity) getActivity();
        if (activity != null) {
            activity.setBackAvailability(true);
        }

        mApprovedPpsnDecisionHeader.setText(getString(R.string.credit_card_approved_decision_header, PtsbApplication.getInstance().getCustomerFirstName()));
        // The credit card note is kept unless the type is overdraft, in which case the overdraft
        // note replaces it before parsing.
        String pleaseNote = getString(R.string.credit_card_approved_ppsn_decision_please_note_html);
        // 2: overdraft application
        if (getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT) {
            mApprovedPpsnDecisionBody1.setText(R.string.overdraft_approved_ppsn_decision_body_1);
            mApprovedPpsnDecisionBody2.setText(R.string.overdraft_approved_ppsn_decision_body_2);
            mApprovedPpsnDecisionButton.setText(R.string.overdraft_decision_ecci_button);
            pleaseNote = getString(R.string.overdraft_approved_ppsn_decision_please_note_html);
        }
        // The note string holds HTML; legacy mode turns its links into spans that the movement
        // method below can detect.
        mApprovedPpsnDecisionNotice.setText(HtmlCompat.fromHtml(pleaseNote, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Any non-null link url from the note goes to the host's callSupport; a null url is
        // ignored.
        mApprovedPpsnDecisionNotice.setMovementMethod(new LinkClickMovementMethod() {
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
        // The tap does nothing when the fragment is detached and getActivity() returns null.
        CreditApplicationDecisionActivity activity = (CreditApplicationDecisionActivity) getActivity();
        if (activity != null) {
            activity.launchSecciScreen();
        }
    }
}
