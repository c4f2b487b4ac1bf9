/*
 * Returns the hosting activity's default ViewModelProvider.Factory when invoked, and serves as the
 * factory source for the CaptureViewModel lazy in A2ABaseFragment. It behaves the same as
 * ActivityFactoryProvider and also needs an attached fragment at call time.
 */
package ie.calronia.ptsbandroid.features.app2app.ui.fragment;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {

    final Fragment fragment;

    public ActivityViewModelFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        // Resolved on every invoke, so a fragment detached at that moment throws here.
        final ComponentActivity activity = this.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        return activity.getDefaultViewModelProviderFactory();
    }

}
