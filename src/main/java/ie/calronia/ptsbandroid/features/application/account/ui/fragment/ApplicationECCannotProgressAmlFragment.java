/*
 * Shows a dead-end screen telling an existing customer that their application cannot continue.
 * Both the exit button and system back leave the flow for the home screen. The message is chosen
 * once, when the view is created, from whether the shared form has a pending submission. Links
 * inside the message are sent to the host activity's callSupport instead of being opened directly.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.binding.EcCannotProgressAmlBinding;
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm;
import ie.calronia.ptsbandroid.helpers.TextViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ApplicationECCannotProgressAmlFragment extends ApplicationBaseFragment {

    private EcCannotProgressAmlBinding _binding;
    
    /**
     * Throws if the binding is null, so it is only usable once onCreateView has assigned it.
     */
    private EcCannotProgressAmlBinding getBinding() {
        EcCannotProgressAmlBinding binding = _binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding =
                EcCannotProgressAmlBinding.inflate(inflater, container, false);

        // Back does not pop the navigation stack here; it leaves the application flow for the home
        // screen.
        requireActivity()
                .getOnBackPressedDispatcher()
                .addCallback(
                        getViewLifecycleOwner(),
                        new OnBackPressedCallback(true) {
                            @Override
                            public void handleOnBackPressed() {
                                PtsbBaseActivity.navigateToHomeScreen(requireActivity());
                            }
                        });

        final ApplicationECCannotProgressAmlFragment fragment = this;

        getBinding().exitApplicationButton.setOnClickListener((v) -> {
            PtsbBaseActivity.navigateToHomeScreen(fragment.requireActivity());
        });

        // A pending submission selects the "with holds" message; otherwise the non-AML message is
        // shown.
        String msg = FinApplicationForm.Companion.getInstance().isPendingSubmission() ? getString(R.string.account_application_ec_cannot_progress_with_holds_message) : getString(R.string.account_application_ec_cannot_progress_non_aml_message);
        getBinding().text.setText(msg);
        TextView tv = getBinding().text;

        // Both formatters work on the text just set, so they must run after setText. Running
        // setText again later would drop their formatting.
        TextViewUtils.formatText(tv);
        TextViewUtils.formatLinks(tv);

        // Each tapped link's string is passed unchanged to callSupport on the host activity.
        tv.setMovementMethod(new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String link) {
                getPtsbActivity().callSupport(link);
            }
        });
        return getBinding().getRoot();
    }
}
