/*
 * Stand-in for the Firebase JobDispatcher SDK (not served by any registry): only the members this
 * app calls.
 */
package com.firebase.jobdispatcher;

import android.app.job.JobScheduler;
import android.content.Context;

/**
 * The driver that carries a {@link FirebaseJobDispatcher}'s work out. This stand-in hands it on
 * to Android's {@link JobScheduler}, where a job with a given tag has the id
 * {@code tag.hashCode()}.
 */
public class GooglePlayDriver {

    private final Context context;

    /**
     * @param context the context whose {@link JobScheduler} runs the jobs
     */
    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    /**
     * Cancels the job with the given tag; nothing happens if there is none.
     *
     * @param tag the job's tag
     */
    void cancel(String tag) {
        context.getSystemService(JobScheduler.class).cancel(tag.hashCode());
    }
}
