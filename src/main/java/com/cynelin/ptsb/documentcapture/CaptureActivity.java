/*
 * Runs a camera screen that captures a document, selfie or fixed-aspect photo with the capture
 * SDK, shows it for review and returns it to the caller as a URI. setupViews picks a capture
 * experience from the "argCaptureType" intent extra. Its capture listener hands each picture to
 * onImageCaptured, which stores the raw bitmap, shows it in the review control and submits it to
 * the ImageProcessor. imageOut then swaps the processed image in, and the user confirms, retakes
 * through returnToPreview, or backs out. For DOCUMENT captures, one-shot layout and preview
 * listeners place the buttons and instruction text around the guide frame once real sizes exist.
 */
package com.cynelin.ptsb.documentcapture;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.kofax.kmc.ken.engines.ImageProcessor;
import com.kofax.kmc.ken.engines.data.DocumentDetectionSettings;
import com.kofax.kmc.ken.engines.data.FixedAspectRatioDetectionSettings;
import com.kofax.kmc.ken.engines.data.Image;
import com.kofax.kmc.ken.engines.data.SelfieDetectionSettings;
import com.kofax.kmc.ken.engines.processing.ImageProcessorConfiguration;
import com.kofax.kmc.ken.engines.processing.TargetFrameCropType;
import com.kofax.kmc.kui.uicontrols.CameraInitializationEvent;
import com.kofax.kmc.kui.uicontrols.ImageCaptureView;
import com.kofax.kmc.kui.uicontrols.ImageCapturedEvent;
import com.kofax.kmc.kui.uicontrols.ImageCapturedListener;
import com.kofax.kmc.kui.uicontrols.ImgReviewEditCntrl;
import com.kofax.kmc.kui.uicontrols.PreviewCallbackListener;
import com.kofax.kmc.kui.uicontrols.PreviewFrameEvent;
import com.kofax.kmc.kui.uicontrols.captureanimations.CaptureMessage;
import com.kofax.kmc.kui.uicontrols.captureanimations.DocumentCaptureExperience;
import com.kofax.kmc.kui.uicontrols.captureanimations.DocumentCaptureExperienceCriteriaHolder;
import com.kofax.kmc.kui.uicontrols.captureanimations.FixedAspectRatioCaptureExperience;
import com.kofax.kmc.kui.uicontrols.captureanimations.FixedAspectRatioExperienceCriteriaHolder;
import com.kofax.kmc.kui.uicontrols.captureanimations.SelfieCaptureExperience;
import com.kofax.kmc.kui.uicontrols.captureanimations.SelfieCaptureExperienceCriteriaHolder;
import com.kofax.kmc.kui.uicontrols.data.CameraType;
import com.kofax.kmc.kui.uicontrols.data.Flash;
import com.kofax.kmc.kui.uicontrols.data.GpsUsageLimits;
import com.kofax.kmc.kut.utilities.AppContextProvider;
import com.kofax.kmc.kut.utilities.Licensing;
import com.kofax.kmc.kut.utilities.Size;
import com.kofax.kmc.kut.utilities.error.KmcException;
import com.kofax.mobile.sdk.capture.ContextImageStorage;
import com.kofax.mobile.sdk.capture.IImageStorage;

import androidx.appcompat.content.res.AppCompatResources;

import ie.calronia.ptsbandroid.base.utils.BitmapUriProvider;

/**
 * Implements ImageOutListener so the processor can deliver finished images to imageOut; the
 * activity registers itself only while a processing job is pending.
 */
public class CaptureActivity extends Activity implements ImageProcessor.ImageOutListener {
    /**
     * The intent extra must be one of these exact names, because valueOf throws
     * IllegalArgumentException otherwise; DEFAULT and PHOTO_ID both fall through to the
     * fixed-aspect capture path, and DEFAULT alone is returned as JPEG rather than PNG.
     */
    public enum CaptureType {
        DEFAULT, DOCUMENT, SELFIE, PHOTO_ID
    }

