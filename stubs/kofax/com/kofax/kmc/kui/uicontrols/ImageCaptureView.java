/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): its camera view, here a
 * plain view over the device camera (android.hardware.Camera): a preview surface, the camera's flash
 * modes and picture resolutions, and still pictures (or preview frames) handed to the capture
 * experiences attached to the view. Only the members this app calls, plus the hook the stand-in's
 * experiences use.
 */
package com.kofax.kmc.kui.uicontrols;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.kofax.kmc.ken.engines.data.Image;
import com.kofax.kmc.kui.uicontrols.data.CameraType;
import com.kofax.kmc.kui.uicontrols.data.Flash;
import com.kofax.kmc.kui.uicontrols.data.GpsUsageLimits;
import com.kofax.kmc.kut.utilities.Size;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows the camera preview. The camera opens when the view is attached to a window (then the
 * {@link CameraInitializationListener}s hear of it) and is released when the view is detached; the
 * preview runs while the view's surface exists. Settings made before the camera opens are applied
 * when it does.
 */
@SuppressWarnings("deprecation") // android.hardware.Camera: deprecated, and the plainest camera API
public class ImageCaptureView extends FrameLayout {
    private static final String TAG = "ImageCaptureView";

    /**
     * What a capture experience hangs on the view: the guidance drawn over the preview and the
     * pictures the view takes.
     */
    public interface Attachment {
        void drawGuidance(Canvas canvas, int width, int height);

        void onPictureTaken(Image image);

        /**
         * @return true when pictures are to be taken only after the camera has focused
         */
        boolean isFocusRequired();
    }

    private final SurfaceView preview;
    private final List<Attachment> attachments = new CopyOnWriteArrayList<>();
    private final List<CameraInitializationListener> initializationListeners = new CopyOnWriteArrayList<>();
    private final List<PreviewCallbackListener> previewListeners = new CopyOnWriteArrayList<>();
    private CameraType cameraType = CameraType.BACK_CAMERA;
    private Flash flash = Flash.OFF;
    private GpsUsageLimits gpsUsage;
    private boolean useVideoFrame;
    private Size imageResolution;
    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    private boolean surfaceReady;
    private boolean previewing;
    private boolean takingPicture;
    private byte[] lastPreviewFrame;

    public ImageCaptureView(Context context) {
        this(context, null);
    }

