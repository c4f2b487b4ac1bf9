package ie.calronia.ptsbandroid.features.application.account.ui.dialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The type Account view model store provider.
 */
public final class AccountViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    /**
     * Instantiates a new Account view model store provider.
     *
     * @param fragment the fragment
     */
    public AccountViewModelStoreProvider(Fragment fragment) {
        // Arity 0 matches Function0.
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
        // This uses the activity's store rather than the fragment's, so the view model outlives
        // this fragment. requireActivity throws IllegalStateException when the fragment is
        // detached.
        return fragment.requireActivity().getViewModelStore();
    }
}
