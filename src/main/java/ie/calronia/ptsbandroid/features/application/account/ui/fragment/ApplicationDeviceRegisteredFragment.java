/*
 * Hosts the device-registration step of an account application: it starts registration as soon as
 * its view is built and reflects progress, failure or success on screen. The registration runs in
 * an AccountApplicationIdvViewModel held in the activity's ViewModelStore, and this fragment
 * observes that model's device result LiveData. Continue stays usable only after a SUCCESS whose
 * return code matches SMCode's success value, and it then always moves to the next-steps screen at
 * the ADDRESS stage. The view binding exists only between onCreateView and onDestroyView, and back
 * presses do nothing while the view is shown.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavArgsLazy;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.FragmentKt;

import com.nearform.ptsb.business24.R;

import ie.calronia.api.models.general.servicemesh.SMCode;
import ie.calronia.api.models.responses.servicemesh.SMDeviceRegistrationResponse;
import ie.calronia.ptsbandroid.binding.DeviceRegisteredBinding;
import ie.calronia.ptsbandroid.resource.Resource;
import ie.calronia.ptsbandroid.features.application.account.data.repo.ApplicationRepository;
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationIdvViewModel;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ApplicationDeviceRegisteredFragment extends ApplicationBaseFragment {

  /**
   * Set in onCreateView and cleared in onDestroyView, so it holds views only while the fragment's
   * view exists.
   */
  private DeviceRegisteredBinding _binding;
  /**
   * Reads the navigation arguments bundle on the first getArgs call; the provider throws
   * IllegalStateException if the fragment has no arguments at all.
   */
  private final NavArgsLazy args$delegate = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(ApplicationDeviceRegisteredFragmentArgs.class),
      new ApplicationDeviceRegisteredFragmentArgsProvider(this));

  /**
   * Scoped to the activity's store, so the same model instance, and any result it already holds,
   * is shared with other fragments of that activity and outlives this fragment's view.
   */
  private final Lazy idvViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this,
      Reflection.getOrCreateKotlinClass(AccountApplicationIdvViewModel.class),
      new ApplicationDeviceRegisteredFragmentViewModelStoreProvider(this),
      this::getDefaultViewModelCreationExtras,
      () -> new ViewModelProvider.Factory() {
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
          // The factory runs only when the store has no model of this class yet; requireContext
          // throws if the fragment is not attached at that moment.
          Context context = ApplicationDeviceRegisteredFragment.this.requireContext();
          ApplicationRepository repo = new ApplicationRepository(context);
          return (T) new AccountApplicationIdvViewModel(repo);
        }
      });

  private final ApplicationDeviceRegisteredFragmentArgs getArgs() {
    return (ApplicationDeviceRegisteredFragmentArgs)(this.args$delegate.getValue());
  }

  /**
   * Throws if called outside the view's lifetime, for example from a late callback after
   * onDestroyView has nulled the field.
   */
  private final DeviceRegisteredBinding getBinding() {
    DeviceRegisteredBinding binding = this._binding;
    Intrinsics.checkNotNull(binding);
    return binding;
  }

  private final boolean getConsentArg() {
    return this.getArgs().getPushNotificationConsent();
  }

  private final void registerDevice() {
    // The host activity must be a PtsbBaseActivity, otherwise this cast throws ClassCastException.
    PtsbBaseActivity activity = (PtsbBaseActivity)this.requireActivity();
    this.getIdvViewModel().registerDevice(activity);
  }

  protected final AccountApplicationIdvViewModel getIdvViewModel() {
    return (AccountApplicationIdvViewModel)this.idvViewModel$delegate.getValue();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this._binding = DeviceRegisteredBinding.inflate(inflater, container, false);
    // An enabled callback with an empty handler consumes every back press; tying it to the view
    // lifecycle owner removes it when the view is destroyed.
    OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        // Back navigation is disabled on this screen.
      }
    };
    this.requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), backCallback);
    this.setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_DEVICE_REGISTERED);
    this.getBinding().btnContinue.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        ApplicationDeviceRegisteredFragment.this.logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_CONTINUE);
        // The stage passed on is always ADDRESS, not the START default of the directions class.
        NavDirections directions = ApplicationDeviceRegisteredFragmentDirections.Companion.actionApplicationDeviceRegisteredFragmentToApplicationNextStepsFragment(ApplicationNextStepsFragment.NextStage.ADDRESS);
        FragmentKt.findNavController(ApplicationDeviceRegisteredFragment.this)
            .navigate(directions);
      }
    });
    // The push notification group appears only when consent was passed as false, because a
    // missing value defaults to true.
    if (!this.getConsentArg()) {
      this.getBinding().noConsentContainer.setVisibility(View.VISIBLE);
    }

    // Bound to the view lifecycle so updates stop with the view; because LiveData hands its latest
    // value to a new active observer, a result left in the shared model can arrive as soon as the
    // view starts.
    this.getIdvViewModel().getDeviceResult().observe(this.getViewLifecycleOwner(), new Observer<Resource>() {
      @Override
      public final void onChanged(Resource it) {
        if (it.getStatus() == Resource.Status.LOADING) {
          FragmentActivity activity = ApplicationDeviceRegisteredFragment.this.getActivity();
          if (activity != null) {
            activity.setTitle("Registering Device");
          }

          // LOADING sets the title and shows the progress state with the registering-device
          // message.
          ApplicationDeviceRegisteredFragment.this.showProgress(ApplicationDeviceRegisteredFragment.this.getBinding(), true, Integer.valueOf(R.string.account_application_registering_device));
        } else if (it.getStatus() == Resource.Status.ERROR) {
          // Continue is disabled so the user cannot proceed past a failed registration; the
          // progress state is hidden after the error dialog is shown.
          ApplicationDeviceRegisteredFragment.this.getBinding().btnContinue.setEnabled(false);
          ApplicationDeviceRegisteredFragment.this.showErrorDialog();
          Log.e("Finbank", "=* " + it);
          ApplicationDeviceRegisteredFragment.this.showProgress(ApplicationDeviceRegisteredFragment.this.getBinding(), false);
        } else if (it.getStatus() == Resource.Status.SUCCESS) {
          ApplicationDeviceRegisteredFragment.this.showProgress(ApplicationDeviceRegisteredFragment.this.getBinding(), false);
          FragmentActivity activity = ApplicationDeviceRegisteredFragment.this.getActivity();
          if (activity != null) {
            activity.setTitle("Device Registered");
          }

          // A SUCCESS must carry data, and checkNotNull throws if it is null; the cast expects an
          // SMDeviceRegistrationResponse.
          Object data = it.getData();
          Intrinsics.checkNotNull(data);
          // A SUCCESS status alone is not enough: Continue is enabled only when the response's
          // return code equals SMCode's success value, otherwise the error dialog is shown and the
          // button is left as it was.
          boolean isSuccess = Intrinsics.areEqual(((SMDeviceRegistrationResponse)data).getData().getReturnCode(), SMCode.INSTANCE.getSUCCESS());
          if (isSuccess) {
            ApplicationDeviceRegisteredFragment.this.getBinding().btnContinue.setEnabled(true);
          } else {
            ApplicationDeviceRegisteredFragment.this.showErrorDialog();
          }
        }

      }
    });
    // Registration starts only after the observer is attached, and it runs again every time the
    // view is recreated.
    this.registerDevice();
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
    // The screen view is logged on every resume, not once per fragment.
    Analytics2.INSTANCE.logScreenView(this.requireActivity(), Analytics2.ScreenName.CA_DEVICE_REGISTERED, Analytics2.ScreenClass.PRODUCT_APPLICATION);
  }
}
