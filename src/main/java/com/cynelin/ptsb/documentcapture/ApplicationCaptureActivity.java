/*
 * Runs one capture session. onCreate reads the capture type from the intent, wires the buttons,
 * and starts either the selfie or the document capture experience on the matching camera. Each
 * picture the experience delivers goes through onImageCaptured to showForReview, which swaps the
 * live camera for the review control. Retake swaps back; confirm writes the picture to a file URI.
 * For a two-sided document the first confirmation is kept in frontUri and the camera reopens for
 * the back, so the activity finishes only once the last side is confirmed or the user cancels or
 * closes.
 */
package com.cynelin.ptsb.documentcapture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.nearform.ptsb.business24.R;

import com.kofax.kmc.ken.engines.data.DocumentDetectionSettings;
import com.kofax.kmc.ken.engines.data.Image;
import com.kofax.kmc.ken.engines.data.SelfieDetectionSettings;
import com.kofax.kmc.kui.uicontrols.ImageCaptureView;
import com.kofax.kmc.kui.uicontrols.ImageCapturedEvent;
import com.kofax.kmc.kui.uicontrols.ImageCapturedListener;
import com.kofax.kmc.kui.uicontrols.ImgReviewEditCntrl;
import com.kofax.kmc.kui.uicontrols.captureanimations.DocumentCaptureExperience;
import com.kofax.kmc.kui.uicontrols.captureanimations.DocumentCaptureExperienceCriteriaHolder;
import com.kofax.kmc.kui.uicontrols.captureanimations.SelfieCaptureExperience;
import com.kofax.kmc.kui.uicontrols.captureanimations.SelfieCaptureExperienceCriteriaHolder;
import com.kofax.kmc.kui.uicontrols.data.CameraType;
import com.kofax.kmc.kui.uicontrols.data.GpsUsageLimits;
import com.kofax.kmc.kut.utilities.AppContextProvider;
import com.kofax.kmc.kut.utilities.Licensing;
import com.kofax.kmc.kut.utilities.error.KmcException;

import androidx.appcompat.content.res.AppCompatResources;

import ie.calronia.ptsbandroid.base.utils.BitmapUriProvider;

/**
 * Capture screen of the account application: photographs an identity document ("argCaptureType"
 * PASSPORT or ID_CARD, both sides when "argTwoSided"), a proof-of-address document
 * (ADDRESS_DOCUMENT) or a selfie (SELFIE), shows each picture for review and returns the confirmed
 * pictures as file URIs with result code {@link #RESULT_IMAGES_CAPTURED} ("extra_front_uri" and,
 * for two-sided documents, "extra_back_uri"). "argCaptureTitle" replaces the hint over the camera.
 */
public class ApplicationCaptureActivity extends Activity {
    /**
     * The result code returned together with the URIs; a caller tells a finished capture apart
     * from RESULT_CANCELED by it.
     */
    public static final int RESULT_IMAGES_CAPTURED = 17767;
    public static final String EXTRA_FRONT_URI = "extra_front_uri";
    public static final String EXTRA_BACK_URI = "extra_back_uri";
    private static final String TAG = ApplicationCaptureActivity.class.getSimpleName();

    /**
     * Kept in a field so onDestroy removes the same listener instance that was added; a fresh
     * method reference would be a different object.
     */
    private final ImageCapturedListener imageCapturedListener = this::onImageCaptured;
    private ImageCaptureView captureView;
    private ImgReviewEditCntrl reviewControl;
    private ViewGroup hintContainer;
    private TextView hintText;
    private ImageButton captureButton;
    private ImageButton cancelButton;
    private ImageButton retakeButton;
    private TextView confirmLabel;
    private DocumentCaptureExperience documentExperience;
    private SelfieCaptureExperience selfieExperience;
    /**
     * Set once in onCreate and true only for argCaptureType SELFIE. Any other or missing type,
     * ADDRESS_DOCUMENT included, takes the document path.
     */
    private boolean selfie;
    /**
     * A missing argTwoSided extra means one side.
     */
    private boolean twoSided;
    /**
     * Null until the front of a two-sided document is confirmed. Its being set is what tells
     * onConfirmClicked that the next confirmation is the back.
     */
    private Uri frontUri;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context and licence come before the capture view and its experience are made.
        AppContextProvider.setContext(getApplicationContext());
        Licensing.setMobileSDKLicense("YOUR_MOBILE_SDK_LICENSE");

