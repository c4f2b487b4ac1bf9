/*
 * Inflates the address-verified layout and holds its binding only while the view exists. It adds
 * no listeners or logic of its own.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ie.calronia.ptsbandroid.binding.AddressVerifiedBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ApplicationAddressVerifiedFragment extends ApplicationBaseFragment {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private AddressVerifiedBinding _binding;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = AddressVerifiedBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    /**
     * Throws NullPointerException outside the view lifecycle.
     */
    private AddressVerifiedBinding getBinding() {
        AddressVerifiedBinding binding = _binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the view tree be collected after the view is destroyed.
        _binding = null;
    }
}
