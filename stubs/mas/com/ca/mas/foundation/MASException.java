/*
 * Stand-in for the CA Mobile App Services (MAS) auth SDK (not served by any registry): only the
 * members this app calls.
 */
package com.ca.mas.foundation;

/**
 * The error handed to {@link MASCallback#onError}. Its direct cause is what went wrong: a
 * {@link com.ca.mas.core.error.TargetApiException} for an HTTP error from an API behind the
 * gateway, a {@link com.ca.mas.core.error.MAGServerException} for a refused login, or the
 * I/O exception of a failed connection (e.g. a {@link java.net.SocketTimeoutException}).
 */
public class MASException extends Exception {

    /**
     * Wraps a failure. The message is the cause's message, or the cause's text when it has none,
     * so it is never null.
     *
     * @param cause what went wrong
     */
    public MASException(Throwable cause) {
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
    }

    /**
     * Returns the innermost cause of this exception.
     *
     * @return the last throwable of the cause chain
     */
    public Throwable getRootCause() {
        Throwable root = this;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        return root;
    }
}
