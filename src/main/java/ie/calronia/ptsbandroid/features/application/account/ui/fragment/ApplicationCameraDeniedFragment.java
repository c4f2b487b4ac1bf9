package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.navigation.fragment.NavHostFragment;

import ie.calronia.ptsbandroid.binding.FragmentCameraDeniedBinding;
import ie.calronia.ptsbandroid.tracking.Analytics2;

import java.util.Objects;

/**
 * Shown when the camera permission is permanently refused: the capture screens can't go on. The
 * user can open the app's settings to allow the camera (coming back returns to the screen that
 * asked) or exit the application, which stays saved.
 */
public final class ApplicationCameraDeniedFragment extends ApplicationBaseFragment {
    private FragmentCameraDeniedBinding _binding;
    private boolean openedSettings;

    @NonNull
    private FragmentCameraDeniedBinding getBinding() {
        return Objects.requireNonNull(_binding);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = FragmentCameraDeniedBinding.inflate(inflater, container, false);
        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_CAMERA_ACCESS_DENIED);

        getBinding().openSettingsButton.setOnClickListener(v -> {
            logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_OPEN_SETTINGS);
            openedSettings = true;
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().getPackageName(), null));
            startActivity(intent);
        });

        getBinding().exitApplicationButton.setOnClickListener(v -> {
            logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_EXIT_APPLICATION);
            showExitAppSavedPrompt();
        });
        return getBinding().getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (openedSettings) {
            // Back from the settings: the screen that asked for the camera asks again.
            openedSettings = false;
            NavHostFragment.findNavController(this).navigateUp();
            return;
        }
        Analytics2.INSTANCE.logScreenView(requireActivity(), Analytics2.ScreenName.CA_CAMERA_ACCESS_DENIED, Analytics2.ScreenClass.PRODUCT_APPLICATION);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _binding = null;
    }
}
