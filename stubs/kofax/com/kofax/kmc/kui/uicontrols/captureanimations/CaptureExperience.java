/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): what the capture
 * experiences share. The class is the stand-in's own. An experience draws its guidance (the shaded
 * surroundings, the target frame and its current message) over an ImageCaptureView and hands the
 * pictures that view takes to its listeners. The stand-in carries no document or face detector, so
 * it never captures on its own: pictures come from ImageCaptureView.forceTakePicture().
 */
package com.kofax.kmc.kui.uicontrols.captureanimations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Vibrator;

import com.kofax.kmc.ken.engines.data.Image;
import com.kofax.kmc.ken.engines.data.TargetFrameSettings;
import com.kofax.kmc.kui.uicontrols.ImageCaptureView;
import com.kofax.kmc.kui.uicontrols.ImageCapturedEvent;
import com.kofax.kmc.kui.uicontrols.ImageCapturedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A capture experience on one view. It draws and delivers pictures once started, until destroyed.
 */
public abstract class CaptureExperience {
    private final ImageCaptureView view;
    private final List<ImageCapturedListener> listeners = new CopyOnWriteArrayList<>();
    private final Paint paint = new Paint();
    private final ImageCaptureView.Attachment attachment = new ImageCaptureView.Attachment() {
        @Override
        public void drawGuidance(Canvas canvas, int width, int height) {
            if (running) {
                draw(canvas, width, height);
            }
        }

        @Override
        public void onPictureTaken(Image image) {
            if (running) {
                deliver(image);
            }
        }

        @Override
        public boolean isFocusRequired() {
            return running && isFocusEnabled();
        }
    };
    private boolean running;
    private boolean vibrationEnabled = true;
    int outerViewFinderColor = Color.TRANSPARENT;
    int frameColor = Color.WHITE;
    int frameThickness = 4;

    CaptureExperience(ImageCaptureView view) {
        this.view = view;
        view.attach(attachment);
    }

    public void addOnImageCapturedListener(ImageCapturedListener listener) {
        listeners.add(listener);
    }

    public void removeOnImageCapturedListener(ImageCapturedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Whether the device vibrates when a picture is captured (on by default).
     */
    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }

    /**
     * Stops the experience and takes it off its view.
     */
    public void destroy() {
        running = false;
        listeners.clear();
        view.detach(attachment);
    }

    /**
     * Shows the guidance and delivers the view's pictures from now on.
     */
    void start() {
        running = true;
        view.invalidate();
    }

    void redraw() {
        view.invalidate();
    }

    abstract TargetFrameSettings frameSettings();

    /**
     * @return the message drawn with the frame, or null for none
     */
    abstract CaptureMessage currentMessage();

    boolean isFocusEnabled() {
        return false;
    }

    /**
     * Adds the frame's outline to the path: a rectangle, unless the experience frames otherwise.
     */
    void addFrameShape(Path path, RectF frame) {
        path.addRect(frame, Path.Direction.CW);
    }

    private void draw(Canvas canvas, int width, int height) {
        final RectF frame = targetFrame(frameSettings(), width, height);
        final Path frameShape = new Path();
        addFrameShape(frameShape, frame);

        final Path surroundings = new Path();
        surroundings.setFillType(Path.FillType.EVEN_ODD);
        surroundings.addRect(0, 0, width, height, Path.Direction.CW);
        addFrameShape(surroundings, frame);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(outerViewFinderColor);
        canvas.drawPath(surroundings, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(frameThickness);
        paint.setColor(frameColor);
        canvas.drawPath(frameShape, paint);

        final CaptureMessage message = currentMessage();
        if (message != null) {
            message.draw(canvas, frame, paint, view.getResources().getDisplayMetrics());
        }
    }

    private void deliver(Image image) {
        if (vibrationEnabled) {
            final Vibrator vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(100);
            }
        }
        final ImageCapturedEvent event = new ImageCapturedEvent(this, image);
        for (ImageCapturedListener listener : listeners) {
            listener.onImageCaptured(event);
        }
    }

    /**
     * The target frame in a view of that size: inset by the padding percent of each dimension, then
     * the largest centred shape of the aspect ratio with its long side along the view's long side.
     */
    static RectF targetFrame(TargetFrameSettings settings, int width, int height) {
        final double padding = settings.getTargetFramePaddingPercent() / 100;
        float frameWidth = (float) (width * (1 - 2 * padding));
        float frameHeight = (float) (height * (1 - 2 * padding));
        final double ratio = settings.getTargetFrameAspectRatio();
        if (ratio > 0) {
            if (width <= height) {
                final float longSide = (float) (frameWidth * ratio);
                if (longSide <= frameHeight) {
                    frameHeight = longSide;
                } else {
                    frameWidth = (float) (frameHeight / ratio);
                }
            } else {
                final float longSide = (float) (frameHeight * ratio);
                if (longSide <= frameWidth) {
                    frameWidth = longSide;
                } else {
                    frameHeight = (float) (frameWidth / ratio);
                }
            }
        }
        final float left = (width - frameWidth) / 2;
        final float top = (height - frameHeight) / 2;
        return new RectF(left, top, left + frameWidth, top + frameHeight);
    }
}
