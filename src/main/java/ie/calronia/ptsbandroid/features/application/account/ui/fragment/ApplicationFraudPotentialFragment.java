/*
 * Terminal screen for when the application can't continue. onCreateView inflates the binding,
 * optionally replaces the subtitle from the mainText argument, and sends both the exit button and
 * system back to the home screen, logging each choice. The back callback is tied to the view
 * lifecycle, and the screen view is logged on every resume under the unable-to-proceed name.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import ie.calronia.ptsbandroid.binding.FragmentPotentialFraudBinding;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

import java.util.Objects;

/**
 * End of the application when the selfie check can't be matched to the identity document: the
 * application can't go on in the app. Exit (and back) return to the home screen. The optional
 * "mainText" argument replaces the subtitle.
 */
public final class ApplicationFraudPotentialFragment extends ApplicationBaseFragment {
    private FragmentPotentialFraudBinding _binding;

    @NonNull
    private FragmentPotentialFraudBinding getBinding() {
        // Fails fast with NullPointerException if the binding is used after onDestroyView.
        return Objects.requireNonNull(_binding);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = FragmentPotentialFraudBinding.inflate(inflater, container, false);
        // Uses the same step and screen name constants as ApplicationCanNotProgressFragment.
        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_UNABLE_TO_PROCEED);

        // The raw bundle key is read directly. Null arguments, a missing key or an empty string
        // all leave the layout's default subtitle.
        String mainText = getArguments() != null ? getArguments().getString("mainText") : null;
        if (!TextUtils.isEmpty(mainText)) {
            getBinding().tvPotentialFraudSubtitle.setText(mainText);
        }

        getBinding().btnExitApplication.setOnClickListener(v -> {
            logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_EXIT_APPLICATION);
            PtsbBaseActivity.navigateToHomeScreen(requireActivity());
        });

        // Unlike the cannot-progress screen, back here logs a back selection before leaving for
        // the home screen.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_BACK);
                PtsbBaseActivity.navigateToHomeScreen(requireActivity());
            }
        });
        return getBinding().getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics2.INSTANCE.logScreenView(requireActivity(), Analytics2.ScreenName.CA_UNABLE_TO_PROCEED, Analytics2.ScreenClass.PRODUCT_APPLICATION);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _binding = null;
    }
}
