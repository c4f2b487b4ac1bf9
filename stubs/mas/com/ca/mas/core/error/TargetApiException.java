/*
 * Stand-in for the CA Mobile App Services (MAS) auth SDK (not served by any registry): only the
 * members this app calls.
 */
package com.ca.mas.core.error;

import com.ca.mas.foundation.MASResponse;

/**
 * An HTTP error status from an API reached through the gateway. It is the cause of the
 * {@link com.ca.mas.foundation.MASException} given to the callback, and keeps the whole response
 * (status, headers, parsed body).
 */
public class TargetApiException extends Exception {

    private final MASResponse<?> response;

    /**
     * @param response the error response
     */
    public TargetApiException(MASResponse<?> response) {
        super("HTTP " + response.getResponseCode());
        this.response = response;
    }

    /**
     * @return the error response
     */
    public MASResponse<?> getResponse() {
        return response;
    }
}
