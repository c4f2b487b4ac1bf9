/*
 * Shows the document-to-be-reviewed step of the application, which the user leaves only through
 * Continue or Back. onCreateView sets the analytics step and then wires both exits. Continue logs
 * a selection and navigates to the next-steps screen with stage ADDITIONAL. Back logs its own
 * selection and shows the saved-exit prompt instead of popping the stack. onResume logs a screen
 * view each time the screen becomes visible.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavDirections;

import ie.calronia.ptsbandroid.binding.DocManualReviewBinding;
import ie.calronia.ptsbandroid.tracking.Analytics2;

import kotlin.jvm.internal.Intrinsics;

public final class ApplicationDocumentManualReviewFragment extends ApplicationBaseFragment {
    private DocManualReviewBinding _binding;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this._binding = DocManualReviewBinding.inflate(inflater, container, false);
        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_DOC_TO_BE_REVIEWED);
        // The callback is enabled from the start and tied to the view lifecycle, so it replaces
        // default back handling while the view exists and is removed when the view is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                ApplicationDocumentManualReviewFragment.this.logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_BACK);
                ApplicationDocumentManualReviewFragment.this.showExitAppSavedPrompt();
            }
        });
        getBinding().continueButton.setOnClickListener(view -> onContinueClicked(this, view));
        return getBinding().getRoot();
    }

    private static final void onContinueClicked(ApplicationDocumentManualReviewFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_CONTINUE);
        // ADDITIONAL tells the next-steps screen which stage to present, as opposed to the START
        // default of the directions class.
        NavDirections directions = ApplicationDocumentManualReviewFragmentDirections.Companion.actionApplicationDocumentManualReviewFragmentToApplicationNextStepsFragment(ApplicationNextStepsFragment.NextStage.ADDITIONAL);
        androidx.navigation.fragment.NavHostFragment.findNavController(this$0).navigate(directions);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding after the view is destroyed makes any later getBinding call fail.
        this._binding = null;
    }

    /**
     * Throws when no view exists, that is, before onCreateView or after onDestroyView.
     */
    private final DocManualReviewBinding getBinding() {
        DocManualReviewBinding docManualReviewBinding = this._binding;
        Intrinsics.checkNotNull(docManualReviewBinding);
        return docManualReviewBinding;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics2 analytics2 = Analytics2.INSTANCE;
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        // This runs on every resume, so returning to this screen from another one logs a new
        // screen view.
        analytics2.logScreenView(requireActivity, Analytics2.ScreenName.CA_DOC_TO_BE_REVIEWED, Analytics2.ScreenClass.PRODUCT_APPLICATION);
    }
}
