/*
 * Shows an existing customer's home address and the date they have lived there, both read from the
 * shared application form, and asks whether they live in Ireland. The view binding exists from
 * onCreateView until onDestroyView. onResume refills the fields each time the screen is shown, so
 * the form's current values appear after returning from a later step. The living-in-Ireland answer
 * picks the next destination: contact details when it is true, a not-resident screen otherwise.
 * Analytics step and params are set when the view is created, and a screen view is logged on every
 * resume.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.binding.EcAddressDetailsBinding;
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm;
import ie.calronia.ptsbandroid.helpers.TextViewUtils;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.tracking.Analytics2.ButtonAction;
import ie.calronia.ptsbandroid.tracking.Analytics2.Param;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenClass;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenName;

import kotlin.jvm.internal.Intrinsics;

public final class ApplicationECAddressDetailsFragment extends ApplicationBaseFragment {

    private EcAddressDetailsBinding _binding;

    /**
     * Only reads the singleton form and never writes back. checkNotNull throws if no application
     * form exists, so the form must be set up before this screen resumes.
     */
    private void bindDataToFields() {
        FinApplicationForm application = FinApplicationForm.Companion.getInstance();
        Intrinsics.checkNotNull(application);
        // The address is shown through its own toFormattedString, while the residing-from date
        // goes through the form's toDisplayDate conversion.
        getBinding().tvEcAddress.setText(application.getApplicant().getHomeAddress().toFormattedString());
        getBinding().tvEcAddressSince.setText(FinApplicationForm.Companion.toDisplayDate(
                application.getApplicant().getHomeAddress().getResidingFromDate()));
    }

    /**
     * Throws outside the window between onCreateView and onDestroyView, for example if a late
     * callback runs after the view was destroyed.
     */
    private EcAddressDetailsBinding getBinding() {
        EcAddressDetailsBinding binding = _binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding =
            EcAddressDetailsBinding.inflate(inflater, container, false);

        setAnalyticsStep(ButtonAction.CA_STEP_ADDRESS_DETAILS);

        getAnalyticParams().put(Param.CA_EXISTING_CUSTOMER, "true");
        // The AML-compliant param is the pending-submission flag turned into the string "true" or
        // "false".
        getAnalyticParams().put(Param.CA_AML_COMPLIANT, String.valueOf(
                FinApplicationForm.Companion.getInstance().isPendingSubmission()));

        // The callback is tied to the view lifecycle owner, so it is removed with the view. It
        // logs a back selection and then pops one destination.
        requireActivity()
            .getOnBackPressedDispatcher()
            .addCallback(
                getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        logAnalyticsSelection(ButtonAction.CA_SELECT_BACK);
                        androidx.navigation.fragment.NavHostFragment.findNavController(ApplicationECAddressDetailsFragment.this).navigateUp();
                    }
                });

        final EcAddressDetailsBinding binding = getBinding();

        final ApplicationECAddressDetailsFragment fragment = this;

        // Any change of answer enables Continue, and nothing in this class disables it again.
        binding.vLivingInIreland.setAnswerChangeListener((view, answer) -> {
            binding.btnContinue.setEnabled(true);
        });

        TextViewUtils.formatText(binding.tvEcAddressDetailsPleaseReview);

        binding.btnContinue.setOnClickListener((v) -> {
            logAnalyticsSelection(ButtonAction.CA_SELECT_CONTINUE);

            // Routing depends only on the current answer when Continue is tapped, not on when it
            // was chosen.
            if (binding.vLivingInIreland.getAnswer()) {
                androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(
                        R.id.action_applicationEcAddressDetailsFragment_to_applicationEcContactDetailsFragment);
            } else {
                androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(
                        R.id.action_applicationEcAddressDetailsFragment_to_applicationNotIEResidentFragment);
            }
        });

        return getBinding().getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        bindDataToFields();

        Analytics2.INSTANCE.logScreenView(requireActivity(), ScreenName.CA_ADDRESS_DETAILS, ScreenClass.PRODUCT_APPLICATION);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that getBinding fails fast rather than holding views of a destroyed view
        // hierarchy.
        _binding = null;
    }
}
