package ie.calronia.ptsbandroid.features.application.account.ui.dialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The type Account view model factory provider.
 */
public final class AccountViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    /**
     * Instantiates a new Account view model factory provider.
     *
     * @param fragment the fragment
     */
    public AccountViewModelFactoryProvider(Fragment fragment) {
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
    public final ViewModelProvider.Factory invoke() {
        // This is paired with the activity's store, so the shared view model is built by the
        // activity's own default factory. It throws IllegalStateException when detached.
        return fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
