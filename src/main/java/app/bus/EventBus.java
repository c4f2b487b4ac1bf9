/*
 * Holds one process-wide Otto bus whose post hops to the main thread when called from any other
 * thread, so code on background threads can post to it.
 */
package app.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

public class EventBus {
    private static final MainThreadBus bus = new MainThreadBus();

    public static Bus getBus() {
        return bus;
    }

    /** Bus that always delivers posted events on the main thread. */
    public static class MainThreadBus extends Bus {

        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The qualified super calls Bus.post directly, skipping this override's
                        // thread check.
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
