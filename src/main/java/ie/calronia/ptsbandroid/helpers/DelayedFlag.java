package ie.calronia.ptsbandroid.helpers;

import android.os.Handler;
import android.os.Looper;

/**
 * A guard against double taps: once {@link #expireNow()} is called the flag reads as expired, so
 * further taps are ignored, until the delay started by {@link #scheduleExpiry()} has passed and
 * the flag is fresh again.
 */
public class DelayedFlag {
    /** How long the flag stays expired after {@link #scheduleExpiry()}, in milliseconds. */
    private static final long DELAY_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean expired;

    public boolean isExpired() {
        return expired;
    }

    public void expireNow() {
        expired = true;
    }

    /**
     * Makes the flag fresh again after the delay.
     */
    public void scheduleExpiry() {
        handler.postDelayed(() -> expired = false, DELAY_MS);
    }
}
