/*
 * Base for the A2A screens: it lazily obtains two view models, A2AViewModel and CaptureViewModel,
 * from the hosting activity's store and default factory, so every fragment in that activity shares
 * the same instances. When the view is created it sends back presses to cancelAuthorization and
 * passes each error emitted by the view model to showError. loadData runs on every resume and
 * resets the capture state. showError uses the error's cancelable flag to mark it as handled, then
 * either navigates to a global status screen or shows a tagged dialog.
 */
package ie.calronia.ptsbandroid.features.app2app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.A2aGlobalStatusDirections;
import ie.calronia.ptsbandroid.features.capture.screen.A2AViewModel;
import ie.calronia.ptsbandroid.features.capture.screen.CaptureDialogConfig;
import ie.calronia.ptsbandroid.features.capture.screen.CaptureViewModel;
import ie.calronia.ptsbandroid.features.app2app.ui.activity.A2AAuthActivity;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;
import ie.calronia.ptsbandroid.ui.fragments.EventBusFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;

/**
 * A2ABaseFragment is a base fragment for all A2A screens
 */
public abstract class A2ABaseFragment extends EventBusFragment {

    /**
     * Resolved on the first getNavViewModel call; resolving calls requireActivity, so it must not
     * be read before the fragment is attached.
     */
    private final Lazy navViewModel;
    /**
     * Scoped to the activity through ActivityStoreProvider, so the instance outlives this fragment
     * and is shared with sibling fragments; first access needs an attached fragment.
     */
    private final Lazy viewModel = androidx.fragment.app.FragmentViewModelLazyKt.createViewModelLazy(
        this,
        Reflection.getOrCreateKotlinClass(A2AViewModel.class),
        new ActivityStoreProvider(this),
        () -> requireActivity().getDefaultViewModelCreationExtras(),
        new ActivityFactoryProvider(this)
    );

    public A2ABaseFragment() {
        super();
        // Built in the constructor rather than at the field, but it is still lazy, so no activity
        // is touched here.
        this.navViewModel = androidx.fragment.app.FragmentViewModelLazyKt.createViewModelLazy(
            A2ABaseFragment.this,
            Reflection.getOrCreateKotlinClass(CaptureViewModel.class),
            // owner provider
            new ActivityViewModelStoreProvider(A2ABaseFragment.this),
            // extras provider
            () -> requireActivity().getDefaultViewModelCreationExtras(),
            // factory provider
            new ActivityViewModelFactoryProvider(A2ABaseFragment.this)
        );
    }

    /**
     * The callback is enabled from the start and bound to the view lifecycle, so it is dropped in
     * onDestroyView and each recreated view registers a fresh one instead of stacking callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // override back pressed button
        this.requireActivity().getOnBackPressedDispatcher().addCallback(
            A2ABaseFragment.this.getViewLifecycleOwner(),
            new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    // While this callback is enabled, back presses do not reach the activity's
                    // default back handling; they cancel the authorization instead.
                    A2ABaseFragment.this.getViewModel().cancelAuthorization();
                }
            }
        );
        // continue as normal
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume so the capture reset happens on every return to the screen,
        // not only the first.
        this.loadData();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound to the view lifecycle owner, so a recreated view re-subscribes and may receive the
        // last error again; showError's cancelable check keeps that from showing twice.
        this.getViewModel().getErrorDialog().observe(A2ABaseFragment.this.getViewLifecycleOwner(), error ->
            A2ABaseFragment.this.showError(error)
        );
    }

    /**
     * Called on every resume
     */
    public void loadData() {
        // Clears the capture with no navigation. Subclasses that override loadData replace this
        // reset unless they call super.
        this.getNavViewModel().setCapture(
            null,
            CaptureViewModel.NavigationBehaviour.NONE,
            A2ABaseFragment.this.getView(),
            false
        );
    }

    protected final A2AViewModel getViewModel() {
        // The first call creates or fetches the activity-scoped instance; later calls return the
        // same one.
        return (A2AViewModel) this.viewModel.getValue();
    }

