/*
 * Runs the third-party consent step that follows a yes on the marketing consent screen: one yes/no
 * answer field, an opt-out text with formatted links, and a Continue button. The answer is written
 * to the shared FinApplicationForm singleton as soon as it changes, and again on Continue before
 * moving to terms and conditions. Continue is enabled at start only when the form already holds an
 * answer, and any answer change enables it. On each resume the field can be refilled from the
 * form, and Back and Continue both log the choice to analytics before navigating.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.fragment.NavHostFragment;

import ie.calronia.ptsbandroid.binding.ProductsAndServicesThirdPartyBinding;
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm;
import ie.calronia.ptsbandroid.helpers.TextViewUtils;
import ie.calronia.ptsbandroid.tracking.Analytics2;

import java.util.Objects;

/**
 * Displays the third-party consent screen in the product application journey.
 */
public final class ApplicationProductsAndServicesThirdPartyFragment extends ApplicationBaseFragment {

    // View binding
    private ProductsAndServicesThirdPartyBinding _binding;

    /**
     * Throws a NullPointerException outside the window between onCreateView and onDestroyView.
     */
    private ProductsAndServicesThirdPartyBinding getBinding() {
        return Objects.requireNonNull(_binding);
    }

    // Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = ProductsAndServicesThirdPartyBinding.inflate(inflater, container, false);

        // Tied to the view lifecycle, so it is removed with the view; it logs a Back selection,
        // then pops to the previous screen.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                submitAnalytics(false);
                NavHostFragment.findNavController(ApplicationProductsAndServicesThirdPartyFragment.this).navigateUp();
            }
        });

        // Listen for third-party consent changes
        getBinding().fieldThirdPartyConsent.setAnswerChangeListener((view, answer) -> {
            if(FinApplicationForm.Companion.getInstance() != null)
                FinApplicationForm.Companion.getInstance().setThirdPartyConsent(answer);
            // Either answer, yes or no, is enough to continue, so the button is enabled without
            // condition.
            getBinding().btnContinue.setEnabled(true);
        });

        // The opt-out text's URLs are formatted by TextViewUtils, and the view's own reformat flag
        // is switched on.
        TextViewUtils.formatUrls(getBinding().tvProdNServOptOut);
        getBinding().tvProdNServOptOut.setReformatUrls(true);

        initToggles();

        getBinding().btnContinue.setOnClickListener(v -> {
            // The form is updated first, so the saved answer matches what analytics reports; the
            // destination is the same for yes and no.
            bindDataFromFields();
            submitAnalytics(true);
            NavHostFragment.findNavController(this).navigate(ApplicationProductsAndServicesThirdPartyFragmentDirections.Companion.actionApplicationProductsAndServicesThirdPartyFragmentToApplicationTermsAndConditionsFragment());
        });
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _binding = null;
    }

    private void initToggles() {
        // A stored answer lets Continue start enabled; with none, the button keeps its layout
        // state until the user answers.
        if (FinApplicationForm.Companion.getInstance().getThirdPartyConsent() != null)
            getBinding().btnContinue.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics2.INSTANCE.logScreenView(requireActivity(), Analytics2.ScreenName.CA_THIRD_PARTY_CONSENT, Analytics2.ScreenClass.PRODUCT_APPLICATION);
        if (requireApplicationModel())
            bindDataToFields();
    }

    // Data binding

    public final void bindDataFromFields() {
        FinApplicationForm form = FinApplicationForm.Companion.getInstance();
        // Overwrites the stored consent with the field's current value, which is null if the field
        // is unanswered.
        form.setThirdPartyConsent(getBinding().fieldThirdPartyConsent.getAnswer());
    }

    public final void bindDataToFields() {
        FinApplicationForm form = FinApplicationForm.Companion.getInstance();
        getBinding().fieldThirdPartyConsent.setAnswer(form.getThirdPartyConsent());
    }

    // Analytics

    private void submitAnalytics(boolean navigateForward) {
        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_THIRD_PARTY_CONSENT);

        // Null is reported as "no", otherwise "true" or "false".
        getAnalyticParams().put(Analytics2.Param.CA_THIRD_PARTY_CONSENT_TOGGLE, getBinding().fieldThirdPartyConsent.getAnswer() == null ? "no" : String.valueOf(getBinding().fieldThirdPartyConsent.getAnswer()));

        getAnalyticParams().put(Analytics2.Param.CA_SELECT, navigateForward ? getString(Analytics2.ButtonAction.CA_SELECT_CONTINUE.getResId()) : getString(Analytics2.ButtonAction.CA_SELECT_BACK.getResId()));
        getAnalyticParams().put(Analytics2.Param.CA_EXISTING_CUSTOMER, String.valueOf(FinApplicationForm.Companion.getInstance().isDetailsLocked()));
        getAnalyticParams().put(Analytics2.Param.CA_AML_COMPLIANT, String.valueOf(FinApplicationForm.Companion.getInstance().isPendingSubmission()));

        logAnalytics();
    }
}
