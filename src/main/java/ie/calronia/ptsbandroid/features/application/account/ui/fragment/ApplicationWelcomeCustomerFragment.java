/*
 * Asks whether the applicant is new or already has Open24 details, and routes them. New customers
 * go to the create-or-resume step, and those who do not know their details go to the can't-login
 * screen. Those with a number are sent to MainActivity to log in. Each choice, including back, is
 * logged as an analytics selection under the new-or-existing-customer step before acting. Back
 * leaves the application journey for the home screen instead of popping the navigation stack.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;
import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.binding.WelcomeApplicationBinding;
import ie.calronia.ptsbandroid.features.application.account.ui.activity.ApplicationActivity;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

import java.util.Objects;

public final class ApplicationWelcomeCustomerFragment extends ApplicationBaseFragment {
    private WelcomeApplicationBinding _binding;
    @NonNull
    private WelcomeApplicationBinding getBinding() {
        return Objects.requireNonNull(_binding);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        _binding = WelcomeApplicationBinding.inflate(inflater, container, false);

        // The step is set before any listener is attached, so all selections from this screen are
        // logged after it.
        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_NEW_EXISTING_CUSTOMER);

        // On back press
        final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_BACK);
                // User is leaving the journey - navigate back to home screen
                PtsbBaseActivity.navigateToHomeScreen(mActivity);
            }
        };
        // Note: we don't need to call remove() because the viewLifecycleOwner will take care of it
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), onBackPressedCallback);

        getBinding().tvNewToPtsb.setOnClickListener(v -> {
            logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_NEW_TO_PTSB);

            NavDirections action =
                    ApplicationWelcomeCustomerFragmentDirections.Companion.actionApplicationWelcomeCustomerFragmentToApplicationCreateResumeFragment();
            NavHostFragment.findNavController(this).navigate(action);
        });

        // If they do have an open24 number, they have to log in via the MainActivity
        getBinding().tvHaveOpenNumber.setOnClickListener(v -> {
            logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_HAVE_O24_NUMBER);

            // MainActivity is started only when ApiClient reports no logged-in user. The intent is
            // built from the application instance, and FLAG_ACTIVITY_CLEAR_TOP brings an existing
            // MainActivity forward by finishing the activities above it. The two extras tell
            // MainActivity the calling activity's class name and that this is a login redirect.
            if (!ApiClient.isLoggedIn()) {
                Intent intent = new Intent(PtsbApplication.getInstance(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("calling_activity_name", ApplicationActivity.class.getName());
                intent.putExtra("login_redirect", true);
                startActivity(intent);
            }
            else {
                // We should avoid reaching this state, but in case we do, just log an error and do
                // nothing else
                Logger.e("Ptsb", "Unexpected condition - user not logged-in!");
            }
        });

        // If they do not know their open24 details, show the can't-login screen
        getBinding().tvDontKnowMyDetails.setOnClickListener(v -> {
            logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_O24_NUMBER_UNKNOWN);

            NavDirections action =
                    ApplicationWelcomeCustomerFragmentDirections.Companion.actionApplicationWelcomeCustomerFragmentToApplicationCantLoginFragment();
            NavHostFragment.findNavController(this).navigate(action);
        });

        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding makes getBinding throw after the view is gone.
        _binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is logged on each resume, not once per creation.
        Analytics2.INSTANCE.logScreenView(requireActivity(), Analytics2.ScreenName.CA_NEW_EXISTING_CUSTOMER, Analytics2.ScreenClass.PRODUCT_APPLICATION);
    }
}
