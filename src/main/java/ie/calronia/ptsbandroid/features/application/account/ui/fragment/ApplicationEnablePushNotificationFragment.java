/*
 * Asks the user to allow push notifications during the application, then moves on to the
 * device-registered step with a pushNotificationConsent flag. Continue goes straight on, with the
 * live system state, if notifications are already enabled. Otherwise an alert offers either the
 * app's notification settings or moving on without consent. Opening settings sets
 * hasClickedSetPermissions, and the next onResume, which happens on return from settings, reads
 * the notification state again and navigates whatever it is. Any other resume only logs a screen
 * view. System back is consumed on this screen. A view model scoped to the activity is declared
 * lazily.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDirections;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.binding.FragmentApplicationEnablePushNotificationBinding;
import ie.calronia.ptsbandroid.features.application.account.data.repo.ApplicationRepository;
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationIdvViewModel;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.tracking.Analytics2.ButtonAction;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenClass;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenName;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ApplicationEnablePushNotificationFragment extends ApplicationBaseFragment {

    /**
     * Set just before the settings screen is launched and cleared at the end of every onResume, so
     * only the first resume after that launch navigates.
     */
    private boolean hasClickedSetPermissions;
    private FragmentApplicationEnablePushNotificationBinding _binding;

    /**
     * Creation is deferred until the Lazy is first read. The factory runs only if the activity's
     * store has no instance of this class yet, and it needs the fragment attached because it calls
     * requireContext.
     */
    public ApplicationEnablePushNotificationFragment() {
        // View model kept in the activity's store, created with an application repository
        idvViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(AccountApplicationIdvViewModel.class),
                () -> requireActivity().getViewModelStore(),
                this::getDefaultViewModelCreationExtras,
                () -> new ViewModelProvider.Factory() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public <T extends ViewModel> T create(Class<T> modelClass) {
                        ApplicationRepository repository = new ApplicationRepository(requireContext());
                        return (T) new AccountApplicationIdvViewModel(repository);
                    }
                });
    }

    private FragmentApplicationEnablePushNotificationBinding getBinding() {
        FragmentApplicationEnablePushNotificationBinding binding = _binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding =
                FragmentApplicationEnablePushNotificationBinding.inflate(inflater, container, false);

        setAnalyticsStep(ButtonAction.CA_STEP_ALLOW_NOTIFICATIONS);

        // An enabled callback with an empty body swallows back presses, so the user cannot go back
        // from this step while the view exists.
        requireActivity()
                .getOnBackPressedDispatcher()
                .addCallback(
                        getViewLifecycleOwner(),
                        new OnBackPressedCallback(true) {
                            @Override
                            public void handleOnBackPressed() {
                            }
                        });

        final ApplicationEnablePushNotificationFragment fragment = this;

        getBinding().btnContinue.setOnClickListener((v) -> {
            fragment.logAnalyticsSelection(ButtonAction.CA_SELECT_CONTINUE);
            // The consent argument is read from the system again rather than reused, so it
            // reflects the state at the moment of navigation.
            if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
                NavDirections action = ApplicationEnablePushNotificationFragmentDirections.Companion.actionApplicationEnablePushNotificationFragmentToApplicationDeviceRegisteredFragment(NotificationManagerCompat.from(requireContext()).areNotificationsEnabled());
                androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(action);
            } else {
                // With notifications off, the user stays here until they choose one of the alert's
                // buttons.
                showPushNotificationPermisisonAlert();
            }
        });
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Check if we've returned from setting push notifications page
        if (hasClickedSetPermissions) {
            // navigate regardless of the result
            NavDirections action = ApplicationEnablePushNotificationFragmentDirections.Companion.actionApplicationEnablePushNotificationFragmentToApplicationDeviceRegisteredFragment(NotificationManagerCompat.from(requireContext()).areNotificationsEnabled());
            androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(action);
        } else {
            // stay and track analytics on this page
            Analytics2.INSTANCE.logScreenView(requireActivity(), ScreenName.CA_ALLOW_NOTIFICATIONS, ScreenClass.PRODUCT_APPLICATION);
        }
        // Reset after both branches, so a later resume, such as after backgrounding the app, does
        // not navigate a second time.
        hasClickedSetPermissions = false;
    }

    /**
     * OK opens the system notification settings, and the negative button moves on with consent
     * false. Dismissing the dialog any other way runs neither handler, so the user stays on this
     * screen.
     */
    public final void showPushNotificationPermisisonAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.application_enable_push_notification_alert_title);
        builder.setMessage(R.string.application_enable_push_notification_alert_msg);
        final ApplicationEnablePushNotificationFragment fragment = this;

        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            fragment.allowNotificationsContinueButtonClicked();
        });

        builder.setNegativeButton(R.string.application_enable_push_notification_alert_negative, (dialog, which) -> {
            fragment.navigateNotAllowing();
        });

        builder.create().show();
    }

    public final void allowNotificationsContinueButtonClicked() {
        // Set before startActivity so the flag is already true when the fragment resumes after the
        // settings screen.
        hasClickedSetPermissions = true;
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // From API 26 the package goes in Settings.EXTRA_APP_PACKAGE. Below that, the package name
        // and uid are passed under the plain keys "app_package" and "app_uid".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().getApplicationContext().getPackageName());
        } else {
            intent.putExtra("app_package", requireActivity().getApplicationContext().getPackageName());
            intent.putExtra("app_uid", requireActivity().getApplicationContext().getApplicationInfo().uid);
        }
        startActivity(intent);
    }

    /**
     * Always passes false, regardless of what the system currently reports.
     */
    private void navigateNotAllowing() {
        NavDirections action = ApplicationEnablePushNotificationFragmentDirections.Companion.actionApplicationEnablePushNotificationFragmentToApplicationDeviceRegisteredFragment(false);
        androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(action);
    }

    private final Lazy<AccountApplicationIdvViewModel> idvViewModel;
}
