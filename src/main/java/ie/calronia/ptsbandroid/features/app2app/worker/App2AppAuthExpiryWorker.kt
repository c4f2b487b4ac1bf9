/*
 * Runs as a WorkManager coroutine job that only logs a debug line on the IO dispatcher and always
 * returns success, so it is never retried.
 */
package ie.calronia.ptsbandroid.features.app2app.worker

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class App2AppAuthExpiryWorker(
  appContext: Context,
  workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {
  override suspend fun doWork(): Result {
    withContext(Dispatchers.IO) { Log.d("Ptsb", "*= Auth Session Expiry Worker") }

    return Result.success()
  }
}
