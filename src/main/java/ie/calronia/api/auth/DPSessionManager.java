/*
 * A bound and started service that tracks user inactivity for a session. Each start or user
 * interaction restarts two main-thread timers: a warning after 260 seconds and a timeout after 300
 * seconds. It also reschedules a JobScheduler job that runs DPLogoutJobService after at least 300
 * seconds, which can fire while the app is in the background. The timeout posts
 * SessionTimeoutEvent and stops the service; a static flag, read through the companion, records
 * whether the service is running.
 */
package ie.calronia.api.auth;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.bus.EventBus;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.squareup.otto.Subscribe;

import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.toggle.ToggleHelper;

import java.util.Arrays;

public final class DPSessionManager extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IBinder binder = new LocalBinder();

    /**
     * Fires 40 seconds before the timeout task so the user can be warned; it cancels the
     * background job, while the in-process timeout stays pending to end the session.
     */
    private final Runnable inactivityWarningTask = new Runnable() {
        @Override
        public void run() {
            Logger.info(this, "DP Session user inactivity warning.");
            EventBus.getBus().post(new InactivityWarningEvent());

            DPSessionManager.this.handler.removeCallbacks(this);
            cancelBackgroundJob();
        }
    };

    private final Runnable inactivityTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Logger.info(this, "DP Session has timed out due to user inactivity.");
            EventBus.getBus().post(new SessionTimeoutEvent());
            DPSessionManager.this.stopSelf();
        }
    };

    /**
     * Resets the inactivity timer
     */
    public final void resetInactivityTimer() {
        // Clearing all callbacks first keeps only one warning and one timeout pending; without it,
        // each interaction would add another pair.
        this.handler.removeCallbacksAndMessages(null);
        Logger.debug(this, "DP Session - Resetting Inactivity timer" );
        this.handler.postDelayed(inactivityWarningTask, 260000L);
        this.handler.postDelayed(inactivityTimeoutTask, 300000L);
    }

    /**
     * Schedules a background job that triggers a logout event
     */
    public final void scheduleBackgroundJob() {
        // Cancelling first keeps a single pending job with id 1001; cancelBackgroundJob uses the
        // same id, so the two must stay equal.
        cancelBackgroundJob();

        ComponentName jobService = new ComponentName(this, DPLogoutJobService.class);
        JobInfo jobInfo = new JobInfo.Builder(1001, jobService)
                .setMinimumLatency(300000L)
                .build();
        getSystemService(JobScheduler.class).schedule(jobInfo);

        Logger.info(this, "DP Session - Resetting Background Timer");
    }

    /**
     * Cancels the background task
     */
    public final void cancelBackgroundJob() {
        Logger.info(this, "DP Session - Cancelling background Job");
        getSystemService(JobScheduler.class).cancel(1001);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getBus().register(this);
        new FirebaseJobDispatcher(new GooglePlayDriver(this));
    }

    @Override
    public void onDestroy() {
        Logger.info(this, "DP Session Manager destroyed");
        EventBus.getBus().unregister(this);
        // Dropping pending callbacks stops a timer from firing after the service is destroyed.
        this.handler.removeCallbacksAndMessages(null);
        running = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        String format = String.format("DP Session Manager started: %s", Arrays.copyOf(new Object[]{this}, 1));
        Logger.info(this, format);

        running = true;

        this.resetInactivityTimer();
        this.scheduleBackgroundJob();
        System.currentTimeMillis();

        // With START_NOT_STICKY, the system does not recreate the service on its own if the
        // process is killed.
        return START_NOT_STICKY;
    }

    /**
     * [Subscribe] Acknowledges user input
     */
    @Subscribe
    public final void onUserInteraction(final ToggleHelper event) {
        System.currentTimeMillis();
        // Otto calls this for each ToggleHelper posted on the bus while the service is registered,
        // restarting both timers and the background job.
        resetInactivityTimer();
        scheduleBackgroundJob();
    }

    public static final SessionManagerCompanion companion = new SessionManagerCompanion();

    public static final class SessionManagerCompanion {
        private SessionManagerCompanion() {
        }

        public final boolean isRunning() {
            return DPSessionManager.running;
        }
    }

    public final class LocalBinder extends Binder {

        public LocalBinder() {
        }

    }

    private static boolean running;

}
