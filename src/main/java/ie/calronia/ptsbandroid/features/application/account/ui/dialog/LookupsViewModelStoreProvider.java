package ie.calronia.ptsbandroid.features.application.account.ui.dialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The type Lookups view model store provider.
 */
public final class LookupsViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    /**
     * Instantiates a new Lookups view model store provider.
     *
     * @param fragment the fragment
     */
    public LookupsViewModelStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    /**
     * The Fragment.
     */
    final Fragment fragment;

    @Override
    @NonNull
    public final ViewModelStore invoke() {
        // This uses the activity's store, so the lookups view model is shared across fragments and
        // outlives this one. It throws IllegalStateException when detached.
        return fragment.requireActivity().getViewModelStore();
    }
}
