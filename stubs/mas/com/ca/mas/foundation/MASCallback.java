/*
 * Stand-in for the CA Mobile App Services (MAS) auth SDK (not served by any registry): only the
 * members this app calls.
 */
package com.ca.mas.foundation;

/**
 * Receives the outcome of an asynchronous MAS call: exactly one of {@link #onSuccess} or
 * {@link #onError} is called once per call.
 *
 * @param <T> the result type, e.g. {@code MASResponse<JSONObject>} for {@link MAS#invoke} or
 *            {@link MASUser} for {@link MASUser#login}
 */
public abstract class MASCallback<T> {

    /**
     * Called with the result of a successful call.
     *
     * @param result the result, which may be null (e.g. for a logout)
     */
    public abstract void onSuccess(T result);

    /**
     * Called when the call failed. The error is a {@link MASException} whose cause tells what
     * went wrong (an HTTP error, a gateway refusal or an I/O failure).
     *
     * @param e the failure
     */
    public abstract void onError(Throwable e);
}
