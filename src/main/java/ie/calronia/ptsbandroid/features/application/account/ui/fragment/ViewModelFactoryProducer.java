/*
 * Yields the hosting activity's default ViewModelProvider.Factory as a zero-argument Kotlin
 * function for lazy view model creation.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProducer extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    final Fragment fragment;

    public ViewModelFactoryProducer(Fragment fragment) {
        // Arity 0 matches Function0.
        super(0);
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public final ViewModelProvider.Factory invoke() {
        // requireActivity throws IllegalStateException if the fragment is not attached, so invoke
        // must run while it is attached.
        ComponentActivity activity = this.fragment.requireActivity();
        return activity.getDefaultViewModelProviderFactory();
    }
}
