/*
 * Keeps a logged-in session alive and ends it through timers. Three static Handlers run delayed
 * tasks. The activity timer posts an InactivityWarningEvent 240 s after the last reset. The
 * keep-alive timer sends a keep-alive request after 110 s, but only if the user interacted within
 * the last 240 s. The API-response timer posts a TimestampHolder 270 s after the last successful
 * response. A JobScheduler job with id 1002 runs LogoutJobService no sooner than 240 s after the
 * last reset. onCreate registers with the bus and a broadcast receiver and must run before
 * cancelBackgroundJob. onStartCommand and user interaction restart the timers, and a logged-out
 * status stops the service.
 */
package ie.calronia.ptsbandroid.services;

import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.ActionMovementsApi;
import app.api.services.ApiClient;
import app.api.services.LoginApi;
import app.bus.EventBus;

import ie.calronia.api.auth.InactivityWarningEvent;
import ie.calronia.api.models.events.ApiResponseReceivedEvent;
import ie.calronia.api.models.events.BackgroundTimeoutLogoutEvent;
import ie.calronia.api.models.events.LoggedInStatusChangedEvent;
import ie.calronia.api.models.requests.EmptyBodyRequest;
import ie.calronia.api.models.requests.LogoutRequest;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.toggle.ToggleHelper;
import ie.calronia.ptsbandroid.events.TimestampHolder;
import ie.calronia.ptsbandroid.overdraft.CreditCardForm;
import ie.calronia.ptsbandroid.overdraft.OverdraftApplication;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.stores.LookupStore;
import ie.calronia.ptsbandroid.welcome.AppInitializer;

public class SessionManager  extends Service {


