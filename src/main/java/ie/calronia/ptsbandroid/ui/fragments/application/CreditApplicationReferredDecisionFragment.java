/*
 * Shows the referred-decision result screen: the header greets the customer by first name, and for
 * overdraft applications the body, button label and please-note text are swapped for overdraft
 * versions. Links inside the please-note HTML go to the activity's callSupport. The Secci button
 * container asks the hosting decision activity to launch its Secci screen, and a Done menu item
 * returns to MainActivity. Views are bound by the _ViewBinding class before onViewCreated reads
 * them.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.content.Intent;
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
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationDecisionActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditBaseActivity;

/**
 * CreditApplicationReferredDecision Fragment
 * <p>
 */
public class CreditApplicationReferredDecisionFragment extends CreditApplicationBaseFragment {

    //region private properties

    @BindView(R.id.credit_card_referred_decision_header)
    TextView mReferredDecisionHeader;

    @BindView(R.id.credit_card_referred_decision_body)
    TextView mReferredDecisionBody;

    @BindView(R.id.credit_card_referred_decision_please_note)
    TextView mReferredDecisionNotice;

    @BindView(R.id.credit_card_decision_button)
    TextView mReferredDecisionButton;

    //endregion

    //region static method

    public static CreditApplicationReferredDecisionFragment newInstance() {
        return new CreditApplicationReferredDecisionFragment();
    }

    //endregion

    //region override android lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // this fragment contributes the Done menu item
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_credit_card_decision_done, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_credit_card_referred_decision, container, false);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Done item is matched by its title text, not by its id; any other item returns false
        // so the host can handle it.
        if (TextUtils.equals(item.getTitle(), getString(R.string.done))) {
            // back to main screen
            Intent intent = new Intent(getPtsbActivity(), MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing MainActivity and
            // hands it this intent instead of creating a second instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // set header's name
        String name = PtsbApplication.getInstance().getCustomerFirstName();
        mReferredDecisionHeader.setText(getString(R.string.credit_card_referred_decision_header, name));

        String pleaseNote = getString(R.string.credit_card_referred_decision_please_note_html);
        // Only overdraft changes the texts; every other type keeps the layout's body and button
        // text and the credit-card please-note string.
        if (getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT) {
            mReferredDecisionBody.setText(R.string.overdraft_referred_decision_body);
            mReferredDecisionButton.setText(R.string.overdraft_decision_ecci_button);
            pleaseNote = getString(R.string.overdraft_referred_decision_please_note_html);
        }

        // set please note text
        mReferredDecisionNotice.setText(HtmlCompat.fromHtml(pleaseNote, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Tapped links are passed to callSupport instead of the default link handling; a null url
        // is ignored.
        mReferredDecisionNotice.setMovementMethod(new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String url) {
                if (url != null) {
                    getPtsbActivity().callSupport(url);
                }
            }
        });
    }

    //endregion

    //region actions

    @OnClick
    public void onSecciButtonClicked() {

        // ACTION - Secci
        CreditApplicationDecisionActivity activity = (CreditApplicationDecisionActivity) getActivity();
        // The cast assumes a CreditApplicationDecisionActivity host; the null check only covers a
        // fragment that is no longer attached.
        if (activity != null) {
            activity.launchSecciScreen();
        }
    }

    //endregion

}
