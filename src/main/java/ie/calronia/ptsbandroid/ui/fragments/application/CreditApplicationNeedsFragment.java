/*
 * Shows the "what you need" screen before a credit application and starts the application when OK
 * is tapped. onViewCreated fits the text to the application type and sends links in mTvNeeds3
 * through a confirm dialog: the tapped URL is held in mUrl, showLinkDialog shows the dialog, and
 * intResult opens the URL when the dialog reports 1. clickOk shows progress, reads the type from
 * the arguments and marks the eligibility screen as next. Bus events then hide the progress after
 * a delay, launch that screen, or show the cancel dialog.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import icepick.State;

import ie.calronia.api.models.events.CreditApplicationPreCheckEvent;
import ie.calronia.api.models.events.CreditCardApplicationEvent;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.events.SessionHolder;
import ie.calronia.ptsbandroid.helpers.NetworkUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationEligibilityActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationNeedsActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditBaseActivity;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;

public class CreditApplicationNeedsFragment extends CreditApplicationBaseFragment {

    /**
     * Icepick saves this across recreation, so a link tapped before a rotation can still be opened
     * when the dialog's answer arrives. openUrl clears it after use.
     */
    @State
    String mUrl;

    @BindView(R.id.tv_how_does_it_work)
    TextView mTvHowItWorks;

    @BindView(R.id.tvNeeds3)
    PtsbTextView mTvNeeds3;

    @BindView(R.id.limit_increase_header)
    TextView mLimitHeader;

    @BindView(R.id.limit_increase_text)
    TextView mLimitText;


    /**
     * The type is stored under "arg_applicationType", the same key clickOk reads back.
     */
    public static CreditApplicationNeedsFragment newInstance(final int applicationType) {
        final Bundle args = new Bundle();
        args.putInt("arg_applicationType", applicationType);
        final CreditApplicationNeedsFragment fragment = new CreditApplicationNeedsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing unless checkMobileNumberRegistered returns true. The progress shown here is
     * hidden later by onCreditCardPreCheckEvent. The type copied from the arguments decides the
     * branch below and is the type onNavigateNextStepEvent launches with.
     */
    @OnClick
    public void clickOk() {

        if (getPtsbActivity().checkMobileNumberRegistered()) {
            setProgressShowing(true);

            // Without arguments, the type keeps whatever value it already had.
            if (null != getArguments()) {
                setApplicationType(getArguments().getInt("arg_applicationType"));
            }

            setNextActivity(CreditApplicationEligibilityActivity.class.getName());

            if (getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_CREDIT_CARD) {
                trackMissingPreCheckFailure();
            } else {
                trackPreCheckFailure();
            }
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_credit_card_needs, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onCreditCardPreCheckEvent(final CreditApplicationPreCheckEvent creditCardApplicationEvent) {
        // Ensure there is a delay for progress view hidden
        handlePreCheckError(creditCardApplicationEvent, 20001);
        // hideProgress runs one second later on the progress view's thread, not as soon as
        // handlePreCheckError returns.
        mProgressLayout.postDelayed(this::hideProgress, 1000L);
    }

    private void hideProgress() {
        setProgressShowing(false);
    }

    /**
     * Launches the eligibility screen with the current type. The getActivity check skips the
     * launch once the fragment is detached, because getContext would then have no host.
     */
    @Subscribe
    public void onNavigateNextStepEvent(SessionHolder navigateNextStepEvent) {
        if (getActivity() != null) {
            CreditApplicationEligibilityActivity.launchActivity(getContext(), getApplicationType());
        }
    }

    @Subscribe
    @Override
    public void onCreditCardApplicationEvent(final CreditCardApplicationEvent creditCardApplicationEvent) {
        super.onCreditCardApplicationEvent(creditCardApplicationEvent);
    }

    /**
     * Acts only when the toggle arrives disabled. It re-enables that same object and asks the host
     * to show its cancel dialog. The host must be a CreditApplicationNeedsActivity for the cast to
     * hold.
     */
    @Subscribe
    public void onCancelEventReceived(ToggleState cancelEvent) {
        if (!cancelEvent.isEnabled()) {
            cancelEvent.setEnabled(true);
            ((CreditApplicationNeedsActivity)getActivity()).showCancelDialog(true);
        }
    }

    /**
     * Uses the confirm message when showConfirm is true and the leave-the-app message otherwise,
     * each with OK and Cancel. The "action_alert" tag check stops a second dialog from stacking
     * when a link is tapped while one is already showing.
     */
    public static void showLinkDialog(PtsbBaseActivity ptsbActivity, boolean showConfirm) {

        String text = showConfirm ? ptsbActivity.getString(R.string.dialog_webview_link_click_message) : ptsbActivity.getString(R.string.leave_ptsb_app);
        DialogFragment dialog = ActionCancelDialog.newInstance(text, null,
                ptsbActivity.getString(R.string.ok),
                ptsbActivity.getString(R.string.cancel),
                1);

        if (dialog != null && ptsbActivity.getSupportFragmentManager().findFragmentByTag("action_alert") == null) {
            dialog.show(ptsbActivity.getSupportFragmentManager(), "action_alert");
        }
    }

    /**
     * Only a result of 1 opens the held URL. Any other value leaves mUrl unchanged.
     */
    @Override
    public void intResult(final int which) {
        if (which == 1) {
            openUrl();
        }
    }

    /**
     * Builds a view intent for the held URL and launches it through
     * NetworkUtils.startBrowserIntentSafely with the activity's fragment manager. mUrl is cleared
     * afterwards so a repeated result cannot reopen the same link.
     */
    private void openUrl() {
        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NetworkUtils.startBrowserIntentSafely(getContext(), getPtsbActivity().getSupportFragmentManager(), intent);
        mUrl = null;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvNeeds3.setReformatUrls(true);

        // Each tapped link is stored first so openUrl can find it after the dialog closes. The
        // dialog uses the confirm text when the URL contains the fixed host fragment, and the
        // leave-app text otherwise.
        final LinkClickMovementMethod linkMovementMethod = new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String url) {
                // hold URL to open
                mUrl = url;
                showLinkDialog(getPtsbActivity(), url.contains("bank.example"));
            }
        };

        mTvNeeds3.setMovementMethod(linkMovementMethod);
        // The body text is parsed as HTML in legacy mode, so its anchors become the links handled
        // above.
        mTvNeeds3.setText(HtmlCompat.fromHtml(getString(R.string.credit_card_what_you_need_text_3), HtmlCompat.FROM_HTML_MODE_LEGACY));

        // Only overdrafts replace the how-it-works text; the other types keep the layout's text.
        if(getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT) {
            mTvHowItWorks.setText(R.string.overdraft_what_you_need_how_does_it_work_text);
        }
        // The limit-increase header and text stay visible only for credit cards; an overdraft or
        // any other type hides both.
        if(getApplicationType() != CreditBaseActivity.APPLICATION_TYPE_CREDIT_CARD) {
            mLimitHeader.setVisibility(View.GONE);
            mLimitText.setVisibility(View.GONE);
        }
    }
}
