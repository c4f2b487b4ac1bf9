/*
 * Supplies, as a zero-argument Kotlin function, a ViewModelProvider.Factory that builds the CMS
 * account-application view model. The fragment's view model delegate calls it to create the model
 * on first access.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ie.calronia.ptsbandroid.features.application.account.data.repo.CmsRepository;
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationCmsViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CmsViewModelFactoryProducer extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    /**
     * Shared stateless instance, so a new factory object is created only when invoke runs.
     */
    public static final CmsViewModelFactoryProducer INSTANCE = new CmsViewModelFactoryProducer();
    /**
     * Arity 0 marks this lambda as taking no parameters.
     */
    CmsViewModelFactoryProducer() { super(0); }

    @Override
    public final ViewModelProvider.Factory invoke() {
        return new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // modelClass is not consulted. Every request gets an
                // AccountApplicationCmsViewModel backed by a fresh CmsRepository, cast to the
                // requested type.
                return (T) new AccountApplicationCmsViewModel(new CmsRepository());
            }
        };
    }
}
