/*
 * Generic callback that reports an item through one of two outcomes, accept or reject.
 */
package ie.calronia.ptsbandroid.accounts.adapter;

public interface ResultCallback<T> {
    void onAccept(T transaction);

    void onReject(T transaction);
}
