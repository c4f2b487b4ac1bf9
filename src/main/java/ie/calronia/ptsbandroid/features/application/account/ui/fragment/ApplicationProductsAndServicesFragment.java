/*
 * Runs the marketing consent step of the product application: a yes/no answer field, a container
 * of five contact-channel toggles shown only after a yes, and a Continue button whose enabled
 * state follows those inputs. Each answer change is written straight into the shared
 * FinApplicationForm singleton. Continue also copies the toggles there before it picks the next
 * screen: the third-party consent step after a yes, or terms and conditions otherwise. On each
 * resume the fields can be refilled from that form, and both Back and Continue report the current
 * choices to analytics before navigating.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.fragment.NavHostFragment;

import ie.calronia.ptsbandroid.binding.ProductsAndServicesBinding;
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm;
import ie.calronia.ptsbandroid.tracking.Analytics2;

import java.util.Objects;

/**
 * Displays the marketing consent screen in the product application journey.
 */
public final class ApplicationProductsAndServicesFragment extends ApplicationBaseFragment {

    // View binding
    private ProductsAndServicesBinding _binding;

    /**
     * Fails fast with a NullPointerException when used before onCreateView or after onDestroyView,
     * while the binding is null.
     */
    private ProductsAndServicesBinding getBinding() {
        return Objects.requireNonNull(_binding);
    }

    // Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = ProductsAndServicesBinding.inflate(inflater, container, false);

