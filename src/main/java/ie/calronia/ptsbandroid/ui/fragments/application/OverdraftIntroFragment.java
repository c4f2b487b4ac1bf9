/*
 * Presents the overdraft introduction and starts the eligibility pre-check. onViewCreated fills
 * the feature texts and terms from HTML strings, sets the warning notice and fills the fee line
 * when FeesStore reports loaded fees. When a mobile number is registered, tapping apply shows
 * progress, sets the eligibility screen as the next activity and calls trackPreCheckFailure.
 * Pre-check, API and network events then hide progress through a delayed, counted
 * setProgressShowing override. A SessionHolder event opens the eligibility screen.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CreditApplicationPreCheckEvent;
import ie.calronia.api.models.events.CreditCardApplicationEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.FeesResponse;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.base.view.PtsbNoticeView;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.events.SessionHolder;
import ie.calronia.ptsbandroid.helpers.stores.FeesListener;
import ie.calronia.ptsbandroid.helpers.stores.FeesStore;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationEligibilityActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationNeedsActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.OverdraftIntroActivity;

public class OverdraftIntroFragment extends CreditApplicationBaseFragment {

    @BindView(R.id.overdraft_button_apply_now)
    View mBtnApply;
    @BindView(R.id.overdraft_fees_text_1)
    TextView mFeesText1;
    @BindView(R.id.overdraft_intro_features_text_1)
    TextView mVFeaturesText1;
    @BindView(R.id.overdraft_intro_features_text_2)
    TextView mVFeaturesText2;
    @BindView(R.id.overdraft_intro_features_text_3)
    TextView mVFeaturesText3;
    @BindView(R.id.overdraft_intro_features_text_4)
    TextView mVFeaturesText4;
    @BindView(R.id.vNotice)
    PtsbNoticeView mVNotice;
    @BindView(R.id.text_terms_and_conditions)
    TextView mVTerms;

    public static OverdraftIntroFragment newInstance() {
        return new OverdraftIntroFragment();
    }

    /**
     * Showing is passed to the base class, while hiding is delayed one second and then only
     * decrements mShowProgressCount until the last request. With a count of 2, the first hide
     * leaves the count at 1 and the views unchanged, and the second sets it to 0 and refreshes the
     * views.
     */
    @Override
    protected void setProgressShowing(boolean showing) {
        if (showing) {
            super.setProgressShowing(showing);
        } else {
            mProgressLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mShowProgressCount > 1) {
                        mShowProgressCount--;
                    } else {
                        mShowProgressCount = 0;
                        updateProgressViews();
                    }
                }
            }, 1000);
        }
    }

    /**
     * The annotation names no id, so the binding class wires this to the apply button.
     */
    @OnClick
    public void clickApply() {
        startEligibilityCheck();
    }

    private void startEligibilityCheck() {

        // If the check returns false nothing else happens, so no progress is shown.
        if (getPtsbActivity().checkMobileNumberRegistered()) {
            setProgressShowing(true);
            setNextActivity(CreditApplicationEligibilityActivity.class.getName());
            trackPreCheckFailure();
        }
    }

    /**
     * The binding class attaches this to the what-you-need button.
     */
    @OnClick
    public void clickNeeds() {
        CreditApplicationNeedsActivity.launchActivity(getContext(), 2);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setApplicationType(CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT);

        mVFeaturesText1.setText(HtmlCompat.fromHtml(getString(R.string.overdraft_intro_features_text_1_html), HtmlCompat.FROM_HTML_MODE_LEGACY));
        mVFeaturesText2.setText(HtmlCompat.fromHtml(getString(R.string.overdraft_intro_features_text_2_html), HtmlCompat.FROM_HTML_MODE_LEGACY));
        mVFeaturesText3.setText(HtmlCompat.fromHtml(getString(R.string.overdraft_intro_features_text_3_html), HtmlCompat.FROM_HTML_MODE_LEGACY));
        mVFeaturesText4.setText(HtmlCompat.fromHtml(getString(R.string.overdraft_intro_features_text_4_html), HtmlCompat.FROM_HTML_MODE_LEGACY));

        // A tapped link is stored in the inherited mUrl and confirmed with a leaving-app dialog
        // instead of being opened directly.
        LinkClickMovementMethod linkClickMovementMethod = new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String url) {
                mUrl = url;
                CreditApplicationBaseFragment.showLeavingAppDialog(getPtsbActivity(), mUrl);
            }
        };

        mVTerms.setMovementMethod(linkClickMovementMethod);
        mVTerms.setText(HtmlCompat.fromHtml(getString(R.string.overdraft_intro_text_2_html), HtmlCompat.FROM_HTML_MODE_LEGACY));

        mVNotice.setTitle(R.string.credit_card_intro_warning_header);
        mVNotice.setText(R.string.credit_card_intro_warning_text);

        // The listener is added anonymously and nothing here removes it. Each onFeesLoaded call
        // rewrites the fee line, and the apply button here does not depend on fees.
        FeesStore.getInstance().addListener(new FeesListener() {
            @Override
            public void onFeesRequested() {

            }

            @Override
            public void onFeesLoaded() {

                FeesResponse response = FeesStore.getInstance().getFees();
                mFeesText1.setText(getString(R.string.overdraft_intro_point_text_1_v2,
                        response.getOverdraftOneOffFee().getFormattedString(),
                        response.getOverdraftAnnualFee().getFormattedString()));
            }

            @Override
            public void onFeesError(ErrorData error) {
                getPtsbActivity().showError(error);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_overdraft_intro, container, false);
    }

    @Subscribe
    public void onCancelEventReceived(ToggleState toggleState) {

        // This uses the same one-shot toggle guard as the apply screen, but the call omits the
        // extra flag that screen passes.
        if (!toggleState.isEnabled()) {

            // Avoid opening multiple dialogs
            toggleState.setEnabled(true);
            OverdraftIntroActivity.showCancelApplication(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onNavigateNextStepEvent(SessionHolder event) {
        // Navigation is skipped when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            // Navigate to next step screen in flow (eligibility)
            CreditApplicationEligibilityActivity.launchActivity(getActivity(), 2);
        }
    }

    @Override
    @Subscribe
    public void onCreditCardApplicationEvent(CreditCardApplicationEvent event) {
        super.onCreditCardApplicationEvent(event);
    }

    @Subscribe
    public void onCreditPreCheckEvent(CreditApplicationPreCheckEvent event) {
        handlePreCheckError(event, 20001);

        // Adding the one-second delay inside setProgressShowing, the spinner goes away about two
        // seconds after this event.
        mProgressLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                setProgressShowing(false);
            }
        }, 1000);
    }

    @Subscribe
    public void onApiErrorResponseReceivedEvent(ApiErrorResponseReceivedEvent event) {
        // This goes through the delayed override, so progress stays about a second after an error.
        setProgressShowing(false);
    }

    @Subscribe
    public void onNetworkErrorResponseReceivedEvent(NetworkErrorResponseReceivedEvent event) {
        setProgressShowing(false);
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex event) {
        // Any index other than 0 is ignored.
        if (event.getIndex() == 0) {
            // Logout and navigate to the home screen
            getPtsbActivity().logout();
            PtsbBaseActivity.navigateToHomeScreen(getActivity());
        }
    }
}
