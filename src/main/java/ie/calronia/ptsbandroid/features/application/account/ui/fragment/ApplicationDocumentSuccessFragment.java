/*
 * Shows the final success screen: a header and a subtitle taken from navigation arguments, with
 * the Back button swallowed. The arguments are read lazily from the fragment's bundle on the first
 * getArgs call, which happens in onCreateView. A fragment with no arguments bundle therefore
 * throws IllegalStateException while its view is being created.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.NavArgsLazy;

import ie.calronia.ptsbandroid.binding.ApplicationDocumentSuccessBinding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ApplicationDocumentSuccessFragment extends ApplicationBaseFragment {
    /**
     * NavArgsLazy builds the args object from the bundle once and returns the cached instance on
     * later calls.
     */
    private final NavArgsLazy argsDelegate = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(ApplicationDocumentSuccessFragmentArgs.class), new Function0<Bundle>() {
        @Override
        public final Bundle invoke() {
            Bundle arguments = ApplicationDocumentSuccessFragment.this.getArguments();
            if (arguments != null) {
                return arguments;
            }
            throw new IllegalStateException("Fragment " + ApplicationDocumentSuccessFragment.this + " has null arguments");
        }
    });
    private ApplicationDocumentSuccessBinding _binding;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this._binding = ApplicationDocumentSuccessBinding.inflate(inflater, container, false);
        // The fragment itself is the owner here, not its view, so the callback follows the
        // fragment's lifecycle.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back navigation is disabled on this screen.
            }
        });
        // Both values are string resource ids, so the int overload of setText looks up the text.
        // An id with no matching string fails at this point.
        getBinding().textSubTitle.setText(getArgs().getMainText());
        getBinding().textHeader.setText(getArgs().getTitle());
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._binding = null;
    }

    /**
     * The first call triggers the bundle read and the null-arguments check in the delegate.
     */
    private final ApplicationDocumentSuccessFragmentArgs getArgs() {
        return (ApplicationDocumentSuccessFragmentArgs) this.argsDelegate.getValue();
    }

    /**
     * Throws before onCreateView or after onDestroyView, when the binding is null.
     */
    private final ApplicationDocumentSuccessBinding getBinding() {
        ApplicationDocumentSuccessBinding applicationDocumentSuccessBinding = this._binding;
        Intrinsics.checkNotNull(applicationDocumentSuccessBinding);
        return applicationDocumentSuccessBinding;
    }
}
