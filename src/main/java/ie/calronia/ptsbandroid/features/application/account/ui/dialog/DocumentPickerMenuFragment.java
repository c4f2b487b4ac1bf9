package ie.calronia.ptsbandroid.features.application.account.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ie.calronia.ptsbandroid.binding.DocumentPickerMenuBinding;

/**
 * Bottom sheet offering two ways to supply a document. setDocumentPickListener must be called
 * before the sheet is shown, because the click handlers call the listener with no null check.
 */
public final class DocumentPickerMenuFragment extends BottomSheetDialogFragment {

    public interface DocumentPickListener
    {
        void onBrowseDocumentClicked();
        void onTakePhotoClicked();
    }

    private boolean browseClicked;
    private TextView browseButton;

    private boolean takePhotoClicked;
    private TextView takePhotoButton;

    private DocumentPickListener mDocumentPickListener;

    // clears the take-photo flag

    private final Runnable resetTakePhotoFlagTask = () -> takePhotoClicked = false;

    /**
     * The take-photo tap is ignored while this is true. Browse taps are also ignored while it is
     * true.
     */
    private boolean cooldownActive;

    private final Runnable resetCooldownTask = () -> cooldownActive = false;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // populate the view

        DocumentPickerMenuBinding binding = DocumentPickerMenuBinding.inflate(inflater, container, false);
        browseButton = binding.browse;
        takePhotoButton = binding.takePhoto;

        // set the handler to take a photo

        takePhotoButton.setOnClickListener(view -> {
            // This is set before the check, so a browse tap arriving while the flag is up is
            // ignored.
            takePhotoClicked = true;

            // only act when neither the browse button was clicked nor the cooldown is active

            if(!cooldownActive && !browseClicked)
                mDocumentPickListener.onTakePhotoClicked();

            cooldownActive = true;

            // schedule a callback to reset the cooldown flag in 100ms

            takePhotoButton.postDelayed(resetCooldownTask, 100);
        });

        // set the handler to show the browse popup

        browseButton.setOnClickListener(view -> {
            // This stays set until onResume, so every take-photo tap after a browse tap is ignored
            // until then.
            browseClicked = true;

            // only act when neither the take-photo button was clicked nor the cooldown is active

            if(!takePhotoClicked && !cooldownActive)
                mDocumentPickListener.onBrowseDocumentClicked();

            // schedule a callback to reset the take-photo flag in 100ms

            browseButton.postDelayed(resetTakePhotoFlagTask, 100);
        });

        // when the user clicks the close button, dismiss the dialog

        binding.cancel.setOnClickListener(view -> dismiss());

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing both flags on resume re-enables both buttons once the fragment comes back to
        // the foreground.
        browseClicked = false;
        takePhotoClicked = false;
    }

    public final void setDocumentPickListener(DocumentPickListener documentPickListener) {
        mDocumentPickListener = documentPickListener;
    }
}
