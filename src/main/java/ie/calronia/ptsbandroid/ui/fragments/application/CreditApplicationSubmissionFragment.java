/*
 * Final review step of a credit card or overdraft application. It fills the agreement texts and
 * the warning for the chosen type, enables the submit button only while the confirmation box is
 * checked, and posts the application through CreditCardApplicationService. Results arrive as Otto
 * bus events, and only a SubmitApplicationEvent tagged with request code 2 is acted on: it clears
 * the form singletons and opens the decision screen. Error events and unhandled responses just
 * clear the progress state that submitClick set, and tapped links open WebViewActivity and are
 * remembered in mUrl so intResult can reopen the last one.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import androidx.core.text.HtmlCompat;

import icepick.State;

import app.api.services.CreditCardApplicationService;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.SubmitApplicationEvent;
import ie.calronia.api.models.responses.SubmitApplicationResponse;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.base.view.PtsbNoticeView;
import ie.calronia.ptsbandroid.helpers.stores.LookupStore;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.overdraft.CreditCardForm;
import ie.calronia.ptsbandroid.overdraft.OverdraftApplication;
import ie.calronia.ptsbandroid.helpers.NetworkUtils;
import ie.calronia.ptsbandroid.ui.activities.WebViewActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationDecisionActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationSubmissionActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditBaseActivity;

/**
 * CreditApplicationSubmissionFragment Fragment
 * <p>
 */
public class CreditApplicationSubmissionFragment extends CreditApplicationBaseFragment {

    //region private properties

    @BindView(R.id.credit_card_submit_agreement_one)
    TextView mTvSubmissionAgreementOne;

    @BindView(R.id.credit_card_submit_agreement_two)
    TextView mTvSubmissionAgreementTwo;

    @BindView(R.id.credit_card_submit_agreement_three)
    TextView mTvSubmissionAgreementThree;

    @BindView(R.id.credit_card_submit_agreement_four)
    TextView mTvSubmissionAgreementFour;

    @BindView(R.id.credit_card_submit_text_two)
    TextView mTvSubmissionTextTwo;

    @BindView(R.id.credit_card_submit_notice)
    PtsbNoticeView mNvSubmissionNotice;

    @BindView(R.id.credit_card_submit_confirmation_box)
    CheckBox mCbSubmissionConfirmation;

    @BindView(R.id.credit_card_submit_button_container)
    RelativeLayout mRlSubmissionButton;

    /**
     * Built fresh by each submitClick and forwarded as extra_application_data; it is empty for
     * credit card and holds one flag for overdraft.
     */
    @State
    Bundle mApplicationBundle;

    @State
    String mUrl;

    //endregion

    //region static method

