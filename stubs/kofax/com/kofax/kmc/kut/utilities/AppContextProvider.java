/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): holds the application
 * context the SDK's helpers work in. Only the members this app calls.
 */
package com.kofax.kmc.kut.utilities;

import android.content.Context;

/**
 * The application context handed to the SDK before any capture starts. The image storage keeps its
 * files in this context's cache folder.
 */
public final class AppContextProvider {
    private static Context context;

    private AppContextProvider() {
    }

    /**
     * Keeps the application context of the given context, so no activity is held on to.
     */
    public static void setContext(Context context) {
        AppContextProvider.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * @return the context set by {@link #setContext}, or null before it was set
     */
    public static Context getContext() {
        return context;
    }
}
