/*
 * Yields the hosting activity's ViewModelStore as a zero-argument Kotlin function. View models
 * created through it are scoped to the activity rather than the fragment.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProducer extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final Fragment fragment;

    public ViewModelStoreProducer(Fragment fragment) {
        // Arity 0 matches Function0.
        super(0);
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public final ViewModelStore invoke() {
        ComponentActivity activity = this.fragment.requireActivity();
        // Using the activity's store makes view models survive fragment view recreation and lets
        // fragments in the same activity share them.
        return activity.getViewModelStore();
    }
}
