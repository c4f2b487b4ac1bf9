/*
 * Shows the screen explaining that the account application cannot continue without biometric
 * consent. The view is inflated through a binding that exists only between onCreateView and
 * onDestroyView. The description embeds the support phone number and turns links into clickable
 * spans that call support. The system back action and the exit button both log an analytics
 * selection before they act: back navigates up, and exit shows the base class's exit prompt.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.FragmentKt;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.binding.NoBioConsentBinding;
import ie.calronia.ptsbandroid.helpers.TextViewUtils;
import ie.calronia.ptsbandroid.tracking.Analytics2;

import java.util.Objects;

public final class ApplicationNoBiometricConsentFragment extends ApplicationBaseFragment {
    private NoBioConsentBinding _binding;
    private String mSupportNumber;

    /**
     * Throws NullPointerException outside the window between onCreateView and onDestroyView,
     * because only that window leaves _binding set.
     */
    private final NoBioConsentBinding getBinding() {
        NoBioConsentBinding binding = this._binding;
        Objects.requireNonNull(binding);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this._binding = NoBioConsentBinding.inflate(inflater, container, false);
        // Sets the step first so that later logAnalyticsSelection calls from the link, back and
        // exit handlers are reported under this screen's step.
        this.setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_NO_BIOMETRIC_CONSENT);
        this.mSupportNumber = this.getString(R.string.account_application_book_appointment_phone_number);
        TextView descriptionView = this.getBinding().tvNoConsentDesc;
        // The phone number fills the format placeholder in the description string, so the text
        // shown always matches mSupportNumber.
        String description = this.getString(R.string.account_application_no_biometric_consent_description, new Object[]{this.mSupportNumber});
        descriptionView.setText(description);
        // Styling and reformatting run after setText because they operate on the text the view
        // already holds; if setText ran later, it would replace the styled spans.
        TextViewUtils.applyUrlStyle(this.getBinding().tvNoConsentDesc);
        TextViewUtils.reformatUrls(this.getBinding().tvNoConsentDesc);
        // The movement method makes the spans tappable; the tapped URL is passed unchanged to
        // callSupport.
        this.getBinding().tvNoConsentDesc.setMovementMethod(new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String url) {
                ApplicationNoBiometricConsentFragment.this.logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_ONLINE_BOOKER);
                ApplicationNoBiometricConsentFragment.this.getPtsbActivity().callSupport(url);
            }
        });
        OnBackPressedDispatcher dispatcher = this.requireActivity().getOnBackPressedDispatcher();
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                ApplicationNoBiometricConsentFragment.this.logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_BACK);
                FragmentKt.findNavController(ApplicationNoBiometricConsentFragment.this).navigateUp();
            }
        };
        // The callback is registered against the fragment itself, so the dispatcher drops it only
        // when the fragment is destroyed. Its enabled flag is true from construction, so it takes
        // over back presses right away.
        dispatcher.addCallback(this, callback);
        this.getBinding().btNoConsentExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ApplicationNoBiometricConsentFragment.this.logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_EXIT_APPLICATION);
                ApplicationNoBiometricConsentFragment.this.showExitNoBiometricConsentPrompt();
            }
        });
        return this.getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference releases the view hierarchy and makes any later getBinding call
        // fail fast.
        this._binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics2 analytics = Analytics2.INSTANCE;
        FragmentActivity activity = this.requireActivity();
        analytics.logScreenView(activity, Analytics2.ScreenName.CA_NO_BIOMETRIC_CONSENT, Analytics2.ScreenClass.PRODUCT_APPLICATION);
    }
}
