/*
 * Creates a ViewCardPinMaskedViewModel backed by a new ManageCardsRepo for ViewModelProvider.
 */
package ie.calronia.ptsbandroid.features.managecardsandpins.ui.fragments;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ie.calronia.ptsbandroid.features.managecardsandpins.data.repos.ManageCardsRepo;
import ie.calronia.ptsbandroid.features.managecardsandpins.ui.viewmodels.ViewCardPinMaskedViewModel;

/**
 * Factory to create our ViewModel.
 */
public final class ViewModelFactory implements
    ViewModelProvider.Factory {

  /**
   * Package-private, so only this package can construct the factory.
   */
  ViewModelFactory() {
  }

  @Override
  public <T extends ViewModel> T create(
      Class<T> modelClass
  ) {
    // modelClass is not checked: every call returns a ViewCardPinMaskedViewModel, so the factory
    // fits only requests for that class.
    return (T) new ViewCardPinMaskedViewModel(new ManageCardsRepo());
  }

}
