/*
 * Shows a student-account dialog that cannot be cancelled and has a transparent window background.
 * Tapping OK calls show() on a CaptureInfoViewModel and then dismisses the dialog. The view model
 * is resolved lazily from the host activity's ViewModelStore with the activity's default factory,
 * so it is shared with anything else scoped to that activity.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentViewModelLazyKt;

import ie.calronia.ptsbandroid.binding.DialogStudentAccountBinding;
import ie.calronia.ptsbandroid.account.login.viewmodel.CaptureInfoViewModel;
import ie.calronia.ptsbandroid.ui.fragments.PtsbActivityFragment;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

public final class StudentAccountDialog extends PtsbActivityFragment
{
    // =============================================================================================

    private final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(CaptureInfoViewModel.class), new AccountViewModelStoreProvider(this), this::getDefaultViewModelCreationExtras, new AccountViewModelFactoryProvider(this));
    /**
     * The first call creates or fetches the activity-scoped instance; both providers use
     * requireActivity(), so the fragment must be attached.
     */
    public final CaptureInfoViewModel getViewModel() {
        return (CaptureInfoViewModel) viewModel.getValue();
    }

    // =============================================================================================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and outside touches do not close the dialog; only the OK button dismisses
        // it.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle state) {
        Dialog dialog = super.onCreateDialog(state);

        Window window = dialog.getWindow();

        if (dialog.getWindow() != null) {
            // With a transparent background, the inflated layout's own shape shows instead of the
            // default dialog background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialogStudentAccountBinding binding = DialogStudentAccountBinding.inflate(inflater, container, false);

        // notify the view model, then close the dialog

        binding.okButton.setOnClickListener(view -> {
            CaptureInfoViewModel viewModel = getViewModel();
            viewModel.show();
            // Allowing state loss avoids an exception when the click arrives after the activity
            // has saved its state.
            dismissAllowingStateLoss();
        });

        return binding.getRoot();
    }
}
