/*
 * Stand-in for the CA Mobile App Services (MAS) auth SDK (not served by any registry): only the
 * members this app calls.
 */
package com.ca.mas.core.clientcredentials;

/**
 * A refusal of the app's client credentials by the gateway, with the HTTP status. The stand-in
 * sends no client-credentials request of its own, so it never raises this; callers test for it
 * beside the other causes of a {@link com.ca.mas.foundation.MASException}.
 */
public class ClientCredentialsServerException extends Exception {

    private final int status;

    /**
     * @param message the detail message
     * @param status the HTTP status
     */
    public ClientCredentialsServerException(String message, int status) {
        super(message);
        this.status = status;
    }

    /**
     * @return the HTTP status
     */
    public int getStatus() {
        return status;
    }
}
