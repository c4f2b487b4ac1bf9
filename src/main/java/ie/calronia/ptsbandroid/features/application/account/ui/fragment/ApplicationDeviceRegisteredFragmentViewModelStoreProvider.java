/*
 * Gives the device-registered fragment's ViewModel lazy the host activity's ViewModelStore, so the
 * model it creates is scoped to the activity rather than to the fragment.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApplicationDeviceRegisteredFragmentViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
  final Fragment $fragment;

  @Override
  public final ViewModelStore invoke() {
    // requireActivity throws IllegalStateException if the fragment is not attached when the
    // ViewModel is first requested.
    ComponentActivity activity = this.$fragment.requireActivity();
    return activity.getViewModelStore();
  }

  public ApplicationDeviceRegisteredFragmentViewModelStoreProvider(Fragment $fragment) {
    super(0);
    this.$fragment = $fragment;
  }
}
