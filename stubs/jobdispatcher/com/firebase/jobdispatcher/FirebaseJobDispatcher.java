/*
 * Stand-in for the Firebase JobDispatcher SDK (not served by any registry): only the members this
 * app calls.
 */
package com.firebase.jobdispatcher;

/**
 * Schedules and cancels background jobs by tag through a driver.
 */
public class FirebaseJobDispatcher {

    private final GooglePlayDriver driver;

    /**
     * @param driver the driver that carries the jobs out
     */
    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    /**
     * Cancels the job with the given tag; nothing happens if there is none.
     *
     * @param tag the job's tag
     */
    public void cancel(String tag) {
        driver.cancel(tag);
    }
}