    /**
     * A single listener instance is kept so that onDestroy can remove the same reference it added.
     */
    private final ImageCapturedListener imageCapturedListener = this::onImageCaptured;
    /**
     * Holds the raw captured bitmap under the key "unprocessedImage" from capture until onDestroy
     * removes and recycles it.
     */
    private final IImageStorage imageStorage = new ContextImageStorage();
    private ViewGroup hintContainer;
    private FixedAspectRatioCaptureExperience fixedAspectExperience;
    private SelfieCaptureExperience selfieExperience;
    private DocumentCaptureExperience documentExperience;
    private ImageCaptureView captureView;
    /**
     * Guards onCameraInitialized so the preview resolution is set on the first camera
     * initialization only.
     */
    private boolean resolutionApplied;
    /**
     * Set when the camera supports TORCH; the flash button is only shown or hidden when this is
     * true.
     */
    private boolean flashAvailable;
    private ImageButton flashButton;
    private ImageButton captureButton;
    private ImageButton cancelButton;
    private ImageButton retakeButton;
    private TextView confirmLabel;
    private ImgReviewEditCntrl reviewControl;
    private ProgressDialog progressDialog;
    private ImageProcessor imageProcessor;
    /**
     * True from a capture tap or processing start until the image is shown or processing ends;
     * onBackPressed ignores back while it is set.
     */
    private boolean isProcessing;
    private ImageButton closeButton;
    private static final String TAG = CaptureActivity.class.getSimpleName();
    private CaptureType captureType = CaptureType.DEFAULT;
    /**
     * Scratch values shared by computeScale and updateGuideFrame, in view pixels; updateGuideFrame
     * overwrites one of the two offsets after centering the frame.
     */
    float previewScale;
    int scaledWidth;
    int scaledHeight;
    int frameOffsetX;
    int frameOffsetY;
    /**
     * Fires once after the capture view has been measured, so adjustDocumentLayout can use its
     * real width.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removed first because adjustDocumentLayout sets new layout params, which request
            // another layout pass and would otherwise re-enter this listener.
            captureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            adjustDocumentLayout();
        }
    };

    /**
     * Called each time the camera initializes: shows a flash toggle starting in the off state when
     * torch is supported, and applies the preview resolution once.
     */
    private void onCameraInitialized(final CameraInitializationEvent event) {
        flashAvailable = false;
        if (captureView.isFlashSupported(Flash.TORCH)) {
            flashAvailable = true;
        }

        if (flashAvailable) {
            flashButton.setVisibility(View.VISIBLE);
            final Drawable flashOffDrawable = getResources().getDrawable(DrawableIds.flashOff);
            flashButton.setImageDrawable(flashOffDrawable);
            flashButton.setOnClickListener(view -> onFlashClicked(flashOffDrawable, view));
        }

        if (!resolutionApplied) {
            resolutionApplied = true;
            captureView.setImageResolution(getPreviewResolution());
        }
    }

    private void onBackClicked(final View view) {
        finish();
    }

    /**
     * Only for DOCUMENT captures: pins the flash button top-left and the close button top-right,
     * inset by half the target frame padding, and prepares the instruction message hidden until
     * updateGuideFrame places it.
     */
    private void adjustDocumentLayout() {
        if (captureType != CaptureType.DOCUMENT) {
            return;
        }

        final int targetFramePadding = (int) documentExperience.getCaptureCriteria().getDetectionSettings().getTargetFramePaddingPercent();
        // Integer division happens before the multiply, e.g. width 1080 with padding 10 gives
        // 1080/100 = 10, times 10 = 100, halved = 50 px; the top margin is then 100 plus the
        // status bar height.
        final int margin = captureView.getWidth() / 100 * targetFramePadding / 2;
        int topMargin = margin * 2 + getStatusBarHeight();

        final RelativeLayout.LayoutParams flashLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        flashLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        flashLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        flashLayout.topMargin = topMargin;
        flashLayout.leftMargin = margin;
        flashButton.setLayoutParams(flashLayout);

        closeButton.setVisibility(View.VISIBLE);
        final RelativeLayout.LayoutParams closeLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        closeLayout.topMargin = topMargin;
        closeLayout.rightMargin = margin;
        closeButton.setLayoutParams(closeLayout);

        CaptureMessage message = documentExperience.getUserInstructionMessage();

        message.setMessage("Position document inside the frame");
        message.setTextSize(18);
        message.setTextColor(Color.WHITE);
        // Kept hidden here because its position is not known until the first preview frame reaches
        // updateGuideFrame.
        message.setVisibility(false);

        documentExperience.setUserInstructionMessage(message);
    }

