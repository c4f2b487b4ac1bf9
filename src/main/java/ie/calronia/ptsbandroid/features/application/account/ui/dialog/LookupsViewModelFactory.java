/*
 * Builds the lookups view model for an EventBusBottomSheetFragment. When the view-model machinery
 * asks for an instance, create takes the fragment's activity, wraps it in an AddressDataSource and
 * returns a new AccountApplicationLookupsViewModel cast to the requested type. The modelClass
 * argument is ignored, so this factory suits only requests for that one view-model type.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.dialog;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ie.calronia.ptsbandroid.features.application.account.data.repo.AddressDataSource;
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationLookupsViewModel;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

/**
 * The type Lookups view model factory.
 */
public final class LookupsViewModelFactory implements ViewModelProvider.Factory {

    /**
     * Instantiates a new Lookups view model factory.
     *
     * @param fragment the fragment
     */
    LookupsViewModelFactory(EventBusBottomSheetFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The Fragment.
     */
    final EventBusBottomSheetFragment fragment;

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {

        // This is read when create runs, not at construction, so the fragment must already be
        // attached to a PtsbBaseActivity.
        PtsbBaseActivity ptsbActivity = fragment.getPtsbActivity();

        AddressDataSource addressRepository = new AddressDataSource(ptsbActivity);

        AccountApplicationLookupsViewModel lookupsViewModel =
                new AccountApplicationLookupsViewModel(addressRepository);

        return (T) lookupsViewModel;
    }
}
