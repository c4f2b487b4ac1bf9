/*
 * Shows a bottom menu for choosing a PPSN document: take a photo, pick from the photo library, or
 * browse for an image or PDF. Each click sets its own pending flag, launches only when neither
 * other flag is set, and clears its flag 100 ms later through a posted reset task. onResume also
 * clears all three flags. onActivityResult routes each request code's result to deliverUri, which
 * hands the Uri to the upload listener and dismisses the menu.
 */
package ie.calronia.ptsbandroid.ui.dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynelin.ptsb.documentcapture.CaptureActivity;
import com.nearform.ptsb.business24.R;

/**
 * {@link AbstractBottomMenuDialog} subclass contain the element for a picker menu for PPSN verification options.
 * The user can take a photo, select a photo from the library or browse for an image or PDF document.
 * Taking a photo opens the {@link CaptureActivity}; the chosen {@link Uri} is passed to the
 * {@link OnUploadReadyListener}.
 */
public class PpsnDocumentPickerMenuFragment extends AbstractBottomMenuDialog {

    @BindView(R.id.ppsn_document_picker_browse)       TextView mTvBrowse;
    @BindView(R.id.ppsn_document_picker_photo_library) TextView mTvPhotoLibrary;
    @BindView(R.id.ppsn_document_picker_take_photo)    TextView mTvTakePhoto;

    /**
     * These flags stop two pickers opening from near-simultaneous taps. For example, tapping
     * browse and then photo library within 100 ms launches only browse, because
     * photoLibraryPending sees browsePending still true.
     */
    private boolean      browsePending              = false;
    private boolean      photoLibraryPending        = false;
    private boolean      takePhotoPending           = false;
    private Runnable     takePhotoResetTask         = () -> clearTakePhotoFlag();
    private Runnable     browseResetTask            = () -> clearBrowseFlag();
    private Runnable     photoLibraryResetTask      = () -> clearPhotoLibraryFlag();
    private OnUploadReadyListener uploadListener;

    public void setUploadListener(OnUploadReadyListener listener) {
        uploadListener = listener;
    }

    private void clearBrowseFlag() {
        browsePending = false;
    }

    private void clearPhotoLibraryFlag() {
        photoLibraryPending = false;
    }

    private void clearTakePhotoFlag() {
        takePhotoPending = false;
    }

    private void onBrowseClicked(View v) {
        // The flag is set even when nothing launches, so a blocked tap still blocks the other
        // options for its own 100 ms.
        browsePending = true;
        if(!takePhotoPending && !photoLibraryPending) {
            //Start get content browser
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            String[] mimeTypes = {"image/jpg", "image/jpeg", "image/png", "application/pdf"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            intent.setType("*/*");
            startActivityForResult(intent, 1097);
        }
        mTvBrowse.postDelayed(browseResetTask, 100);
    }

    private void onPhotoLibraryClicked(View v) {
        photoLibraryPending = true;
        if(!takePhotoPending && !browsePending) {
            startPickImageActivity();
        }
        mTvPhotoLibrary.postDelayed(photoLibraryResetTask, 100);
    }

    private void onTakePhotoClicked(View v) {
        takePhotoPending = true;
        if(!photoLibraryPending && !browsePending) {
            // Without camera permission this only requests it with code 1976, so no capture starts
            // on that tap.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                        1976);
            } else {
                startCaptureActivity();
            }
        }
        mTvTakePhoto.postDelayed(takePhotoResetTask, 100);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ppsn_document_picker_menu;
    }

    @Override
    protected int getCloseButtonId() {
        return R.id.ppsn_document_picker_cancel;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mTvTakePhoto.setOnClickListener(v -> onTakePhotoClicked(v));
        mTvPhotoLibrary.setOnClickListener(v -> onPhotoLibraryClicked(v));
        mTvBrowse.setOnClickListener(v -> onBrowseClicked(v));
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The capture request uses 11797: result 19989 falls back to the library picker, 17767
        // delivers the returned Uri, and any other result leaves the menu open.
        if (requestCode == 11797) {
            if (resultCode == 19989) {
                //Fall back to picking from the photo library.
                startPickImageActivity();
            } else if (resultCode == 17767) {
                deliverUri(data.getData());
            }
        } else if (requestCode == 19078 && resultCode == Activity.RESULT_OK) {
            deliverUri(data.getData());
        } else if (requestCode == 1097 && resultCode == Activity.RESULT_OK) {
            deliverUri(data.getData());
        }
    }

    public void startCaptureActivity() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(intent, 11797);
    }

    @Override protected void onDialogShown(DialogInterface dialog) {

    }

    private void startPickImageActivity() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The result returns under request code 19078, which onActivityResult matches.
        intent.setType("image/jpg,image/jpeg,image/png");
        startActivityForResult(intent, 19078);
    }

    /**
     * The listener is called with no null check, so setUploadListener must run before any result
     * arrives.
     */
    private void deliverUri(Uri uri) {
        uploadListener.onUploadReady(uri);
        dismiss();
    }

    public static PpsnDocumentPickerMenuFragment newInstance() {
        return new PpsnDocumentPickerMenuFragment();
    }

    /**
     * The click listeners set in onActivityCreated use these bound fields, so binding has to
     * happen first.
     */
    @Override protected void onViewReady(View view) {
        ButterKnife.bind(this, view);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_ppsn_document_picker_menu, container, false);
    }

    /**
     * Returning from a launched activity re-enables every option even if a reset task has not run
     * yet.
     */
    @Override public void onResume() {
        super.onResume();
        browsePending = false;
        photoLibraryPending = false;
        takePhotoPending = false;
    }

    public interface OnUploadReadyListener {

        void onUploadReady(Uri resultUri);

    }
}