    //Set the handlers and their messages and the timeout
    private static Handler apiResponseHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    private static Handler activityTimeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    /**
     * Being static, pending tasks on these handlers outlive a service instance unless they are
     * cancelled, which onDestroy does.
     */
    private static Handler keepAliveHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    // Execute method below if the configured timeout period has passed
    // Run the activity timeout handler through to set activity timer timed out
    private Runnable activityTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Logger.info(this, "Activity TIMEOUT. Posting InactivityAlertEvent");
            EventBus.getBus().post(new InactivityWarningEvent());
        }
    };
    /**
     * Set in onStartCommand and on every user interaction, and read by keepAliveTask. While it is
     * still 0, the elapsed time is huge and no keep-alive is sent.
     */
    private long lastInteractionTime;

    private Runnable apiResponseTask = new Runnable() {
        @Override
        public void run() {
            Logger.info(this, "apiResponseCallback ");
            EventBus.getBus().post(new TimestampHolder());
        }
    };

    /**
     * Handles the "SessionManager.INTENT_BACKGROUND_RECEIVER" action registered in onCreate by
     * logging out at once, without waiting for the scheduled job.
     */
    private BroadcastReceiver backgroundedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logoutOnBackgroundTimeout();
        }
    };

    /**
     * Assigned in onCreate. cancelBackgroundJob dereferences it, so the reset and cancel methods
     * that reach it must not run before onCreate.
     */
    FirebaseJobDispatcher jobDispatcher;
    private static String backgroundJobTag = "inactive_logout_job";

    static void keepAlive() {
        sendKeepAliveRequest();
    }

    /**
     * Performs the same steps as LogoutJobService.onStartJob: analytics error, logout call,
     * clearing the session and then the user data, and finally the bus event.
     */
    private void logoutOnBackgroundTimeout() {

        AnalyticsTracker.getInstance().trackError(getString(R.string.analytics_error_logout_timeout), "");
        LoginApi.logout(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_welcome_loggedout)), new LogoutRequest());
        AppInitializer.clearSession();
        AppInitializer.clearUserData();
        Logger.debug(this, "Session has timed out in the background.");
        EventBus.getBus().post(new BackgroundTimeoutLogoutEvent());

    }

    /**
     * Session id and token come from ApiClient's session manager, as in InactivityLogoutDialog.
     */
    private static void sendKeepAliveRequest() {
        int ResponseId = 7989;
        ActionMovementsApi.keepAlive(ApiClient.getSessionManager().getSessionId(), ApiClient.getSessionManager().getAuthToken(), new EmptyBodyRequest(), ResponseId);
    }

    /**
     * Clears the shared form, application and lookup singletons so the next session starts without
     * the previous user's data.
     */
    public void resetStaticData() {
        Logger.info(this, "RESETTING Static Data");
        CreditCardForm.resetInstance();
        OverdraftApplication.resetInstance();
        LookupStore.reset();
    }

    /**
     * Removing before posting keeps at most one pending task, so each 200 response pushes the
     * deadline a full 270 s forward.
     */
    public void resetApiResponseTimer() {
        apiResponseHandler.removeCallbacks(apiResponseTask);
        apiResponseHandler.postDelayed(apiResponseTask, 270000L);
        Logger.info(this, "RESETTING ApiResponse TIMER");
    }

    /**
     * Cancelling first keeps a single pending job. Each call moves the earliest logout to 240 s
     * after now; for example, an interaction at t=100 s moves it from t=240 s to t=340 s.
     */
    public void resetBackgroundTimer() {
        cancelBackgroundJob();
        ComponentName serviceName = new ComponentName(this, LogoutJobService.class);
        final JobInfo jobInfo = new JobInfo.Builder(1002, serviceName)
                .setMinimumLatency(240000L)
                .build();
        JobScheduler jobScheduler =
                getSystemService(JobScheduler.class);
        jobScheduler.schedule(jobInfo);
        Logger.info(this, "RESETTING Background TIMER");
    }

    public void resetKeepAliveTimer() {
        //If already running, cancel. Then start again
        keepAliveHandler.removeCallbacks(keepAliveTask);

        // Delay of 110000 ms, that is 110 s, before the keep-alive check runs.
        keepAliveHandler.postDelayed(keepAliveTask, 110000L);
        Logger.info(this, "RESETTING KeepAlive TIMER");
    }

    public void resetActivityTimer() {
        //If already running, cancel. Then start again
        activityTimeoutHandler.removeCallbacks(activityTimeoutTask);

        // Delay of 240000 ms, that is 4 minutes, without interaction before the inactivity warning
        // is posted.
        activityTimeoutHandler.postDelayed(activityTimeoutTask, 240000L);
        Logger.info(this, "RESETTING Activity TIMER");
    }

    public void cancelApiResponseTimer() {
        apiResponseHandler.removeCallbacks(apiResponseTask);
    }

    public void cancelActivityTimer() {
        activityTimeoutHandler.removeCallbacks(activityTimeoutTask);
    }

    public void cancelKeepAliveTimer() {
        keepAliveHandler.removeCallbacks(keepAliveTask);
    }

    /**
     * Cancels by tag in the dispatcher and by job id 1002 in JobScheduler, the id used in
     * resetBackgroundTimer.
     */
    public void cancelBackgroundJob() {
        Logger.info(this, "CANCELLING background Job");
        jobDispatcher.cancel(backgroundJobTag);
        // The background logout job is scheduled through JobScheduler, so it is cancelled there too
        getSystemService(JobScheduler.class).cancel(1002);
    }


    /**
     * The task does not re-arm itself; it is posted again only from onStartCommand or a 200 API
     * response. Example: an interaction 100 s ago gives 100000 < 240000, so a keep-alive is sent;
     * one 250 s ago skips it.
     */
    private Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            Logger.info(this, "Time since last user interaction:" + (System.currentTimeMillis() - lastInteractionTime));
            if (System.currentTimeMillis() - lastInteractionTime < 240000L)
                keepAlive();
        }
    };


    @Subscribe
    public void onApiResponseReceived(ApiResponseReceivedEvent event) {
        Logger.info(this, "ApiResponse Received. Code:" + event.getStatusCode());
        // Only a 200 status restarts the keep-alive and API-response timers. Any other code leaves
        // them running toward expiry.
        if (event.getStatusCode() == 200) {
            resetKeepAliveTimer();
            resetApiResponseTimer();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration makes the @Subscribe methods below receive bus events until onDestroy
        // unregisters.
        EventBus.getBus().register(this);
        final IntentFilter backgroundFilter = new IntentFilter();
        backgroundFilter.addAction("SessionManager.INTENT_BACKGROUND_RECEIVER");
        // From Android 13 a runtime receiver must declare its export state. RECEIVER_NOT_EXPORTED
        // accepts only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(backgroundedReceiver, backgroundFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(backgroundedReceiver, backgroundFilter);
        }
        jobDispatcher =
                new FirebaseJobDispatcher(new GooglePlayDriver(this));

    }

    @Override
    public void onDestroy() {
        // The background job is not cancelled here, so a pending logout job still runs after the
        // service is destroyed.
        EventBus.getBus().unregister(this);
        cancelActivityTimer();
        cancelKeepAliveTimer();
        cancelApiResponseTimer();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // it is caught and logged so destruction carries on.
        try {
            unregisterReceiver(backgroundedReceiver);
        } catch (IllegalArgumentException ex) {
            Logger.error(this, "stopBackgroundedTimer, backgroundedReceiver not registered, can not unregister");
        }
        super.onDestroy();
    }

    @Subscribe
    public void onLoggedInStatusChanged(LoggedInStatusChangedEvent loggedInStatusChangedEvent) {
        //If user logs out, stop the session manager
        if (!loggedInStatusChangedEvent.isLoggedIn()) {
            Logger.info(this, "Stopping session manager");
            cancelActivityTimer();
            cancelKeepAliveTimer();
            cancelBackgroundJob();

            resetStaticData();
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // All three timers restart on each start command. lastInteractionTime is set right after,
        // well before the keep-alive check first runs 110 s later.
        resetKeepAliveTimer();
        resetActivityTimer();
        resetBackgroundTimer();
        lastInteractionTime = System.currentTimeMillis();
        ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(1);
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Subscribe
    public void onUserInteraction(ToggleHelper helper) {
        Logger.info(this, "User interaction");
        lastInteractionTime = System.currentTimeMillis();
        resetActivityTimer();
        resetBackgroundTimer();
    }

}
