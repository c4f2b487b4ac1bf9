/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): its licence check. Only
 * the members this app calls. The stand-in has no licence issuer to validate a licence against, so
 * it refuses every licence, and every licensed feature of the SDK (image review, image processing)
 * ends at this check with a KmcException.
 */
package com.kofax.kmc.kut.utilities;

import android.util.Log;

import com.kofax.kmc.kut.utilities.error.KmcException;

/**
 * The Mobile SDK licence. A licence is refused whatever its text, so the SDK stays unlicensed.
 */
public final class Licensing {
    private static final String TAG = "Licensing";
    private static boolean licenseOffered;

    private Licensing() {
    }

    /**
     * Offers a licence to the SDK. The stand-in refuses it: the refusal is logged, and the licensed
     * calls that follow throw.
     */
    public static void setMobileSDKLicense(String license) {
        licenseOffered = true;
        Log.w(TAG, "Mobile SDK licence refused (" + (license == null ? 0 : license.length())
                + " characters): licensed capture features will not run");
    }

    /**
     * Checks the licence before a licensed feature runs. No licence is ever accepted, so this always
     * throws.
     *
     * @param feature the feature asking, named in the exception
     */
    public static void requireLicense(String feature) throws KmcException {
        throw new KmcException((licenseOffered ? "Mobile SDK licence refused: " : "No Mobile SDK licence set: ")
                + feature + " is not available");
    }
}