    /**
     * Submits the image for asynchronous processing with cropping to the target frame; on success
     * a progress dialog is shown until imageOut dismisses it.
     */
    private void startProcessing(final Image bitmapImage) {
        isProcessing = true;
        // Registered before processImage so the result cannot arrive with no listener; the catch
        // block removes it again because no result will come.
        imageProcessor.addImageOutEventListener(this);
        try {
            ImageProcessorConfiguration config = new ImageProcessorConfiguration("_DeviceType_2__DoCropCorrection__Do90DegreeRotation_0_DoScaleImageToDPI_240_DoSkewCorrectionPage__DocDimLarge_11.69_DocDimSmall_8.27_LoadSetting_<Property Name=\"CSkewDetect.correct_illumination.Bool\" Value=\"0\" />");
            config.targetFrameCropType = TargetFrameCropType.TARGET_FRAME_CROP_ON;
            imageProcessor.processImage(bitmapImage, config);
        } catch (final KmcException e) {
            Log.e(TAG, "Exception", e);
            Toast.makeText(this, "Unable to process the captured image", Toast.LENGTH_LONG).show();
            isProcessing = false;
            imageProcessor.removeImageOutEventListener(this);
            return;
        }

        // Reached only when the job was submitted, so the dialog is never left open after a failed
        // submit.
        progressDialog.show();
    }