        // Registered against the view lifecycle, so the callback is removed with this view and not
        // stacked again when the view is re-created; it logs the Back choice before popping the
        // screen.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                submitAnalytics(false);
                NavHostFragment.findNavController(ApplicationProductsAndServicesFragment.this).navigateUp();
            }
        });

        // Listen for marketing consent changes
        getBinding().fieldMarketingConsent.setAnswerChangeListener((view, answer) -> {
            // The answer is stored on the form at once, before Continue, so checkShowContainer
            // below reads the new value.
            FinApplicationForm.Companion.getInstance().setMarketingConsent(answer);
            checkShowContainer();
            // A yes enables Continue only if at least one contact toggle is already on; a no needs
            // no channel, so Continue is enabled straight away.
            if(answer)
                checkTogglesState();
            else {
                getBinding().btnContinue.setEnabled(true);
            }
        });

        initToggles();

        getBinding().btnContinue.setOnClickListener(v -> {
            bindDataFromFields();
            submitAnalytics(true);
            // Yes leads to the third-party consent screen; no skips it and goes to terms and
            // conditions.
            if(FinApplicationForm.Companion.getInstance().getMarketingConsent())
                NavHostFragment.findNavController(this).navigate(ApplicationProductsAndServicesFragmentDirections.Companion.actionApplicationProductsAndServicesToApplicationProductsAndServicesThirdPartyFragment());
            else
                NavHostFragment.findNavController(this).navigate(ApplicationProductsAndServicesFragmentDirections.Companion.actionApplicationProductsAndServicesToApplicationTermsAndConditionsFragment());
        });
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released so the fragment does not keep the destroyed view hierarchy; getBinding throws
        // until the next onCreateView.
        _binding = null;
    }

    private void checkShowContainer() {
        // The null check guards the unboxing: an unanswered (null) or negative consent hides the
        // contact preferences, and only an explicit true shows them.
        if (FinApplicationForm.Companion.getInstance().getMarketingConsent() != null && FinApplicationForm.Companion.getInstance().getMarketingConsent())
            getBinding().containerContactPreferences.setVisibility(View.VISIBLE);
        else
            getBinding().containerContactPreferences.setVisibility(View.GONE);
    }

    private void initToggles() {
        // One listener is shared by all five toggles; it ignores the new-value argument and reads
        // the button's checked state instead.
        CompoundButton.OnCheckedChangeListener listener = (view, answer) -> checkEnableContinueButton(view);

        getBinding().toggleLetterContact.setOnCheckChangeListener(listener);
        getBinding().toggleBranchContact.setOnCheckChangeListener(listener);
        getBinding().toggleInPersonContact.setOnCheckChangeListener(listener);
        getBinding().toggleThirdPartyContact.setOnCheckChangeListener(listener);
        getBinding().togglePostalContact.setOnCheckChangeListener(listener);
    }

    private void checkEnableContinueButton(CompoundButton button) {
        // Switching a toggle on always enables Continue; switching one off re-checks all five
        // toggles. E.g. with letter and postal on, turning letter off leaves postal on, so
        // Continue stays enabled; turning postal off too disables it.
        if(!button.isChecked()) {
            checkTogglesState();
        } else
            getBinding().btnContinue.setEnabled(true);
    }

    private void checkTogglesState() {
        getBinding().btnContinue.setEnabled(getBinding().toggleLetterContact.getToggleState() || getBinding().toggleBranchContact.getToggleState() || getBinding().toggleInPersonContact.getToggleState() || getBinding().toggleThirdPartyContact.getToggleState() || getBinding().togglePostalContact.getToggleState());
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics2.INSTANCE.logScreenView(requireActivity(), Analytics2.ScreenName.CA_MARKETING_CONSENT, Analytics2.ScreenClass.PRODUCT_APPLICATION);
        if (requireApplicationModel())
            bindDataToFields();
    }

    // Data binding

    public final void bindDataFromFields() {
        FinApplicationForm form = FinApplicationForm.Companion.getInstance();
        form.setMarketingConsent(getBinding().fieldMarketingConsent.getAnswer());
        // Toggle states are written only for a yes; after a no or no answer, contact flags saved
        // earlier on the form are left as they were.
        if(form.getMarketingConsent() != null && form.getMarketingConsent()) {
            form.setLetterContact(getBinding().toggleLetterContact.getToggleState());
            form.setInPersonContact(getBinding().toggleInPersonContact.getToggleState());
            form.setBranchContact(getBinding().toggleBranchContact.getToggleState());
            form.setThirdPartyContact(getBinding().toggleThirdPartyContact.getToggleState());
            form.setPostalContact(getBinding().togglePostalContact.getToggleState());
        }
    }

    public final void bindDataToFields() {
        FinApplicationForm form = FinApplicationForm.Companion.getInstance();
        getBinding().fieldMarketingConsent.setAnswer(form.getMarketingConsent());
        if(form.getMarketingConsent() != null && form.getMarketingConsent()) {
            getBinding().toggleLetterContact.setToggleState(form.getLetterContact());
            getBinding().toggleInPersonContact.setToggleState(form.getInPersonContact());
            getBinding().toggleBranchContact.setToggleState(form.getBranchContact());
            getBinding().toggleThirdPartyContact.setToggleState(form.getThirdPartyContact());
            getBinding().togglePostalContact.setToggleState(form.getPostalContact());
        }
        // An explicit no enables Continue; for a yes the button's state is left to the toggle
        // listeners.
        if(getBinding().fieldMarketingConsent.getAnswer() != null && !getBinding().fieldMarketingConsent.getAnswer())
            getBinding().btnContinue.setEnabled(true);
        checkShowContainer();
    }

    // Analytics

    private void submitAnalytics(boolean navigateForward) {
        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_MARKETING_CONSENT);
        // An unanswered field is reported as "no"; otherwise the value becomes "true" or "false".
        getAnalyticParams().put(Analytics2.Param.CA_MARKETING_CONSENT_TOGGLE, getBinding().fieldMarketingConsent.getAnswer() == null ? "no" : String.valueOf(getBinding().fieldMarketingConsent.getAnswer()));
        // True when any contact toggle is on, read from the views even when consent is no and the
        // container is hidden.
        getAnalyticParams().put(Analytics2.Param.CA_MARKETING_CONTACT_TOGGLE,
                String.valueOf(getBinding().toggleLetterContact.getToggleState() || getBinding().toggleBranchContact.getToggleState() || getBinding().toggleInPersonContact.getToggleState() || getBinding().toggleThirdPartyContact.getToggleState() || getBinding().togglePostalContact.getToggleState()));

        getAnalyticParams().put(Analytics2.Param.CA_SELECT, navigateForward ? getString(Analytics2.ButtonAction.CA_SELECT_CONTINUE.getResId()) : getString(Analytics2.ButtonAction.CA_SELECT_BACK.getResId()));
        getAnalyticParams().put(Analytics2.Param.CA_EXISTING_CUSTOMER, String.valueOf(FinApplicationForm.Companion.getInstance().isDetailsLocked()));
        getAnalyticParams().put(Analytics2.Param.CA_AML_COMPLIANT, String.valueOf(FinApplicationForm.Companion.getInstance().isPendingSubmission()));
        logAnalytics();
    }

}