    public static CreditApplicationSubmissionFragment newInstance(int applicationType) {

        // create bundle to provide arguments
        Bundle bundle = new Bundle();
        // Fragment arguments are restored with the fragment, so the type survives re-creation.
        bundle.putInt("arg_applicationType", applicationType);

        // create the instance and apply the bundle arguments
        CreditApplicationSubmissionFragment fragment = new CreditApplicationSubmissionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //endregion

    //region override android lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_credit_card_submission, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Every text below picks its overdraft or v2 credit-card string from this flag; agreement
        // four uses one string for both types.
        boolean isOverdraft = getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT;

        // agreement text
        mTvSubmissionAgreementOne.setText(HtmlCompat.fromHtml(getString(isOverdraft ? R.string.overdraft_submit_agreement_one_html : R.string.credit_card_submit_agreement_one_html_v2), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // All five texts share linkClickListener, an instance field set when the fragment is
        // constructed, so it is non-null here.
        mTvSubmissionAgreementOne.setMovementMethod(linkClickListener);
        mTvSubmissionAgreementTwo.setText(HtmlCompat.fromHtml(getString(isOverdraft ? R.string.overdraft_submit_agreement_two_html : R.string.credit_card_submit_agreement_two_html_v2), HtmlCompat.FROM_HTML_MODE_LEGACY));
        mTvSubmissionAgreementTwo.setMovementMethod(linkClickListener);
        mTvSubmissionAgreementThree.setText(HtmlCompat.fromHtml(getString(isOverdraft ? R.string.overdraft_submit_agreement_three_html : R.string.credit_card_submit_agreement_three_html_v2), HtmlCompat.FROM_HTML_MODE_LEGACY));
        mTvSubmissionAgreementThree.setMovementMethod(linkClickListener);
        mTvSubmissionAgreementFour.setText(HtmlCompat.fromHtml(getString(R.string.credit_card_submit_agreement_four_html), HtmlCompat.FROM_HTML_MODE_LEGACY));
        mTvSubmissionAgreementFour.setMovementMethod(linkClickListener);
        mTvSubmissionTextTwo.setText(HtmlCompat.fromHtml(getString(isOverdraft ? R.string.overdraft_submit_text_two_html : R.string.credit_card_submit_text_two_html_v2), HtmlCompat.FROM_HTML_MODE_LEGACY));
        mTvSubmissionTextTwo.setMovementMethod(linkClickListener);
        // warning notice
        mNvSubmissionNotice.setTitle(R.string.credit_card_submit_warning_header);
        mNvSubmissionNotice.setText(isOverdraft ? R.string.overdraft_submit_warning_text : R.string.credit_card_submit_warning_text);

        // disable the button initially
        mRlSubmissionButton.setEnabled(false);
        // evaluate the confirmation checkBox, Enable button if checkbox is checked
        mCbSubmissionConfirmation.setOnCheckedChangeListener((buttonView, isChecked) -> setSubmitEnabled(buttonView, isChecked));
    }

    // endregion

    //region public method

    @Override
    public void intResult(int type) {
        // Only type 1 is handled, by reopening the last tapped link; any other value is ignored.
        switch (type) {
            case 1:
                showWebViewDialog();
                break;
        }
    }

    // endregion

    //region actions and events

    private LinkClickMovementMethod linkClickListener = new LinkClickMovementMethod() {
        @Override
        public void onLinkClick(String url) {
            // open webView
            mUrl = url;
            // mUrl is stored before launching so a later intResult(1) can open the same link
            // again.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_URL, url);
            startActivity(intent);
        }
    };

    @OnClick
    public void submitClick() {

        // build the correct service request model
        com.google.gson.JsonObject request = getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_CREDIT_CARD ? CreditCardForm.getInstance().toRequestPayload() : OverdraftApplication.getInstance().buildApplicationRequest();
        // preserve params used for posting while this is in the backgrounds
        mApplicationBundle = new Bundle();
        // Only overdraft adds an entry: OverdraftApplication's other-income flag, stored under
        // data_accountName. For credit card the bundle stays empty.
        if (getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT) {
            mApplicationBundle.putString("data_accountName", OverdraftApplication.getInstance().getOtherIncomeFlag());
        }

        // back press disabled
        setProgressShowing(true);
        final String calledFrom = getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT ? "Overdraft" : "CreditCard";
        // calledFrom is Overdraft or CreditCard; request code 2 must stay equal to the code
        // checked in onSubmitApplicationEvent, or the result is ignored and progress never clears.
        CreditCardApplicationService.submitApplication("MP-not-set", "MP-not-set", calledFrom, request, 2);
    }

    @Subscribe
    public void onSubmitApplicationEvent(SubmitApplicationEvent event) {
        // we could be receiving many events, only handle this specific event we're looking for
        if (event.getRequestCode() == 2) {
            // A null response or a decision result of 1 is not handled: a toast shows, progress
            // clears, and the form singletons are kept so the user can submit again.
            if (event.getSubmitResponse() == null || event.getSubmitResponse().getDecisionResult() == 1) {
                // TODO - Unhandled response from Application Service
                Toast.makeText(getContext(), "TODO - Unhandled response from Application Service", Toast.LENGTH_LONG).show();
                setProgressShowing(false);
                return;
            }

            // reset the singleton instances
            CreditCardForm.resetInstance();
            OverdraftApplication.resetInstance();
            LookupStore.reset();

            // Progress is left showing on success, so it stays on while the decision screen opens.
            openDecisionScreen(event.getSubmitResponse());
        }
    }

    private void setSubmitEnabled(CompoundButton buttonView, boolean isChecked) {
        // The button's enabled state mirrors the box and starts disabled in onViewCreated, so
        // submitClick is reached only after the user confirms.
        mRlSubmissionButton.setEnabled(isChecked);
    }

    private void openDecisionScreen(SubmitApplicationResponse response) {

        // go to decision screen
        Intent intent = new Intent(getPtsbActivity(), CreditApplicationDecisionActivity.class);
        // The decision screen receives the opportunity id, decision result, application type and
        // saved bundle under these keys.
        intent.putExtra("extra_applicationId", response.getOptyIdField());
        intent.putExtra("extra_decisionResult", response.getDecisionResult());
        intent.putExtra("extra_application_type", getApplicationType());
        intent.putExtra("extra_application_data", mApplicationBundle);
        startActivity(intent);
    }

    @Subscribe
    public void onNetworkErrorResponseReceivedEvent(NetworkErrorResponseReceivedEvent event) {
        // Not filtered by request code: any network error posted while this fragment is subscribed
        // clears the progress state.
        setProgressShowing(false);
    }

    @Subscribe
    public void onApiErrorResponseReceivedEvent(ApiErrorResponseReceivedEvent event) {
        // API errors are likewise unfiltered and only clear the progress state.
        setProgressShowing(false);
    }

    @Subscribe
    public void onCancelEventReceived(ToggleState event) {
        // A disabled ToggleState is taken as a cancel request; the shared event is flipped back to
        // enabled, and the dialog is told whether no submission is in progress.
        if (!event.isEnabled()) {
            // The cast assumes a CreditApplicationSubmissionActivity host.
            CreditApplicationSubmissionActivity activity = (CreditApplicationSubmissionActivity) getActivity();
            if (activity != null) {
                event.setEnabled(true);
                activity.showCancelDialog(!isProgressShowing());
            }
        }
    }

    private void showWebViewDialog() {
        Intent intent = new Intent(getPtsbActivity(), WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, mUrl);
        // Hands the intent to NetworkUtils.startBrowserIntentSafely with the host's fragment
        // manager rather than starting it directly.
        NetworkUtils.startBrowserIntentSafely(getContext(), getPtsbActivity().getSupportFragmentManager(), intent);
    }

    //endregion

}
