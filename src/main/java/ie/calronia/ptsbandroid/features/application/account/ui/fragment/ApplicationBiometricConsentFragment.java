/*
 * Asks the user to consent to biometric checks and routes on the answer. Yes leads to selfie
 * instructions and No leads to the no-consent screen. Each interaction is logged to analytics. A
 * how-to dialog and a data-use info screen can be opened from the page. Back is intercepted to
 * warn that the application will not be saved.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.navigation.fragment.FragmentKt;

import ie.calronia.ptsbandroid.binding.BiometricConsentBinding;
import ie.calronia.ptsbandroid.tracking.Analytics2;

import kotlin.jvm.internal.Intrinsics;

public final class ApplicationBiometricConsentFragment extends ApplicationBaseFragment {
    private BiometricConsentBinding _binding;
    /**
     * Tag under which the how-to dialog is added to the activity's fragment manager.
     */
    private final String BIOMETRIC_HOW_TO_TAG = "BIOMETRIC_HOW_TO_TAG";

    private BiometricConsentBinding getBinding() {
        BiometricConsentBinding binding = _binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = BiometricConsentBinding.inflate(inflater, container, false);
        // Sets the analytics step before any listener can log, so every selection from this screen
        // is attributed to the consent step.
        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_BIOMETRIC_CONSENT);

        getBinding().tvHowToBiometric.setOnClickListener(view -> {
            ApplicationBiometricHowToFragment fragment = new ApplicationBiometricHowToFragment();
            // Shown with the activity's fragment manager rather than the child one.
            fragment.show(requireActivity().getSupportFragmentManager(), BIOMETRIC_HOW_TO_TAG);
        });

        getBinding().ivConsentInfo.setOnClickListener(v -> {
            logAnalyticsSelection(Analytics2.ButtonAction.CA_STEP_BIOMETRICS_HOW_DATA_USED);
            showBiometricConsentInfo();
        });

        // Any answer change, yes or no, enables the Confirm button.
        getBinding().tvConsentBiometricsAnswer.setAnswerChangeListener((ptsbFieldYesNoView, aBoolean) -> getBinding().btConfirmConsent.setEnabled(true));

        getBinding().btConfirmConsent.setOnClickListener(view -> {
            Boolean answer = getBinding().tvConsentBiometricsAnswer.getAnswer();
            // Auto-unboxes the answer. True goes to selfie instructions and false to the
            // no-consent screen, each after logging the matching selection.
            if (answer) {
                logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_YES);
                FragmentKt.findNavController(this).navigate(ApplicationBiometricConsentFragmentDirections.Companion.actionApplicationBiometricConsentFragmentToApplicationSelfieInstructionsFragment());
            } else {
                logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_NO);
                FragmentKt.findNavController(this).navigate(ApplicationBiometricConsentFragmentDirections.Companion.actionApplicationBiometricConsentFragmentToApplicationNoBiometricConsentFragment());
            }
        });

        // Registered with the view lifecycle owner, so the callback is removed when the view is
        // destroyed. While enabled, it replaces default back navigation with an exit warning.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_BACK);
                showExitApplicationNotSaved();
            }
        });
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen view on every resume.
        Analytics2.INSTANCE.logScreenView(requireActivity(), Analytics2.ScreenName.CA_BIOMETRIC_CONSENT, Analytics2.ScreenClass.PRODUCT_APPLICATION);
    }
}
