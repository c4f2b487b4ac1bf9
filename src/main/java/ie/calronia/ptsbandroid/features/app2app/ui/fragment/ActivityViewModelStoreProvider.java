/*
 * Returns the hosting activity's ViewModelStore when invoked, and serves as the store owner for
 * the CaptureViewModel lazy in A2ABaseFragment. That view model is therefore shared across the
 * activity's fragments and survives their recreation. Each call needs the fragment to be attached.
 */
package ie.calronia.ptsbandroid.features.app2app.ui.fragment;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {

    final Fragment fragment;

    public ActivityViewModelStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelStore invoke() {
        final ComponentActivity activity = this.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        // Takes the activity's store, not the fragment's, which is what gives CaptureViewModel
        // activity scope.
        final ViewModelStore viewModelStore = activity.getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }

}