        final Intent intent = getIntent();
        selfie = "SELFIE".equals(intent.getStringExtra("argCaptureType"));
        twoSided = intent.getBooleanExtra("argTwoSided", false);

        setContentView(CaptureLayouts.captureLayout);
        hintContainer = findViewById(ViewIds.hintContainer);
        // The hint text is taken as the container's first child, so the layout must keep that
        // TextView first.
        hintText = (TextView) hintContainer.getChildAt(0);
        final String title = intent.getStringExtra("argCaptureTitle");
        // Without argCaptureTitle, the layout's own hint text stays.
        if (title != null) {
            hintText.setText(title);
        }

        captureButton = findViewById(ViewIds.captureButton);
        captureButton.setImageDrawable(AppCompatResources.getDrawable(this, DrawableIds.capture));
        // Takes a picture on demand through the capture view, alongside the experience's own
        // capture.
        captureButton.setOnClickListener(view -> captureView.forceTakePicture());

        cancelButton = findViewById(ViewIds.cancelButton);
        cancelButton.setImageDrawable(AppCompatResources.getDrawable(this, DrawableIds.cancel));
        cancelButton.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        retakeButton = findViewById(ViewIds.retakeButton);
        retakeButton.setImageDrawable(AppCompatResources.getDrawable(this, DrawableIds.retake));
        retakeButton.setOnClickListener(view -> returnToPreview());
        // Retake and confirm appear only while a picture is under review.
        retakeButton.setVisibility(View.GONE);

        confirmLabel = findViewById(ViewIds.confirmLabel);
        confirmLabel.setOnClickListener(view -> onConfirmClicked());
        confirmLabel.setVisibility(View.GONE);

        findViewById(ViewIds.flashButton).setVisibility(View.GONE);
        // The close button and back label finish without setting a result, which an Activity
        // reports to its caller as RESULT_CANCELED, the same result the cancel button sets
        // explicitly.
        findViewById(ViewIds.closeButton).setOnClickListener(view -> finish());
        findViewById(ViewIds.backLabel).setOnClickListener(view -> finish());

        reviewControl = findViewById(ViewIds.reviewControl);
        captureView = findViewById(ViewIds.captureView);
        // No location is recorded with the pictures, and video frames are not used as captures.
        captureView.setGpsUsage(GpsUsageLimits.NEVER_USE);
        captureView.setUseVideoFrame(false);

