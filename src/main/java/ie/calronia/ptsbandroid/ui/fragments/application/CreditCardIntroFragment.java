/*
 * Intro screen for a credit card application: it shows HTML-formatted text and a warning notice,
 * and starts the eligibility flow when the user applies. Applying shows progress, records the
 * eligibility activity as the next step and hands off to base-class tracking. Results come back on
 * the event bus. A pre-check event goes through the base error handling and hides progress after
 * one second. Either error event hides progress at once, and a SessionHolder event opens the
 * eligibility activity. A disabled cancel toggle opens the cancel-application prompt.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import androidx.core.text.HtmlCompat;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CreditApplicationPreCheckEvent;
import ie.calronia.api.models.events.CreditCardApplicationEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.base.view.PtsbNoticeView;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.events.SessionHolder;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationEligibilityActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationNeedsActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditCardIntroActivity;

public class CreditCardIntroFragment extends CreditApplicationBaseFragment {

    @BindView(R.id.tvTellMeMore)
    TextView mTvTellMeMore;
    @BindView(R.id.text_find_out_more)
    TextView mTvFindOutMore;
    @BindView(R.id.text_did_you_know)
    TextView mTvDidYouKnow;
    @BindView(R.id.tv_new_card_customers)
    TextView mTvNewCardCustomers;
    @BindView(R.id.tv_transfer_balance)
    TextView mTvTransferBalance;
    @BindView(R.id.credit_card_button_apply_now)
    View mBtnApply;
    @BindView(R.id.vNotice)
    PtsbNoticeView mVNotice;

    /**
     * Starts the eligibility check
     */
    private void startEligibilityCheck() {
        // If the mobile number check returns false, no progress is shown and nothing further
        // happens here.
        if (getPtsbActivity().checkMobileNumberRegistered()) {
            setProgressShowing(true);
            setNextActivity(CreditApplicationEligibilityActivity.class.getName());
            trackMissingPreCheckFailure();
        }
    }

    public static CreditCardIntroFragment newInstance() {
        return new CreditCardIntroFragment();
    }

    @OnClick
    public void clickApply() {
        startEligibilityCheck();
    }

    @OnClick
    public void clickNeeds() {
        // Opens the "what you need" screen as a separate activity; the application state is not
        // touched.
        startActivity(new Intent(getActivity(), CreditApplicationNeedsActivity.class));
    }

    @Subscribe
    public void onApiErrorResponseReceivedEvent(ApiErrorResponseReceivedEvent event) {
        setProgressShowing(false);
    }

    @Subscribe
    public void onCancelEventReceived(ToggleState event) {
        // The toggle is re-enabled first so the cancel request is consumed once, and then the
        // cancel prompt is shown.
        if (!event.isEnabled()) {
            event.setEnabled(true);
            CreditCardIntroActivity.showCancelApplication(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_credit_card_intro, container, false);
    }

    @Override
    @Subscribe
    public void onCreditCardApplicationEvent(CreditCardApplicationEvent event) {
        // Delegates unchanged to the base handler.
        super.onCreditCardApplicationEvent(event);
    }

    @Subscribe
    public void onCreditCardPreCheckEvent(CreditApplicationPreCheckEvent event) {
        // Code 20001 is passed to the base class's pre-check error handling.
        handlePreCheckError(event, 20001);

        // Posting on the progress layout runs the hide on the UI thread, 1000 ms later, so the
        // spinner stays up for at least that second after the event.
        mProgressLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                setProgressShowing(false);
            }
        }, 1000L);
    }

    @Subscribe
    public void onNavigateNextStepEvent(SessionHolder event) {
        // The activity may be null if the fragment is detached when the event arrives; in that
        // case navigation is skipped.
        if (getActivity() != null) {
            CreditApplicationEligibilityActivity.launchActivity(getActivity(), 1);
        }
    }

    @Subscribe
    public void onNetworkErrorResponseReceivedEvent(NetworkErrorResponseReceivedEvent event) {
        setProgressShowing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The application type is set before any text is wired, so the base class knows this flow
        // is for a credit card.
        setApplicationType(CreditBaseActivity.APPLICATION_TYPE_CREDIT_CARD);

        LinkClickMovementMethod linkMovementMethod = new LinkClickMovementMethod() {

            @Override
            public void onLinkClick(String mUrl) {
                // The URL is kept in the base field before the leaving-app dialog is shown, and
                // the dialog is given that stored value.
                CreditCardIntroFragment.this.mUrl = mUrl;
                CreditApplicationBaseFragment.showLeavingAppDialog(getPtsbActivity(), CreditCardIntroFragment.this.mUrl);
            }
        };

        mTvFindOutMore.setMovementMethod(linkMovementMethod);
        mTvFindOutMore.setText(HtmlCompat.fromHtml(getString(R.string.credit_card_intro_text_html_7), HtmlCompat.FROM_HTML_MODE_LEGACY));

        mTvTellMeMore.setMovementMethod(linkMovementMethod);
        mTvTellMeMore.setText(HtmlCompat.fromHtml(getString(R.string.credit_card_intro_text_html_5), HtmlCompat.FROM_HTML_MODE_LEGACY));

        mTvDidYouKnow.setText(HtmlCompat.fromHtml(getString(R.string.credit_card_intro_text_html_1), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // A link in this text does not open its URL; tapping it acts as a back press.
        mTvDidYouKnow.setMovementMethod(new LinkClickMovementMethod() {

            @Override
            public void onLinkClick(String mUrl) {
                getPtsbActivity().onBackPressed();
            }
        });

        mTvNewCardCustomers.setText(HtmlCompat.fromHtml(getString(R.string.credit_card_intro_text_2), HtmlCompat.FROM_HTML_MODE_LEGACY));
        mTvTransferBalance.setText(HtmlCompat.fromHtml(getString(R.string.credit_card_intro_text_3), HtmlCompat.FROM_HTML_MODE_LEGACY));


        mVNotice.setTitle(R.string.credit_card_intro_warning_header);
        mVNotice.setText(R.string.credit_card_intro_warning_text);
    }
}
