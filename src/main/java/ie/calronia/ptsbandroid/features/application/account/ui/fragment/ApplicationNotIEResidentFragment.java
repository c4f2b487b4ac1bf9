/*
 * Shows the screen for applicants who cannot proceed with the account application. The description
 * contains the support phone number with clickable links that call support, and it sets up back
 * and exit handling that both log analytics selections. Exit goes straight to the home screen when
 * the shared application form's details are locked; otherwise it asks the user to confirm through
 * the base class prompt. The screen view is logged only when the application model is available.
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
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.fragment.FragmentKt;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.binding.NotIeResidentBinding;
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm;
import ie.calronia.ptsbandroid.helpers.TextViewUtils;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

import java.util.Objects;

public final class ApplicationNotIEResidentFragment extends ApplicationBaseFragment {
    private NotIeResidentBinding _binding;
    private String mSupportNumber;

    /**
     * Throws NullPointerException outside the onCreateView–onDestroyView window, because only that
     * window leaves _binding set.
     */
    private final NotIeResidentBinding getBinding() {
        NotIeResidentBinding binding = this._binding;
        Objects.requireNonNull(binding);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this._binding = NotIeResidentBinding.inflate(inflater, container, false);
        // Setting the step first makes every later logAnalyticsSelection from this screen report
        // the unable-to-proceed step.
        this.setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_UNABLE_TO_PROCEED);
        this.mSupportNumber = this.getString(R.string.account_application_book_appointment_phone_number);
        TextView descriptionView = this.getBinding().tvDescription;
        String description = this.getString(R.string.account_application_cannot_proceed_description, new Object[]{this.mSupportNumber});
        descriptionView.setText(description);
        // Styling and reformatting follow setText because they rewrite the text the view currently
        // holds.
        TextViewUtils.applyUrlStyle(this.getBinding().tvDescription);
        TextViewUtils.reformatUrls(this.getBinding().tvDescription);
        this.getBinding().tvDescription.setMovementMethod(new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String number) {
                ApplicationNotIEResidentFragment.this.logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_ONLINE_BOOKER);
                ApplicationNotIEResidentFragment.this.getPtsbActivity().callSupport(number);
            }
        });
        OnBackPressedDispatcher dispatcher = this.requireActivity().getOnBackPressedDispatcher();
        // Using the view lifecycle owner lets the dispatcher remove the back callback when the
        // view is destroyed, so a recreated view does not stack duplicate callbacks.
        LifecycleOwner owner = this.getViewLifecycleOwner();
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                ApplicationNotIEResidentFragment.this.logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_BACK);
                FragmentKt.findNavController(ApplicationNotIEResidentFragment.this).navigateUp();
            }
        };
        dispatcher.addCallback(owner, callback);
        this.getBinding().btExitApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ApplicationNotIEResidentFragment.this.logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_EXIT_APPLICATION);
                // The form is a shared singleton; requireNonNull makes the click throw if no
                // application form is currently held.
                FinApplicationForm form = FinApplicationForm.Companion.getInstance();
                Objects.requireNonNull(form);
                // When details are locked, the confirmation prompt is skipped and the user is sent
                // directly to the home screen.
                if (form.isDetailsLocked()) {
                    PtsbBaseActivity.navigateToHomeScreen(ApplicationNotIEResidentFragment.this.requireActivity());
                } else {
                    ApplicationNotIEResidentFragment.this.showExitAppPrompt();
                }

            }
        });
        return this.getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is logged only when requireApplicationModel returns true, so a missing
        // model produces no screen event.
        if (this.requireApplicationModel()) {
            Analytics2 analytics = Analytics2.INSTANCE;
            FragmentActivity activity = this.requireActivity();
            analytics.logScreenView(activity, Analytics2.ScreenName.CA_UNABLE_TO_PROCEED, Analytics2.ScreenClass.PRODUCT_APPLICATION);
        }

    }
}
