/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): the checked exception its
 * licensed calls throw. Only the members this app uses.
 */
package com.kofax.kmc.kut.utilities.error;

/**
 * Thrown by the SDK's licensed calls (image review, image processing) when they cannot run.
 */
public class KmcException extends Exception {

    public KmcException(String message) {
        super(message);
    }
}