    /**
     * Switches from the live camera to the review state and puts the raw image in the review
     * control; the confirm label is shown only if setting the image succeeded.
     */
    private void showCapturedImage(final Image bitmapImage) {
        isProcessing = false;
        captureButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        retakeButton.setVisibility(View.VISIBLE);

        if (flashAvailable) {
            flashButton.setVisibility(View.GONE);
        }

        captureView.setVisibility(View.GONE);
        reviewControl.setVisibility(View.VISIBLE);
        hintContainer.setVisibility(View.VISIBLE);

        try {
            reviewControl.setImage(bitmapImage);
            confirmLabel.setVisibility(View.VISIBLE);
        } catch (final KmcException e) {
            Log.e(TAG, "Exception", e);
            Toast.makeText(this, "Unable to show the captured image", Toast.LENGTH_LONG).show();
            confirmLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the capture type, binds every button to its handler, and starts exactly one capture
     * experience for the chosen type; the one-shot listeners added here drive the DOCUMENT layout
     * later.
     */
    private void setupViews() {
        final Intent intent = getIntent();
        if (intent.hasExtra("argCaptureType")) {
            // Without the extra, captureType keeps its DEFAULT value and the fixed-aspect path is
            // used.
            captureType = CaptureType.valueOf(intent.getStringExtra("argCaptureType"));
        }
        setContentView(CaptureLayouts.captureLayout);
        isProcessing = false;
        resolutionApplied = false;
        hintContainer = findViewById(ViewIds.hintContainer);

        captureButton = findViewById(ViewIds.captureButton);
        captureButton.setImageDrawable(AppCompatResources.getDrawable(this, DrawableIds.capture));
        captureButton.setOnClickListener(view -> onCaptureClicked(view));

        cancelButton = findViewById(ViewIds.cancelButton);
        cancelButton.setImageDrawable(AppCompatResources.getDrawable(this, DrawableIds.cancel));
        cancelButton.setOnClickListener(view -> onCancelClicked(view));

        retakeButton = findViewById(ViewIds.retakeButton);
        retakeButton.setImageDrawable(AppCompatResources.getDrawable(this, DrawableIds.retake));
        retakeButton.setOnClickListener(view -> onRetakeClicked(view));
        retakeButton.setVisibility(View.GONE);

        confirmLabel = findViewById(ViewIds.confirmLabel);
        confirmLabel.setOnClickListener(view -> onConfirmClicked(view));
        confirmLabel.setVisibility(View.GONE);

        flashButton = findViewById(ViewIds.flashButton);

        closeButton = findViewById(ViewIds.closeButton);
        closeButton.setOnClickListener(view -> onCloseClicked(view));

        captureView = findViewById(ViewIds.captureView);
        captureView.addCameraInitializationListener(event -> onCameraInitialized(event));

        if (captureType == CaptureType.SELFIE) {
            startSelfieCapture();
        } else if (captureType == CaptureType.DOCUMENT) {
            startDocumentCapture();
        } else {
            // DEFAULT and PHOTO_ID share this path: a fixed-aspect target frame with a custom
            // hold-steady message and capture started through takePictureContinually.
            final FixedAspectRatioDetectionSettings detectionSettings = new FixedAspectRatioDetectionSettings();
            detectionSettings.setTargetFrameAspectRatio(1.41419996f);
            final FixedAspectRatioExperienceCriteriaHolder criteriaHolder = new FixedAspectRatioExperienceCriteriaHolder();
            criteriaHolder.setDetectionSettings(detectionSettings);

            fixedAspectExperience = new FixedAspectRatioCaptureExperience(captureView, criteriaHolder);
            fixedAspectExperience.addOnImageCapturedListener(imageCapturedListener);
            fixedAspectExperience.setVibrationEnabled(false);
            fixedAspectExperience.setGuidanceFrameColor(ContextCompat.getColor(this, CaptureColors.frameColor));


            fixedAspectExperience.takePictureContinually();
            CaptureMessage message = fixedAspectExperience.getHoldSteadyMessage();
            message.setMessage(getString(StringIds.holdSteadyMessage));
            message.setTextColor(Color.WHITE);
            fixedAspectExperience.setHoldSteadyMessage(message);
        }

        captureView.addPreviewCallbackListener(new PreviewCallbackListener() {
            @Override
            public void onPreviewFrame(PreviewFrameEvent event) {
                // Removes itself on the first frame, so the guide frame is computed once, when
                // preview dimensions are first available.
                captureView.removePreviewCallbackListener(this);
                if (captureType == CaptureType.DOCUMENT) {
                    updateGuideFrame();
                }
            }
        });

        captureView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        imageProcessor = new ImageProcessor();
        reviewControl = findViewById(ViewIds.reviewControl);
        final TextView navBackLabel = findViewById(ViewIds.backLabel);
        navBackLabel.setOnClickListener(view -> onBackClicked(view));

        captureView.setGpsUsage(GpsUsageLimits.NEVER_USE);
        captureView.setUseVideoFrame(false);
    }

    /**
     * Sets up back-camera document detection with 10 percent frame padding; updateGuideFrame and
     * adjustDocumentLayout later read these same settings back from the experience.
     */
    private void startDocumentCapture() {
        hintContainer.setVisibility(View.GONE);
        final DocumentDetectionSettings detectionSettings = new DocumentDetectionSettings();
        final DocumentCaptureExperienceCriteriaHolder criteriaHolder = new DocumentCaptureExperienceCriteriaHolder();

        detectionSettings.setTargetFrameAspectRatio(1.41419996f);
        detectionSettings.setTargetFramePaddingPercent(10.0);
        criteriaHolder.setDetectionSettings(detectionSettings);
        criteriaHolder.setFocusEnabled(true);

        documentExperience = new DocumentCaptureExperience(captureView, criteriaHolder);
        captureView.setCameraType(CameraType.BACK_CAMERA);
        documentExperience.setOuterViewFinderColor(ContextCompat.getColor(this, CaptureColors.outerColor));
        documentExperience.setGuidanceFrameColor(ContextCompat.getColor(this, CaptureColors.frameColor));
        documentExperience.setGuidanceFrameThickness(5);
        documentExperience.addOnImageCapturedListener(imageCapturedListener);
        documentExperience.setVibrationEnabled(false);

        // Every message the document experience can show is forced to portrait orientation.
        final CaptureMessage.KUIMessageOrientation msgOrientation = CaptureMessage.KUIMessageOrientation.PORTRAIT;
        documentExperience.getUserInstructionMessage().setOrientation(msgOrientation);
        documentExperience.getZoomInMessage().setOrientation(msgOrientation);
        documentExperience.getHoldSteadyMessage().setOrientation(msgOrientation);
        documentExperience.getCenterMessage().setOrientation(msgOrientation);
        documentExperience.getCapturedMessage().setOrientation(msgOrientation);
        documentExperience.getZoomOutMessage().setOrientation(msgOrientation);
        documentExperience.getHoldParallelMessage().setOrientation(msgOrientation);
        documentExperience.getRotateMessage().setOrientation(msgOrientation);
        documentExperience.getTutorialDismissMessage().setOrientation(msgOrientation);
        documentExperience.takePicture();
    }

    /**
     * Sets up front-camera selfie capture with its own aspect ratio and padding; the blink prompt
     * is restyled as plain white text with no icons or background.
     */
    private void startSelfieCapture() {
        hintContainer.setVisibility(View.GONE);
        final SelfieDetectionSettings detectionSettings = new SelfieDetectionSettings();
        final SelfieCaptureExperienceCriteriaHolder criteriaHolder = new SelfieCaptureExperienceCriteriaHolder();

        detectionSettings.setTargetFrameAspectRatio(1.3);
        detectionSettings.setTargetFramePaddingPercent(15.0);
        criteriaHolder.setDetectionSettings(detectionSettings);

        selfieExperience = new SelfieCaptureExperience(captureView, criteriaHolder);
        captureView.setCameraType(CameraType.FRONT_CAMERA);
        selfieExperience.setOuterViewFinderColor(ContextCompat.getColor(this, CaptureColors.outerColor));
        selfieExperience.setFrameColor(ContextCompat.getColor(this, CaptureColors.frameColor));
        selfieExperience.addOnImageCapturedListener(imageCapturedListener);
        selfieExperience.setVibrationEnabled(false);
        final CaptureMessage blinkMsg = selfieExperience.getBlinkMessage();

        blinkMsg.setMessage("Blink Once");
        blinkMsg.setMessageIcons(null);
        blinkMsg.setBackgroundColor(Color.TRANSPARENT);
        blinkMsg.setTextColor(Color.WHITE);
        selfieExperience.setBlinkMessage(blinkMsg);
        selfieExperience.takePicture();
    }

    /**
     * Rebuilds an Image from the stored bitmap and passes the same object both to the review
     * control and to the processor, so the raw picture is visible while processing runs.
     */
    private void processStoredImage() {
        final Image image = new Image(imageStorage.getImage("unprocessedImage"));
        showCapturedImage(image);
        startProcessing(image);
    }

    /**
     * Picks the larger of the two preview-to-view ratios so the scaled preview fits inside the
     * view on both axes, then derives padding offsets; e.g. preview 1080x1920 in a 720x1280 view
     * gives scale 1.5, scaled 720x1280, and with padding 10 offsets 7*10 = 70 and 12*10 = 120.
     */
    private void computeScale() {
        final float widthScale = (float) captureView.getImagePreviewWidth() / captureView.getMeasuredWidth();
        final float heightScale = (float) captureView.getImagePreviewHeight() / captureView.getMeasuredHeight();
        previewScale = widthScale < heightScale ? heightScale : widthScale;
        scaledWidth = (int) (captureView.getImagePreviewWidth() / previewScale);
        scaledHeight = (int) (captureView.getImagePreviewHeight() / previewScale);

        final int targetFramePadding = (int) documentExperience.getCaptureCriteria().getDetectionSettings().getTargetFramePaddingPercent();
        frameOffsetX = scaledWidth / 100 * targetFramePadding;
        frameOffsetY = scaledHeight / 100 * targetFramePadding;
    }

    /**
     * Sizes the guide frame in portrait terms, where frameHeight is the horizontal extent and
     * frameWidth the vertical one, then places the instruction text in the gap below the frame;
     * with the numbers above, 70 < 120 gives frameHeight 580, frameWidth 820, offsetY 230, and the
     * text starts at y 1050.
     */
    private void updateGuideFrame() {
        computeScale();
        int frameWidth;
        int frameHeight;

        // Fit the target frame into the preview along the tighter dimension
        if (frameOffsetX < frameOffsetY) {
            frameHeight = scaledWidth - 2 * frameOffsetX;
            frameWidth = (int) (frameHeight * documentExperience.getCaptureCriteria().getDetectionSettings().getTargetFrameAspectRatio());
            frameOffsetY = (scaledHeight - frameWidth) / 2;

        } else {
            frameWidth = scaledHeight - 2 * frameOffsetY;
            frameHeight = (int) (frameWidth / documentExperience.getCaptureCriteria().getDetectionSettings().getTargetFrameAspectRatio());
            frameOffsetX = (scaledWidth - frameHeight) / 2;
        }

        if (captureType == CaptureType.DOCUMENT) {
            final CaptureMessage message = documentExperience.getUserInstructionMessage();
            message.setVisibility(true);
            message.setPosX(frameOffsetX);
            message.setWidth(frameHeight);
            message.setPosY(frameOffsetY + frameWidth);
            // The frame is centered vertically, so the gap below it equals frameOffsetY; 5 px are
            // kept as spacing.
            final int textHeight = frameOffsetY - 5;

            // Small gaps shrink the text to half the available height, e.g. a 30 px gap gives size
            // 15.
            if (textHeight < 36) {
                message.setTextSize((int) (textHeight / 2f));
            }

            message.setHeight(textHeight);
            documentExperience.setUserInstructionMessage(message);
        }
    }

    /**
     * Returns true and restores the live camera controls if the review control was showing;
     * returns false when already in preview, which lets onBackPressed fall through.
     */
    private boolean returnToPreview() {
        if (reviewControl.getVisibility() == View.VISIBLE) {
            captureButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            retakeButton.setVisibility(View.GONE);

            if (flashAvailable) {
                flashButton.setVisibility(View.VISIBLE);
                // A fresh off drawable is set and rebound because onFlashClicked tracks flash
                // state by comparing drawable identity.
                final Drawable flashOffDrawable = getResources().getDrawable(DrawableIds.flashOff);
                flashButton.setImageDrawable(flashOffDrawable);
                flashButton.setOnClickListener(view -> onFlashClicked(flashOffDrawable, view));
            }

            confirmLabel.setVisibility(View.GONE);
            captureView.setVisibility(View.VISIBLE);
            reviewControl.setVisibility(View.GONE);

            // DEFAULT is not listed, so for that type the hint stays visible after a retake.
            if (captureType == CaptureType.DOCUMENT || captureType == CaptureType.SELFIE || captureType == CaptureType.PHOTO_ID) {
                hintContainer.setVisibility(View.GONE);
            }

            return true;
        }

        return false;
    }

    /**
     * Uses the first entry of the resolution list the capture view reports.
     */
    private Size getPreviewResolution() {
        return captureView.getAllowableImageResolutions().get(0);
    }

    /**
     * Measures the status bar as the distance between the top of the visible display frame and the
     * top of the content view.
     */
    private int getStatusBarHeight() {
        final Rect rectangle = new Rect();
        final Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        int contentViewTop = window.findViewById(android.R.id.content).getTop();
        return Math.abs(contentViewTop - statusBarHeight);
    }

    /**
     * Saves the raw bitmap before anything else so onDestroy can reclaim it, then shows and
     * processes it.
     */
    private void storeCapturedImage(final ImageCapturedEvent event) {
        imageStorage.setImage(event.getImage().getImageBitmap(), "unprocessedImage");
        processStoredImage();
    }

    /**
     * Capture events are forwarded to the UI thread because the follow-up steps change view
     * visibility and show dialogs.
     */
    private void onImageCaptured(final ImageCapturedEvent event) {
        runOnUiThread(() -> storeCapturedImage(event));
    }

    /**
     * Marks the activity busy so back is ignored until showCapturedImage clears the flag.
     */
    private void onCaptureClicked(final View view) {
        isProcessing = true;
        captureView.forceTakePicture();
    }

    private void onCancelClicked(final View view) {
        // Cancel returns a result code without data; confirm uses a different code and attaches a
        // URI.
        setResult(19989);
        finish();
    }

    private void onRetakeClicked(final View view) {
        returnToPreview();
    }

    /**
     * Returns whatever the review control holds, which is the processed image once imageOut has
     * run and the raw one before that; DEFAULT captures are encoded as JPEG, all others as PNG.
     */
    private void onConfirmClicked(final View view) {
        final Intent intent = new Intent();
        intent.setData(BitmapUriProvider.getUriForBitmap(this, reviewControl.getImage().getImageBitmap(), captureType == CaptureType.DEFAULT ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG));
        setResult(17767, intent);
        finish();
    }

    private void onCloseClicked(final View view) {
        finish();
    }

    /**
     * The flash state is not stored separately: the exact off drawable instance means off, and any
     * other drawable means torch is on.
     */
    private void onFlashClicked(final Drawable flashOffDrawable, final View view) {
        if (flashButton.getDrawable() == flashOffDrawable) {
            captureView.setFlash(Flash.TORCH);
            flashButton.setImageDrawable(AppCompatResources.getDrawable(this, DrawableIds.flashOn));
        } else {
            captureView.setFlash(Flash.OFF);
            flashButton.setImageDrawable(flashOffDrawable);
        }
    }

    // interface implementations
    @Override
    public void imageOut(final ImageProcessor.ImageOutEvent e) {
        // Unregisters and releases the raw image's bitmap before putting the processed image in
        // its place; the dialog is dismissed even if that display fails.
        isProcessing = false;
        imageProcessor.removeImageOutEventListener(this);
        final Image image = reviewControl.getImage();

        if (image != null) {
            image.imageClearBitmap();
        }

        try {
            reviewControl.setImage(e.getImage());
        } catch (final KmcException ex) {
            Log.e(TAG, "Exception", ex);
            Toast.makeText(this, "Unable to show the captured image", Toast.LENGTH_LONG).show();
        }

        progressDialog.dismiss();
    }

    // activity lifecycles
    @Override
    public void onBackPressed() {
        // Back first leaves the review state; in preview it closes the activity only when no
        // capture or processing is in progress.
        if (!returnToPreview() && !isProcessing) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context and license are set before setupViews so the SDK objects created there are built
        // after both are in place.
        AppContextProvider.setContext(getApplicationContext());
        Licensing.setMobileSDKLicense("YOUR_MOBILE_SDK_LICENSE");
        setupViews();
        // The dialog is created after setupViews because it is first needed in startProcessing,
        // after a capture.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        // Back can dismiss the dialog, but a touch outside it cannot.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Tears down in order: stop listening for processing results, close the dialog, recycle the
     * stored raw bitmap, then detach and destroy whichever capture experience was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (imageProcessor != null) {
            imageProcessor.removeImageOutEventListener(this);
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        try {
            // The NullPointerException catch covers the case where no bitmap is held, such as when
            // the screen closes before any capture.
            final Bitmap image = imageStorage.removeImage("unprocessedImage");
            image.recycle();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Only the experience matching the capture type was created, so the other two fields are
        // still null here.
        if (fixedAspectExperience != null) {
            fixedAspectExperience.removeOnImageCapturedListener(imageCapturedListener);
            fixedAspectExperience.destroy();
        }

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
