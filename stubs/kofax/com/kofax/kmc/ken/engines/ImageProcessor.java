/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): its image processor
 * (cropping, deskewing, scaling a captured picture). Only the members this app calls. Processing is
 * a licensed feature and the stand-in's licence check refuses every licence, so processImage ends at
 * that check with a KmcException and no ImageOutEvent is ever sent.
 */
package com.kofax.kmc.ken.engines;

import com.kofax.kmc.ken.engines.data.Image;
import com.kofax.kmc.ken.engines.processing.ImageProcessorConfiguration;
import com.kofax.kmc.kut.utilities.Licensing;
import com.kofax.kmc.kut.utilities.error.KmcException;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Processes captured images; results go to the registered {@link ImageOutListener}s.
 */
public class ImageProcessor {

    /**
     * Receives each processed image.
     */
    public interface ImageOutListener {
        void imageOut(ImageOutEvent event);
    }

    /**
     * A processed image, sent by the processor that made it.
     */
    public static class ImageOutEvent extends EventObject {
        private final Image image;

        public ImageOutEvent(ImageProcessor source, Image image) {
            super(source);
            this.image = image;
        }

        public Image getImage() {
            return image;
        }
    }

    private final List<ImageOutListener> listeners = new CopyOnWriteArrayList<>();

    public void addImageOutEventListener(ImageOutListener listener) {
        listeners.add(listener);
    }

    public void removeImageOutEventListener(ImageOutListener listener) {
        listeners.remove(listener);
    }

    /**
     * Processes the image as the configuration says and sends the result to the listeners. The
     * licence check comes first and refuses, so this throws and the listeners hear nothing.
     *
     * @throws KmcException when the SDK's licence is refused (always, in the stand-in)
     */
    public void processImage(Image image, ImageProcessorConfiguration configuration) throws KmcException {
        Licensing.requireLicense("image processing");
    }
}
