/*
 * Shows the full approval screen for a credit application, with a cancel item in the options menu.
 * For overdraft applications onViewCreated hides the subheader and swaps the body, button and HTML
 * note texts. Choosing cancel opens a dialog whose title, message and button labels all follow the
 * application type; confirming goes to the home screen and the other button only closes the
 * dialog. Taps on the button container reach onSecciButtonClicked through the generated binding
 * class, which asks the host CreditApplicationDecisionActivity to open its SECCI screen.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;

import androidx.core.text.HtmlCompat;

import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationDecisionActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditBaseActivity;

public class CreditApplicationApprovedFullDecisionFragment extends CreditApplicationBaseFragment {

    /**
     * Package-private so that the generated binding class can assign it.
     */
    @BindView(R.id.credit_card_approved_full_decision_header)
    TextView mApprovedFullDecisionHeader;

    @BindView(R.id.credit_card_approved_full_decision_please_note)
    TextView mApprovedFullDecisionNotice;

    @BindView(R.id.credit_card_approved_full_decision_subheader)
    TextView mApprovedFullDecisionSubHeader;

    @BindView(R.id.credit_card_approved_full_decision_body_1)
    TextView mApprovedFullDecisionBody1;

    @BindView(R.id.credit_card_approved_full_decision_body_2)
    TextView mApprovedFullDecisionBody2;

    @BindView(R.id.credit_card_approved_full_decision_body_3)
    TextView mApprovedFullDecisionBody3;

    @BindView(R.id.credit_card_decision_button)
    TextView mApprovedDecisionButton;

    public static CreditApplicationApprovedFullDecisionFragment newInstance() {
        return new CreditApplicationApprovedFullDecisionFragment();
    }

    /**
     * Runs from the dialog's negative button: the dialog is closed first, then the app returns to
     * the home screen, leaving this decision screen.
     */
    private void onCancelConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        PtsbBaseActivity.navigateToHomeScreen(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework would never call onCreateOptionsMenu or
        // onOptionsItemSelected on this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the menu items from the cancel menu resource; onOptionsItemSelected finds the
        // cancel item by its title, not its id.
        inflater.inflate(R.menu.fragment_credit_card_decision_cancel, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_card_approved_full_decision, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The selected item is matched by comparing its title with the cancel string, so a menu
        // item titled the same in another resource would also match; TextUtils.equals also accepts
        // a null title.
        if (TextUtils.equals(item.getTitle(), getString(R.string.cancel))) {
            // 2: overdraft application
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(
                            getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT
                            ? R.string.overdraft_decision_cancel_message_title
                            : R.string.credit_card_decision_cancel_message_title))
                    .setMessage(getString(
                            getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT
                            ? R.string.overdraft_decision_cancel_message_body
                            : R.string.credit_card_decision_cancel_message_body_2))
                    .setNegativeButton(getString(
                            getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT
                            ? R.string.overdraft_decision_cancel_message_cancel_button
                            : R.string.credit_card_decision_cancel_message_cancel_button),
                            (dialog, which) -> onCancelConfirmed(dialog, which))
                    .setPositiveButton(getString(
                            getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT
                            ? R.string.overdraft_decision_cancel_message_continue_button
                            : R.string.credit_card_decision_cancel_message_continue_button),
                            (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();
            // Returning true marks the cancel item as handled, so no other handler receives it.
            return true;
        }
        // Other items are not handled here and are passed on to other handlers.
        return false;
    }

    @OnClick
    public void onSecciButtonClicked() {
        // The cast requires CreditApplicationDecisionActivity as host; when the fragment is
        // detached, getActivity() is null and the tap does nothing.
        CreditApplicationDecisionActivity activity = (CreditApplicationDecisionActivity) getActivity();
        if (activity != null) {
            activity.launchSecciScreen();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The customer's first name fills the format argument of the shared approval header.
        mApprovedFullDecisionHeader.setText(getString(R.string.credit_card_approved_decision_header,
                PtsbApplication.getInstance().getCustomerFirstName()));

        // The credit card note is the default; the overdraft branch replaces it, and only one of
        // the two is parsed as HTML below.
        String pleaseNote = getString(R.string.credit_card_approved_full_decision_please_note_html);
        if (getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT) {
            // GONE removes the subheader from the layout entirely, so for overdraft no empty gap
            // is left where it was.
            mApprovedFullDecisionSubHeader.setVisibility(View.GONE);
            mApprovedFullDecisionBody1.setText(R.string.overdraft_approved_full_decision_body_1);
            mApprovedFullDecisionBody2.setText(R.string.overdraft_approved_full_decision_body_2);
            mApprovedFullDecisionBody3.setText(R.string.overdraft_approved_full_decision_body_3);
            mApprovedDecisionButton.setText(R.string.overdraft_decision_ecci_button);
            pleaseNote = getString(R.string.overdraft_approved_full_decision_please_note_html);
        }
        // Legacy HTML mode keeps the note's links as clickable spans for the movement method set
        // next.
        mApprovedFullDecisionNotice.setText(HtmlCompat.fromHtml(pleaseNote, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // A tapped link in the note is passed to the host's callSupport; a null url is ignored.
        mApprovedFullDecisionNotice.setMovementMethod(new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String url) {
                if (url != null) {
                    getPtsbActivity().callSupport(url);
                }
            }
        });
    }
}
