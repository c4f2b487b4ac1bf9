/*
 * A dialog whose two controls, the OK button and the close icon, both just dismiss it. The view
 * binding exists only between onCreateView and onDestroyView, and each resume logs a screen view.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import ie.calronia.ptsbandroid.binding.BiometricHowToBinding;
import ie.calronia.ptsbandroid.tracking.Analytics2;

import java.util.Objects;

/**
 * Dialog opened from the biometric consent screen: explains how the selfie is compared with the
 * photo on the identity document. OK and the close icon dismiss it.
 */
public final class ApplicationBiometricHowToFragment extends DialogFragment {
    private BiometricHowToBinding _binding;

    @NonNull
    private BiometricHowToBinding getBinding() {
        // requireNonNull makes any use of the binding outside the view's lifetime fail at once
        // with NullPointerException instead of touching a stale view.
        return Objects.requireNonNull(_binding);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = BiometricHowToBinding.inflate(inflater, container, false);
        getBinding().btnBiometricHowToOk.setOnClickListener(v -> dismiss());
        getBinding().ivBiometricHowToClose.setOnClickListener(v -> dismiss());
        return getBinding().getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported under the same screen name as the biometric consent screen, with the product
        // application screen class.
        Analytics2.INSTANCE.logScreenView(requireActivity(), Analytics2.ScreenName.CA_BIOMETRIC_CONSENT, Analytics2.ScreenClass.PRODUCT_APPLICATION);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _binding = null;
    }
}