    public ImageCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
                stopPreview();
            }
        });
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Hangs a capture experience's guidance and picture handling on this view.
     */
    public void attach(Attachment attachment) {
        attachments.add(attachment);
        invalidate();
    }

    public void detach(Attachment attachment) {
        attachments.remove(attachment);
        invalidate();
    }

    public void addCameraInitializationListener(CameraInitializationListener listener) {
        initializationListeners.add(listener);
    }

    public void addPreviewCallbackListener(PreviewCallbackListener listener) {
        previewListeners.add(listener);
    }

    public void removePreviewCallbackListener(PreviewCallbackListener listener) {
        previewListeners.remove(listener);
    }

    /**
     * Picks the device camera facing that way; an open camera is swapped for it.
     */
    public void setCameraType(CameraType cameraType) {
        if (this.cameraType == cameraType) {
            return;
        }
        this.cameraType = cameraType;
        if (camera != null) {
            releaseCamera();
            openCamera();
        }
    }

    /**
     * @return whether the open camera offers that flash mode; false while no camera is open
     */
    public boolean isFlashSupported(Flash flash) {
        return camera != null && contains(camera.getParameters().getSupportedFlashModes(), flashMode(flash));
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
        applyParameters();
    }

    /**
     * @return the open camera's picture resolutions; empty while no camera is open
     */
    public List<Size> getAllowableImageResolutions() {
        final List<Size> resolutions = new ArrayList<>();
        if (camera != null) {
            final List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    resolutions.add(new Size(size.width, size.height));
                }
            }
        }
        return resolutions;
    }

    /**
     * The resolution of the still pictures, one of {@link #getAllowableImageResolutions()}.
     */
    public void setImageResolution(Size resolution) {
        imageResolution = resolution;
        applyParameters();
    }

    /**
     * Whether still pictures carry the device's location: NEVER_USE strips it.
     */
    public void setGpsUsage(GpsUsageLimits gpsUsage) {
        this.gpsUsage = gpsUsage;
        applyParameters();
    }

    /**
     * True takes pictures from the latest preview frame instead of the camera's still picture.
     */
    public void setUseVideoFrame(boolean useVideoFrame) {
        this.useVideoFrame = useVideoFrame;
    }

    /**
     * @return the camera's preview width in pixels as the sensor delivers it; 0 while no camera is
     *         open
     */
    public int getImagePreviewWidth() {
        return camera == null ? 0 : camera.getParameters().getPreviewSize().width;
    }

    public int getImagePreviewHeight() {
        return camera == null ? 0 : camera.getParameters().getPreviewSize().height;
    }

    /**
     * Takes a picture now and hands it to the attached experiences: a still picture (after focusing,
     * when an experience asks for it and the camera can) or, with {@link #setUseVideoFrame} or when
     * the camera gives no readable still picture, the latest preview frame. Without an open camera
     * (a device with none) the picture is the blank preview, the view's size, so the capture still
     * goes on to the licensed steps that refuse it.
     */
    public void forceTakePicture() {
        if (camera == null) {
            Log.w(TAG, "No camera is open: the picture is the blank preview");
            deliver(Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888));
            return;
        }
        if (useVideoFrame) {
            deliver(previewFrameBitmap());
            return;
        }
        if (takingPicture) {
            return;
        }
        takingPicture = true;
        final List<String> focusModes = camera.getParameters().getSupportedFocusModes();
        if (previewing && isFocusRequired() && contains(focusModes, Camera.Parameters.FOCUS_MODE_AUTO)) {
            camera.autoFocus((focused, focusedCamera) -> takeStillPicture());
        } else {
            takeStillPicture();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        openCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        releaseCamera();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Attachment attachment : attachments) {
            attachment.drawGuidance(canvas, getWidth(), getHeight());
        }
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        final int facing = cameraType == CameraType.FRONT_CAMERA
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            final Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                try {
                    camera = Camera.open(id);
                } catch (RuntimeException e) {
                    Log.w(TAG, "Camera " + id + " could not be opened", e);
                    return;
                }
                cameraInfo = info;
                break;
            }
        }
        if (camera == null) {
            Log.w(TAG, "This device has no camera of type " + cameraType);
            return;
        }
        camera.setDisplayOrientation(previewRotation());
        applyParameters();
        startPreview();
        final CameraInitializationEvent event = new CameraInitializationEvent(this);
        for (CameraInitializationListener listener : initializationListeners) {
            listener.onCameraInitialized(event);
        }
    }

    private void releaseCamera() {
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
            cameraInfo = null;
        }
        takingPicture = false;
        lastPreviewFrame = null;
    }

    private void startPreview() {
        if (camera == null || !surfaceReady || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(preview.getHolder());
        } catch (IOException e) {
            Log.w(TAG, "The preview surface could not be used", e);
            return;
        }
        camera.setPreviewCallback((data, previewCamera) -> onPreviewFrame(data));
        camera.startPreview();
        previewing = true;
    }

    private void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
        previewing = false;
    }

    private void onPreviewFrame(byte[] data) {
        lastPreviewFrame = data;
        final PreviewFrameEvent event = new PreviewFrameEvent(this);
        for (PreviewCallbackListener listener : previewListeners) {
            listener.onPreviewFrame(event);
        }
    }

    private void applyParameters() {
        if (camera == null) {
            return;
        }
        final Camera.Parameters parameters = camera.getParameters();
        if (imageResolution != null) {
            parameters.setPictureSize(imageResolution.getWidth(), imageResolution.getHeight());
        }
        if (contains(parameters.getSupportedFlashModes(), flashMode(flash))) {
            parameters.setFlashMode(flashMode(flash));
        }
        if (gpsUsage == GpsUsageLimits.NEVER_USE) {
            parameters.removeGpsData();
        }
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.w(TAG, "The camera refused its settings", e);
        }
    }

    private boolean isFocusRequired() {
        for (Attachment attachment : attachments) {
            if (attachment.isFocusRequired()) {
                return true;
            }
        }
        return false;
    }

    private void takeStillPicture() {
        if (camera == null) {
            takingPicture = false;
            return;
        }
        camera.takePicture(null, null, (data, pictureCamera) -> {
            takingPicture = false;
            // Taking a still picture stops the preview; it runs on for the next one.
            previewing = false;
            startPreview();
            final Bitmap still = data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            // A camera that hands back no readable still picture gets the latest preview frame
            // taken instead.
            deliver(still != null ? still : previewFrameBitmap());
        });
    }

    /**
     * The latest preview frame as a picture. Frames come as NV21 (the preview format every camera
     * offers and the default): a full-size luma plane, then interleaved V and U at half size.
     */
    private Bitmap previewFrameBitmap() {
        final byte[] frame = lastPreviewFrame;
        final Camera.Parameters parameters = camera.getParameters();
        if (frame == null || parameters.getPreviewFormat() != ImageFormat.NV21) {
            return null;
        }
        final int width = parameters.getPreviewSize().width;
        final int height = parameters.getPreviewSize().height;
        final int[] pixels = new int[width * height];
        for (int row = 0; row < height; row++) {
            final int chroma = width * height + (row / 2) * width;
            for (int column = 0; column < width; column++) {
                final int y = Math.max(0, (frame[row * width + column] & 0xff) - 16);
                final int v = (frame[chroma + (column & ~1)] & 0xff) - 128;
                final int u = (frame[chroma + (column & ~1) + 1] & 0xff) - 128;
                // BT.601 video-range YUV to RGB.
                final int red = clamp(1.164f * y + 1.596f * v);
                final int green = clamp(1.164f * y - 0.813f * v - 0.391f * u);
                final int blue = clamp(1.164f * y + 2.018f * u);
                pixels[row * width + column] = Color.rgb(red, green, blue);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /**
     * Turns the sensor's picture upright for the current display rotation and hands it to the
     * attached experiences.
     */
    private void deliver(Bitmap picture) {
        if (picture == null) {
            Log.w(TAG, "The camera gave no picture");
            return;
        }
        final int rotation = pictureRotation();
        if (rotation != 0) {
            final Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            final Bitmap upright = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
            if (upright != picture) {
                picture.recycle();
            }
            picture = upright;
        }
        final Image image = new Image(picture);
        for (Attachment attachment : attachments) {
            attachment.onPictureTaken(image);
        }
    }

    private int displayRotationDegrees() {
        final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Surface.ROTATION_0 .. ROTATION_270 are 0 .. 3.
        return windowManager.getDefaultDisplay().getRotation() * 90;
    }

    /**
     * Rotation of the preview on screen. The front camera's preview is mirrored, so its rotation is
     * turned the other way.
     */
    private int previewRotation() {
        final int degrees = displayRotationDegrees();
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (cameraInfo.orientation + degrees) % 360) % 360;
        }
        return (cameraInfo.orientation - degrees + 360) % 360;
    }

    /**
     * Rotation that turns a picture in the sensor's orientation upright.
     */
    private int pictureRotation() {
        if (cameraInfo == null) {
            return 0;
        }
        final int degrees = displayRotationDegrees();
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (cameraInfo.orientation + degrees) % 360;
        }
        return (cameraInfo.orientation - degrees + 360) % 360;
    }

    private static String flashMode(Flash flash) {
        return flash == Flash.TORCH ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
    }

    private static boolean contains(List<String> modes, String mode) {
        return modes != null && modes.contains(mode);
    }
}
