/*
 * Offers to resume or postpone a pending credit card application. Resume first requires a
 * registered mobile number. It then shows progress, which also disables the resume button, and
 * calls trackMissingPreCheckFailure. Progress is cleared by whichever bus event arrives next: an
 * API error, a network error, or a pre-check result. A pre-check result is first passed to
 * handlePreCheckError with code 20001. "Not now" returns to the home screen, and a disabled
 * ToggleState opens the host activity's cancel dialog.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CreditApplicationPreCheckEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditCardResumeActivity;

public class CreditCardResumeFragment extends CreditApplicationBaseFragment {

    @BindView(R.id.credit_card_resume_application_resume_button_container)
    View mResumeButton;

    /**
     * The two values are stored under the keys "arg_applicationId" and "arg_decisionResult"; any
     * reader must use the same strings.
     */
    public static CreditCardResumeFragment newInstance(String applicationId, int decisionResult) {
        CreditCardResumeFragment creditFrag = new CreditCardResumeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg_applicationId", applicationId);
        bundle.putInt("arg_decisionResult", decisionResult);
        creditFrag.setArguments(bundle);
        return creditFrag;
    }

    @OnClick
    public void onResumeClicked() {
        tryResume();
    }

    @OnClick
    public void onNotNowClicker() {
        PtsbBaseActivity.navigateToHomeScreen(getActivity());
    }

    /**
     * When checkMobileNumberRegistered() returns false, nothing happens here. Progress stays
     * hidden and the button stays enabled.
     */
    private void tryResume() {
        //Ensure the user is registered in system before continuing
        if (getPtsbActivity().checkMobileNumberRegistered()) {

            //Loading
            setProgressShowing(true);

            /**
             * Track Missing Pre Check Failure
             */
            trackMissingPreCheckFailure();
        }
    }

    /**
     * Every progress change also sets the resume button. While a request is in flight the button
     * is disabled, so a second resume cannot start until one of the three response handlers hides
     * progress again.
     */
    @Override
    public void setProgressShowing(boolean progressShowing) {
        super.setProgressShowing(progressShowing);
        mResumeButton.setEnabled(!progressShowing);
    }

    @Subscribe
    public void onApiErrorResponseReceivedEvent(ApiErrorResponseReceivedEvent event) {
        setProgressShowing(false);
    }

    /**
     * Unlike the other handlers, the toggle is reset only when a CreditCardResumeActivity is
     * attached. A detached fragment leaves the event disabled.
     */
    @Subscribe
    public void onCancelEventReceived(ToggleState event) {
        if (!event.isEnabled()) {
            CreditCardResumeActivity activity = (CreditCardResumeActivity) getActivity();
            if (activity != null) {
                event.setEnabled(true);
                activity.showCancelDialog();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass view is discarded; this fragment's layout comes from the inflate below.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_credit_card_resume, container, false);
    }

    /**
     * Error handling runs before progress is hidden, so the button is re-enabled only after
     * handlePreCheckError has dealt with the result.
     */
    @Subscribe
    public void onCreditCardPreCheckEvent(CreditApplicationPreCheckEvent event) {
        handlePreCheckError(event, 20001);
        setProgressShowing(false);
    }

    @Subscribe
    public void onNetworkErrorResponseReceivedEvent(NetworkErrorResponseReceivedEvent event) {
        setProgressShowing(false);
    }
}