        if (selfie) {
            final SelfieDetectionSettings detectionSettings = new SelfieDetectionSettings();
            detectionSettings.setTargetFrameAspectRatio(1.3);
            detectionSettings.setTargetFramePaddingPercent(15.0);
            final SelfieCaptureExperienceCriteriaHolder criteriaHolder = new SelfieCaptureExperienceCriteriaHolder();
            criteriaHolder.setDetectionSettings(detectionSettings);
            // Selfies use the front camera and documents the back camera. The camera type is set
            // before the experience is built on the view.
            captureView.setCameraType(CameraType.FRONT_CAMERA);
            selfieExperience = new SelfieCaptureExperience(captureView, criteriaHolder);
            selfieExperience.setFrameColor(ContextCompat.getColor(this, CaptureColors.frameColor));
            selfieExperience.addOnImageCapturedListener(imageCapturedListener);
            selfieExperience.setVibrationEnabled(false);
            // Starts capture; the picture reaches onImageCaptured through the listener added
            // above.
            selfieExperience.takePicture();
        } else {
            final DocumentDetectionSettings detectionSettings = new DocumentDetectionSettings();
            detectionSettings.setTargetFrameAspectRatio(1.41419996f);
            detectionSettings.setTargetFramePaddingPercent(10.0);
            final DocumentCaptureExperienceCriteriaHolder criteriaHolder = new DocumentCaptureExperienceCriteriaHolder();
            criteriaHolder.setDetectionSettings(detectionSettings);
            criteriaHolder.setFocusEnabled(true);
            captureView.setCameraType(CameraType.BACK_CAMERA);
            documentExperience = new DocumentCaptureExperience(captureView, criteriaHolder);
            documentExperience.setOuterViewFinderColor(ContextCompat.getColor(this, CaptureColors.outerColor));
            documentExperience.setGuidanceFrameColor(ContextCompat.getColor(this, CaptureColors.frameColor));
            documentExperience.addOnImageCapturedListener(imageCapturedListener);
            documentExperience.setVibrationEnabled(false);
            // As on the selfie path, the captured picture arrives through the shared listener.
            documentExperience.takePicture();
        }
    }

    private void onImageCaptured(final ImageCapturedEvent event) {
        // The capture callback may arrive off the UI thread; the review updates views.
        runOnUiThread(() -> showForReview(event.getImage()));
    }

    /**
     * Shows the picture in the SDK's review control. Review is a licensed SDK feature: when the
     * licence is refused the picture cannot be reviewed or confirmed, and the camera stays open.
     */
    private void showForReview(final Image image) {
        try {
            reviewControl.setImage(image);
        } catch (final KmcException e) {
            Log.e(TAG, "Exception", e);
            Toast.makeText(this, "Unable to show the captured image", Toast.LENGTH_LONG).show();
            return;
        }
        captureView.setVisibility(View.GONE);
        reviewControl.setVisibility(View.VISIBLE);
        captureButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        retakeButton.setVisibility(View.VISIBLE);
        confirmLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Only the views change. frontUri is left as it is, so retaking the back of a two-sided
     * document keeps the confirmed front.
     */
    private void returnToPreview() {
        reviewControl.setVisibility(View.GONE);
        captureView.setVisibility(View.VISIBLE);
        captureButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        retakeButton.setVisibility(View.GONE);
        confirmLabel.setVisibility(View.GONE);
    }

    /**
     * Documents are kept as JPEG, selfies as PNG. The front of a two-sided document is kept while
     * the back is captured; the result goes back once every side is confirmed.
     */
    private void onConfirmClicked() {
        // The confirmed picture is whatever the review control holds, which is the last one
        // showForReview set.
        final Bitmap bitmap = reviewControl.getImage().getImageBitmap();
        final Uri uri = BitmapUriProvider.getUriForBitmap(this, bitmap,
                selfie ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
        // Example: for a two-sided document, the first confirm stores the front and returns to the
        // camera, and the second confirm finds frontUri set and returns both URIs. A one-sided
        // capture skips this block and finishes on its first confirm.
        if (twoSided && frontUri == null) {
            frontUri = uri;
            // The back-side hint replaces any argCaptureTitle and is shown in white.
            hintText.setText(getString(R.string.application_capture_back_side));
            hintText.setTextColor(Color.WHITE);
            hintContainer.setVisibility(View.VISIBLE);
            returnToPreview();
            return;
        }
        final Intent result = new Intent();
        // For a one-sided capture only EXTRA_FRONT_URI is set and EXTRA_BACK_URI is absent.
        if (frontUri != null) {
            result.putExtra(EXTRA_FRONT_URI, frontUri);
            result.putExtra(EXTRA_BACK_URI, uri);
        } else {
            result.putExtra(EXTRA_FRONT_URI, uri);
        }
        setResult(RESULT_IMAGES_CAPTURED, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the experience created in onCreate is non-null, so just one branch runs. Removing
        // the listener before destroy means no later picture reaches onImageCaptured.
        if (selfieExperience != null) {
            selfieExperience.removeOnImageCapturedListener(imageCapturedListener);
            selfieExperience.destroy();
        }
        if (documentExperience != null) {
            documentExperience.removeOnImageCapturedListener(imageCapturedListener);
            documentExperience.destroy();
        }
    }
}
