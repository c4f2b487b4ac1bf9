/*
 * Fetches a card's PIN image, decodes it to a Bitmap, and limits how long it stays in memory with
 * two CountDownTimers. The loaded timer (30 s) and the viewed timer (10 s) each set their flag
 * LiveData to true when they finish, then recycle and clear pinImage. startViewedTimer cancels the
 * loaded timer so the viewed countdown takes over. resetTimers clears both flags and timers for a
 * new reveal, and stopFinishedTimers ends a running countdown at once. A bitmap that arrives after
 * either flag is already true is recycled instead of stored.
 */
package ie.calronia.ptsbandroid.features.managecardsandpins.ui.viewmodels

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ie.calronia.ptsbandroid.base.utils.Logger
import ie.calronia.ptsbandroid.features.managecardsandpins.data.repos.ManageCardsRepo
import ie.calronia.ptsbandroid.resource.ResourceLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

class ViewCardPinMaskedViewModel(val repo: ManageCardsRepo) : ViewModel() {

    val pinResponse = ResourceLiveData<ResponseBody>()
    /**
     * Set only on the main thread after decoding, and nulled when either timer finishes.
     */
    var pinImage: Bitmap? = null

    private val viewedFlag = MutableLiveData<Boolean>()
    val viewedState: LiveData<Boolean> get() = viewedFlag
    private var viewedTimerRunning = false
    private val viewedTimer =
        object : CountDownTimer(VIEWED_TIMEOUT_MS, VIEWED_TIMEOUT_MS) {
            override fun onFinish() {
                Logger.log(this, "Viewed Timer finished")
                viewedFlag.value = true
                pinImage?.recycle()
                pinImage = null
            }

            override fun onTick(millisUntilFinished: Long) {
                Logger.log(this, "Viewed Timer time til finished:$millisUntilFinished")
            }
        }

    private val loadedFlag = MutableLiveData<Boolean>()
    val loadedState: LiveData<Boolean> get() = loadedFlag
    private var loadedTimerRunning = false
    private val loadedTimer =
        object : CountDownTimer(LOADED_TIMEOUT_MS, LOADED_TIMEOUT_MS) {
            override fun onFinish() {
                Logger.log(this, "Loaded Timer finished")
                loadedFlag.value = true
                pinImage?.recycle()
                pinImage = null
            }

            override fun onTick(millisUntilFinished: Long) {
                Logger.log(this, "Loaded Timer time til finished:$millisUntilFinished")
            }
        }

    fun loadCardPinImage(source: String, destination: String, cardId: String) {
        pinResponse.postLoading()
        viewModelScope.launch(Dispatchers.IO) {

            val responseBody = repo.getPinImage(source, destination, cardId)
            if (responseBody != null) {
                pinResponse.postSuccess(responseBody)
                // use closes the response body once the stream is decoded, and decodeStream
                // returns null if the bytes are not an image.
                val bitmap = responseBody.use {
                    val inputStream = responseBody.byteStream()
                    BitmapFactory.decodeStream(inputStream)
                }
                withContext(Dispatchers.Main) {
                    // Switches to Main because LiveData.value is set and read there. If either
                    // timer has already finished, the late bitmap is recycled rather than kept.
                    if (viewedFlag.value == true || loadedFlag.value == true) {
                        bitmap?.recycle()
                    } else {
                        pinImage = bitmap
                    }
                }
            } else {
                pinResponse.postError(null) //ie failed
            }
        }
    }

    /**
     * Finishes the viewed countdown early if it is running and unfinished, then returns. The
     * loaded timer is only forced when the viewed one is not running or is already done.
     */
    fun stopFinishedTimers() {
        //viewed takes president
        if (viewedTimerRunning) {
            if (viewedFlag.value == null || viewedFlag.value == false) {
                viewedTimer.cancel()
                viewedTimer.onFinish() //make sure cleans and clears any images
                return
            }
        }
        if (loadedTimerRunning) {
            if (loadedFlag.value == null || loadedFlag.value == false) {
                loadedTimer.cancel()
                loadedTimer.onFinish()
            }
        }
    }

    fun resetTimers() {
        viewedFlag.value = false
        viewedTimerRunning = false
        viewedTimer.cancel()

        loadedFlag.value = false
        loadedTimerRunning = false
        loadedTimer.cancel()
    }

    override fun onCleared() {
        viewedTimer.cancel()
        loadedTimer.cancel()
        super.onCleared()
    }

    fun startLoadedTimer() {
        if (!loadedTimerRunning) {
            loadedTimer.start()
            loadedTimerRunning = true
        }
    }

    fun startViewedTimer() {
        if (!viewedTimerRunning) {
            viewedTimer.start()
            viewedTimerRunning = true
            // loadedTimerRunning stays true after this cancel, so startLoadedTimer will not
            // restart it until resetTimers runs.
            loadedTimer.cancel()
        }
    }

    companion object {
        /**
         * 30 * 1000 = 30000 ms. Each timer also uses its timeout as its tick interval.
         */
        private val LOADED_TIMEOUT_MS: Long = 30 * 1000
        private val VIEWED_TIMEOUT_MS: Long = 10 * 1000
    }
}
