package ie.calronia.ptsbandroid.listeners2;

/**
 * Generic callback which doesn't return values.
 */

public interface ActionCallback {
    /**
     * Invoked with no arguments; implementations hand nothing back to the caller.
     */
    void onAction();
}