    protected final CaptureViewModel getNavViewModel() {
        return (CaptureViewModel) this.navViewModel.getValue();
    }

    /**
     * Shows an error either as a full-screen status page or as a dialog
     */
    protected void showError(final CaptureDialogConfig error) {
        Intrinsics.checkNotNullParameter(error, "error");
        // The cancelable flag doubles as a handled marker. Example: first delivery with false is
        // shown and the flag is set to true at the next step; a re-delivery of that same object
        // returns here.
        if(error.isCancelable()) {
            // skip displaying
            return;
        }
        // Set before any branch runs, so the error counts as handled even if nothing ends up
        // displayed below.
        error.setCancelable(true);
        switch(error.getMode()) {

            case FULLSCREEN:
                // Casts the host to A2AAuthActivity, so a different host activity throws
                // ClassCastException. A null controller shows nothing, but the error stays marked.
                final NavController navController = ((A2AAuthActivity) A2ABaseFragment.this.requireActivity()).getNavController();
                if(navController != null) {
                    // A null message is replaced by the generic unexpected-error string; the error
                    // title is passed through as given.
                    navController.navigate(
                        A2aGlobalStatusDirections.factory.createA2aGlobalStatusAction(
                            R.drawable.ic_a2a_info_large,
                            0,
                            // fall back to the generic error message
                            (error.getMessage() == null)
                                ? A2ABaseFragment.this.getString(R.string.a2a_unexpected_error)
                                : error.getMessage(),
                            0,
                            error.getTitle(),
                            R.string.cancel
                        )
                    );
                }
                break;

            case DIALOG:
                // The dialog is built even when the tag check below skips showing it.
                final DialogFragment dialog = ActionCancelDialog.newInstanceCancelable(
                    // title
                    error.getTitle(),
                    // message
                    error.getMessage(),
                    // action label
                    null,
                    // close label
                    A2ABaseFragment.this.requireActivity().getString(error.getCloseLabelResId()),
                    // result code
                    -1,
                    false
                );
                // Only one dialog with this tag is attached at a time; a second error arriving
                // while one is visible is not stacked.
                if(A2ABaseFragment.this.requireActivity().getSupportFragmentManager().findFragmentByTag(
                    "alert_error_dialog"
                ) == null) {
                    dialog.show(A2ABaseFragment.this.requireActivity().getSupportFragmentManager(), "alert_error_dialog");
                }
                // The redirect is prepared whether or not the dialog was actually shown. The
                // display title must be non-null or the check throws. The icon id is passed as its
                // decimal string.
                if(error.isDismissOnTap()) {
                    final String displayTitle = error.getDisplayTitle();
                    Intrinsics.checkNotNull(displayTitle);
                    A2ABaseFragment.this.getViewModel().prepareErrorRedirect(
                        displayTitle,
                        String.valueOf(error.getIconResId()),
                        error.getMessage()
                    );
                }
                break;
        }
    }

    /**
     * Shows a generic application error dialog
     */
    protected final void showApplicationError() {
        // Nothing is shown when the view model already holds a message id, or when the fragment
        // has no activity.
        if(!this.getViewModel().hasMessageId()) {
            final FragmentActivity activity = A2ABaseFragment.this.getActivity();
            if(activity != null) {
                final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(A2ABaseFragment.this.requireActivity());
                builder.setTitle(R.string.a2a_error_title_application_error);
                builder.setMessage(R.string.a2a_error_description_try_again);
                builder.setPositiveButton(A2ABaseFragment.this.getString(R.string.close),
                    (dialog, which) -> {
                        // Dismisses first, then pops back to the welcome destination; inclusive
                        // false keeps the welcome screen itself on the stack.
                        Intrinsics.checkNotNull(dialog);
                        dialog.dismiss();
                        // go to welcome screen
                        final NavController navController = ((A2AAuthActivity) activity).getNavController();
                        Intrinsics.checkNotNull(navController);
                        navController.popBackStack(R.id.a2aWelcomeFragment, false);
                    }
                );
                builder.setIcon(R.drawable.ic_dialog_warning);
                final androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

}
