/*
 * Runs when the scheduled background logout job fires: clears the stored session tokens and, if
 * clearing reports success, posts a background-timeout logout event.
 */
package ie.calronia.api.auth;

import android.app.job.JobParameters;
import android.app.job.JobService;

import welravo.repository.BaseDPRepository;
import app.bus.EventBus;

import ie.calronia.api.models.events.BackgroundTimeoutLogoutEvent;
import ie.calronia.ptsbandroid.base.utils.Logger;

public final class DPLogoutJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters job) {
        Logger.debug(this, "DP Session has timed out in the background.");

        if (BaseDPRepository.SessionHelper.clearTokens()) {
            EventBus.getBus().post(new BackgroundTimeoutLogoutEvent());
        }
        // Returning false tells JobScheduler the work finished synchronously, so jobFinished is
        // never needed.
        return false;
    }

    @Override
    public boolean onStopJob(final JobParameters job) {
        return false;
    }

}
