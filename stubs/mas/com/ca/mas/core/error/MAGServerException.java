/*
 * Stand-in for the CA Mobile App Services (MAS) auth SDK (not served by any registry): only the
 * members this app calls.
 */
package com.ca.mas.core.error;

/**
 * A refusal from the gateway itself (e.g. of a login), with the HTTP status and the gateway's
 * error code (from its {@code x-ca-err} header).
 */
public class MAGServerException extends Exception {

    private final int status;
    private final int errorCode;

    /**
     * @param message the detail message
     * @param status the HTTP status
     * @param errorCode the gateway's error code
     */
    public MAGServerException(String message, int status, int errorCode) {
        super(message);
        this.status = status;
        this.errorCode = errorCode;
    }

    /**
     * @return the HTTP status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @return the gateway's error code
     */
    public int getErrorCode() {
        return errorCode;
    }
}
