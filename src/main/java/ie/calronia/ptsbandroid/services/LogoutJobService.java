/*
 * Runs the background-timeout logout when the system job scheduler fires this job. It records an
 * analytics error, calls the logout API, clears the session and user data, and then posts a
 * BackgroundTimeoutLogoutEvent so listeners on the app bus can react.
 */
package ie.calronia.ptsbandroid.services;

import android.app.job.JobParameters;
import android.app.job.JobService;

import androidx.work.Configuration;

import com.nearform.ptsb.business24.R;

import app.api.services.LoginApi;
import app.bus.EventBus;

import ie.calronia.api.models.events.BackgroundTimeoutLogoutEvent;
import ie.calronia.api.models.requests.LogoutRequest;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.welcome.AppInitializer;

/**
 * JobService that handles the background timeout logout.
 */
public class LogoutJobService extends JobService {

    public LogoutJobService() {
        super();
        new Configuration.Builder()
                .setJobSchedulerJobIdRange(1000, 2000);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.debug(this, "****Job Run");
        AnalyticsTracker.getInstance().trackError(getString(R.string.analytics_error_logout_timeout), "");
        LoginApi.logout(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_welcome_loggedout)), new LogoutRequest());
        AppInitializer.clearSession();
        AppInitializer.clearUserData();
        Logger.debug(this, "Session has timed out in the background.");
        EventBus.getBus().post(new BackgroundTimeoutLogoutEvent());
        // Returning false tells JobScheduler that all the work finished inside this call, so no
        // jobFinished call is expected.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule the job if it is stopped early.
        return false;
    }
}
