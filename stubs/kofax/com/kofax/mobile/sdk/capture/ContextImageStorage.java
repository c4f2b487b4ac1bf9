/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): picture storage in the
 * application context set on AppContextProvider, as lossless PNG files in its cache folder. Only the
 * members this app calls.
 */
package com.kofax.mobile.sdk.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kofax.kmc.kut.utilities.AppContextProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps each picture as a file named after it, so it outlives the activity that stored it. Needs
 * {@link AppContextProvider#setContext} before the first call.
 */
public class ContextImageStorage implements IImageStorage {

    @Override
    public void setImage(Bitmap image, String name) {
        final File file = fileFor(name);
        try (OutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException("The picture " + name + " could not be stored", e);
        }
    }

    @Override
    public Bitmap getImage(String name) {
        final File file = fileFor(name);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new IllegalStateException("The picture " + name + " could not be read", e);
        }
    }

    @Override
    public Bitmap removeImage(String name) {
        final Bitmap image = getImage(name);
        fileFor(name).delete();
        return image;
    }

    private static File fileFor(String name) {
        final Context context = AppContextProvider.getContext();
        if (context == null) {
            throw new IllegalStateException("AppContextProvider.setContext has not been called");
        }
        final File folder = new File(context.getCacheDir(), "capture-images");
        folder.mkdirs();
        return new File(folder, name + ".png");
    }
}
