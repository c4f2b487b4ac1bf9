/*
 * Displays an existing customer's personal details from the shared application form for review:
 * preferred language, names, nationality and date of birth. Continue goes on to the address
 * details step, and back pops one step. The binding is created in onCreateView and cleared in
 * onDestroyView. The fields are filled in onResume, so they show the form's current values
 * whenever the screen returns.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.binding.FragmentApplicationEcPersonalDetailsBinding;
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm;
import ie.calronia.ptsbandroid.helpers.TextViewUtils;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.tracking.Analytics2.ButtonAction;
import ie.calronia.ptsbandroid.tracking.Analytics2.Param;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenClass;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenName;

import kotlin.jvm.internal.Intrinsics;

public final class ApplicationECPersonalDetailsFragment extends ApplicationBaseFragment {

    private ie.calronia.ptsbandroid.binding.FragmentApplicationEcPersonalDetailsBinding _binding;

    /**
     * Values go straight into text views with no formatting. The date of birth is shown exactly as
     * the form returns it, without a display-date conversion. checkNotNull throws if no form
     * exists.
     */
    private void bindDataToFields() {
        FinApplicationForm application = FinApplicationForm.Companion.getInstance();
        Intrinsics.checkNotNull(application);
        getBinding().tvPreferredLanguage.setText(application.getPreferredLanguage());
        getBinding().tvFirstName.setText(application.getFirstName());
        getBinding().tvMiddleName.setText(application.getMiddleName());
        getBinding().tvLastName.setText(application.getLastName());
        getBinding().tvNationality.setText(application.getNationality());
        getBinding().tvDateOfBirth.setText(application.getDateOfBirth());
    }

    /**
     * Throws when called before onCreateView or after onDestroyView.
     */
    private FragmentApplicationEcPersonalDetailsBinding getBinding() {
        FragmentApplicationEcPersonalDetailsBinding binding = _binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding =
                FragmentApplicationEcPersonalDetailsBinding.inflate(inflater, container, false);
        
        setAnalyticsStep(ButtonAction.CA_STEP_PERSONAL_DETAILS);

        // The existing-customer param is always "true" on this screen. The AML param is the
        // pending-submission flag as the string "true" or "false".
        getAnalyticParams().put(Param.CA_EXISTING_CUSTOMER, "true");
        getAnalyticParams().put(Param.CA_AML_COMPLIANT, String.valueOf(
                FinApplicationForm.Companion.getInstance().isPendingSubmission()));

        // Registered against the view lifecycle, so it is dropped with the view. It logs a back
        // selection before popping one step.
        requireActivity()
                .getOnBackPressedDispatcher()
                .addCallback(
                        getViewLifecycleOwner(),
                        new OnBackPressedCallback(true) {
                            @Override
                            public void handleOnBackPressed() {
                                logAnalyticsSelection(ButtonAction.CA_SELECT_BACK);
                                androidx.navigation.fragment.NavHostFragment.findNavController(ApplicationECPersonalDetailsFragment.this).navigateUp();
                            }
                        });

        // Applies the shared text formatting to the subheader once, at view creation.
        TextViewUtils.formatText(getBinding().tvEcPersonalDetailsSubheader);

        final ApplicationECPersonalDetailsFragment fragment = this;

        // Continue has only one destination here: it logs the selection and moves to address
        // details.
        getBinding().btnContinue.setOnClickListener((view) -> {
            logAnalyticsSelection(ButtonAction.CA_SELECT_CONTINUE);
            androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(
                    R.id.action_applicationEcPersonalDetailsFragment_to_applicationEcAddressDetailsFragment);
        });
        return getBinding().getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so edits made in later steps appear after
        // navigating back.
        bindDataToFields();

        Analytics2.INSTANCE.logScreenView(requireActivity(), ScreenName.CA_PERSONAL_DETAILS, ScreenClass.PRODUCT_APPLICATION);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the binding makes any later getBinding call fail instead of touching views that
        // no longer exist.
        _binding = null;
    }
}
