/*
 * Runs the identity checks of an account application: captured images are read from file paths,
 * Base64-encoded on the IO dispatcher and sent through the repository, and each call's loading,
 * success or error state is posted to a ResourceLiveData the screen observes. Selfie checks follow
 * a stage that advanceStage moves from SELFIE_1 to SELFIE_2 to COMPLETE, and the stage picks the
 * event number sent with each selfie. A selfie response can carry the JWT that registerDevice
 * needs, so a selfie check or setAuthToken must come before registerDevice. registerDevice logs in
 * through MAS, registers the device and waits on a conflated channel fed both by the MAS callback
 * and by event-bus subscribers.
 */
package ie.calronia.ptsbandroid.account.login.viewmodel

import android.content.Context
import android.net.Uri
import android.provider.Settings
import android.util.Base64
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.network.ProgressRequestBody.ProgressListener
import app.api.services.DeviceRegistration
import app.bus.EventBus

import com.ca.mas.foundation.MAS
import com.ca.mas.foundation.MASCallback
import com.squareup.otto.Subscribe

import ie.calronia.api.auth.JwtToken
import ie.calronia.api.models.events.MagRegisterDeviceErrorEvent
import ie.calronia.api.models.events.MagRegisterDeviceSuccessEvent
import ie.calronia.api.models.general.servicemesh.SMCode
import ie.calronia.api.models.general.servicemesh.SMImageType
import ie.calronia.api.models.responses.servicemesh.SMAddressVerificationResponse
import ie.calronia.api.models.responses.servicemesh.SMDeviceRegistrationResponse
import ie.calronia.api.models.responses.servicemesh.SMIdVerificationResponse
import ie.calronia.api.models.responses.servicemesh.SMSelfieVerificationResponse
import ie.calronia.ptsbandroid.base.utils.BitmapUriProvider
import ie.calronia.ptsbandroid.resource.ResourceLiveData
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.features.application.account.data.repo.ApplicationRepository
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountApplicationIdvViewModel(private val repo: ApplicationRepository) : ViewModel() {

    /**
     * Selfie checks are only valid in SELFIE_1 or SELFIE_2; COMPLETE makes verifySelfieImage post
     * an error.
     */
    enum class VerificationStage { SELFIE_1, SELFIE_2, COMPLETE }

    /**
     * Outcome handed through registrationChannel; error stays null when isSuccessful is true.
     */
    data class ChannelResult (val isSuccessful: Boolean, var error: Throwable?)

    /**
     * Must be set through setSelfieUri before verifySelfieImage, otherwise that call posts a
     * NullPointerException as its error.
     */
    private var selfieUri: Uri? = null
    /**
     * Filled from a selfie response or setAuthToken; its "uid" claim is the login name used by
     * registerDevice.
     */
    private var authToken: JwtToken? = null
    /**
     * Passed to DeviceRegistration.registerDevice and exposed through getRequestCode.
     */
    private val repositoryRequestCode = 1924
    private val userIdKey = "uid"

    /**
     * The reset and advance methods swap these LiveData objects for new ones, so an observer
     * attached to the old object sees no later updates and must observe the new property value.
     */
    var stageLiveData = MutableLiveData<VerificationStage>()
        private set
    var completedState = MutableLiveData<Boolean>()
        private set
    var addressResult = ResourceLiveData<SMAddressVerificationResponse>()
        private set
    var idResult = ResourceLiveData<SMIdVerificationResponse>()
        private set
    var selfieResult = ResourceLiveData<SMSelfieVerificationResponse>()
        private set
    /**
     * Exposed only through getDeviceResult, for registerDevice outcomes.
     */
    private var deviceResult = ResourceLiveData<SMDeviceRegistrationResponse>()
    /**
     * CONFLATED keeps only the latest unreceived value, so trySend never suspends and a newer
     * result overwrites one not yet received.
     */
    private var registrationChannel = Channel<ChannelResult>(Channel.CONFLATED)

    private fun resetChannel() {
        // Needed because registerDevice closes the channel when it finishes, and a closed channel
        // would reject later sends and receives.
        registrationChannel = Channel(Channel.CONFLATED)
    }

    init {
        // setValue runs synchronously, so stage is SELFIE_1 as soon as the view model exists.
        stageLiveData.value = VerificationStage.SELFIE_1
    }

    /**
     * Reads the file at uri.path, not through a content resolver; a null path or read error is
     * caught and gives null, but an exception from getSize escapes to the caller's catch.
     */
    private fun readImageAsBase64(context: Context, uri: Uri): String? {
        val length = BitmapUriProvider.getSize(context, uri).toInt()
        val byteArrayOutputStream = ByteArrayOutputStream()
        try {
            var fileStream: FileInputStream? = null
            // on a read failure, null is returned
            try {
                fileStream = FileInputStream(File(uri.path!!))
                // The reported size only sets the buffer size; the loop reads until end of file
                // either way. For example, a size of 0 gives an 8192-byte buffer, and a 20000-byte
                // file then takes reads of 8192, 8192 and 3616 bytes.
                val bytes = ByteArray(if (length > 0) length else DEFAULT_BUFFER_SIZE)
                while (true) {
                    val bytesRead = fileStream.read(bytes)
                    if (bytesRead == -1) break
                    byteArrayOutputStream.write(bytes, 0, bytesRead)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            } finally {
                fileStream?.close()
            }
            // NO_WRAP yields a single line with no line breaks in the encoded text.
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP)
        } finally {
            byteArrayOutputStream.close()
        }
    }

    fun resetAddressResult() {
        addressResult = ResourceLiveData()
    }

    fun resetIdResult() {
        idResult = ResourceLiveData()
    }

    fun resetSelfieResult() {
        selfieResult = ResourceLiveData()
    }

    fun setAuthToken(newToken: JwtToken?) {
        authToken = newToken
    }

    fun setSelfieUri(uri: Uri?) {
        selfieUri = uri
    }

    fun verifyAddressDocument(context: Context, imageUri: Uri, type: SMImageType) {
        // Posted before the coroutine starts, so observers see loading before any result.
        addressResult.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val imageBase64 =
                    readImageAsBase64(context, imageUri) ?:
                    run {
                        addressResult.postError(Exception("Failed to encode image for upload"))
                        return@launch
                    }

                val result = repo.verifyAddressDocument(
                    imageBase64,
                    type,
                    object : ProgressListener {
                        override fun onProgress(progress: Long) {
                            Log.d("Ptsb", String.format("*= Upload Address Progress: %d", progress))
                        }
                    })
                // A null repository result throws here and is posted as an error by the catch
                // below.
                addressResult.postSuccess(result!!)
            } catch (e: Throwable) {
                e.printStackTrace()
                addressResult.postError(e)
                return@launch
            }
        }
    }

    /**
     * The back image is optional; a null imageBackUri simply gives a null back string.
     */
    fun verifyIdDocument(context: Context, imageFrontUri: Uri, imageBackUri: Uri?, type: String) {
        idResult.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                Log.i("PtsbPerformance", "Captured image(s) convert - converting image(s) data to Base64")
                val imageFrontBase64 = readImageAsBase64(context, imageFrontUri)
                val imageBackBase64: String? = imageBackUri?.let { readImageAsBase64(context, imageBackUri) }
                Log.i("PtsbPerformance", "Captured image(s) convert - completed")

                // Only fails when both encodings fail; a missing front with a present back passes
                // this check and then fails at the front's non-null assertion, which the catch
                // posts as an error.
                if ((imageFrontBase64 == null) && (imageBackBase64 == null)) {
                    idResult.postError(Exception("Failed to encode image(s) for upload"))
                    return@launch
                }

                val result = repo.verifyIdDocument(
                    context,
                    imageFrontBase64!!,
                    imageBackBase64,
                    type,
                    object : ProgressListener {
                        override fun onProgress(progress: Long) {
                            Log.d("Ptsb", String.format("*= Upload Address Progress: %d", progress))
                        }
                    })

                // The safe-call chain gives null for a null result or missing field, which skips
                // the form update.
                val responseCode = result?.data?.partyIdentityVerification?.verificationResponseCode?.uppercase()
                if (responseCode == SMCode.SUCCESS) {
                    // Nationality is copied only when the response has one, while country of birth
                    // is always copied on success.
                    if (result.hasNationality()) {
                        FinApplicationForm.getInstance()!!.setNationalOf(result.nationality)
                    }
                    FinApplicationForm.getInstance()!!.setCountryOfBirth(result.birthPlace)
                }
                idResult.postSuccess(result)
            } catch (e: Throwable) {
                e.printStackTrace()
                idResult.postError(e)
                return@launch
            }
        }
    }

    fun verifySelfieImage(context: Context) {
        selfieResult.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // SELFIE_1 sends event 1 and SELFIE_2 sends event 2; COMPLETE or an unset stage
                // throws and the catch posts the error.
                val eventNum = when (stage) {
                    VerificationStage.SELFIE_1 -> 1
                    VerificationStage.SELFIE_2 -> 2
                    else                       -> null
                }
                eventNum ?: throw Exception("Inconsistent Selfie ViewModel State - Must be stage 1 or 2")

                val selfieUriLocal = selfieUri ?: throw NullPointerException()
                val imageBase64 =
                    readImageAsBase64(context, selfieUriLocal)
                        ?: run {
                            selfieResult.postError(Exception("Failed to encode image(s) for upload"))
                            return@launch
                        }

                val result =
                    repo.verifySelfieImage(
                        imageBase64,
                        eventNum ?: throw NullPointerException(),
                        @Suppress("ObjectLiteralToLambda")
                        object : ProgressListener {
                            override fun onProgress(progress: Long) {
                                Log.d(
                                    "Ptsb",
                                    String.format("*= Selfie Upload Progress: %d", progress)
                                )
                            }
                        }
                    )!!
                // A response without a token clears any token held before, so getUserId and
                // registerDevice then fail until a new token arrives.
                if (result.hasSelfieAuthorizatonToken()) authToken =
                    JwtToken(result.data.idSelfieAuthorizationToken)
                else authToken = null
                selfieResult.postSuccess(result)
            } catch (e: Throwable) {
                e.printStackTrace()
                selfieResult.postError(e)
                return@launch
            }
        }
    }

    fun signalCompleted() {
        completedState.postValue(true)
    }

    /**
     * Can be null just after advancing to COMPLETE, because the new LiveData has no value until
     * the posted COMPLETE is delivered on the main thread.
     */
    val stage get() = stageLiveData.value
    fun getAuthToken() = authToken
    fun getSelfieUri() = selfieUri
    /**
     * Null when no token is held; otherwise reads the "uid" claim from the token payload.
     */
    fun getUserId(): String? = if (authToken == null) null else authToken!!.payload.getString(userIdKey)
    fun getDeviceResult() = deviceResult
    fun getRepository() = repo
    fun getRequestCode() = repositoryRequestCode

    /**
     * Cycles SELFIE_1 to SELFIE_2 to COMPLETE; COMPLETE or no value starts over at SELFIE_1.
     */
    fun advanceStage() {
        val newStage =
                when (stageLiveData.value) {
                    VerificationStage.SELFIE_1 -> VerificationStage.SELFIE_2
                    VerificationStage.SELFIE_2 -> VerificationStage.COMPLETE
                     else                      -> VerificationStage.SELFIE_1
                }
        // On COMPLETE the selfie result, completed flag and stage holder are all replaced before
        // COMPLETE is posted into the new stage holder.
        if (newStage == VerificationStage.COMPLETE) {
            resetSelfieResult()
            resetCompletedState()
            stageLiveData =
                    MutableLiveData()
        }
        // postValue delivers later on the main thread, so stage still shows the old value right
        // after this call unless the holder was just replaced.
        stageLiveData.postValue(newStage)
    }

    fun resetCompletedState() {
        completedState = MutableLiveData()
    }

    /**
     * Delivered by the event bus only while registerDevice has this view model registered; both
     * handlers finish registerMagDevice's wait on the channel.
     */
    @Subscribe
    fun onMagRegisterDeviceErrorEvent(error: MagRegisterDeviceErrorEvent?) {
        registrationChannel.trySend(ChannelResult(false, error!!.error))
    }

    @Subscribe
    fun onMagRegisterDeviceSuccessEvent(success: MagRegisterDeviceSuccessEvent?) {
        registrationChannel.trySend(ChannelResult(true, null))
    }

    /**
     * Posts loading at once, then either skips straight to the server update for a device MAS
     * already reports as registered, or runs login, device registration and the server update in
     * order on the IO dispatcher.
     */
    fun registerDevice(activity: PtsbBaseActivity) {
        deviceResult.postLoading()

        viewModelScope.launch(Dispatchers.IO) {
            try {
                if(authToken == null) throw NullPointerException("Device Registration Auth Token can not be null")

                // Starts each run with an open, empty channel, because the previous run closed it.
                resetChannel()
                val result = if (com.ca.mas.foundation.MASDevice.getCurrentDevice().isRegistered)
                    ChannelResult(true, null)
                else {
                    MAS.setGrantFlow(2)
                    val userId = getUserId() ?: throw NullPointerException("Device Registration Auth Token Open24 Number can not be null")
                    // The JWT string is sent as the password; the callback sends its outcome to
                    // the channel, and receive suspends until it arrives.
                    com.ca.mas.foundation.MASUser.login(
                        userId,
                        authToken!!.toString().toCharArray(),
                        object : MASCallback<com.ca.mas.foundation.MASUser?>() {
                            override fun onError(error: Throwable?) {
                                registrationChannel.trySend(ChannelResult(false, error))
                            }

                            override fun onSuccess(`object`: com.ca.mas.foundation.MASUser?) {
                                registrationChannel.trySend(ChannelResult(true, null))
                            }
                        })
                    val loginResult = registrationChannel.receive()

                    if(loginResult.isSuccessful) {
                        // Registration is posted to the UI thread so the bus events from the
                        // device registration reach this view model's subscribers.
                        activity.runOnUiThread { EventBus.getBus().register(this@AccountApplicationIdvViewModel) }
                        registerMagDevice(activity, userId)
                    } else
                        loginResult
                }

                // Unregistering an object that was never registered throws, as on the
                // already-registered or failed-login paths, so that exception is ignored.
                try {
                    EventBus.getBus().unregister(this@AccountApplicationIdvViewModel)
                } catch (e: Exception) {}
                registrationChannel.close()

                // Only a successful registration reaches the repository update, which sends the
                // current token string.
                if (!result.isSuccessful)
                    deviceResult.postError(result.error)
                else {
                    val response = repo.updateDeviceRegistration(authToken!!.toString())
                    deviceResult.postSuccess(response)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                deviceResult.postError(e)
                return@launch
            }
        }
    }

    /**
     * Reports tablet or mobile, the ANDROID_ID, the default locale and the request code, then
     * suspends until a bus event sends a result; exceptions, including receiving from a closed
     * channel, come back as a failed ChannelResult.
     */
    suspend fun registerMagDevice(activity: PtsbBaseActivity, userId: String): ChannelResult {
        return withContext(Dispatchers.IO) {
            val type = if (activity.isTablet()) "tablet" else "mobile"
            val androidId = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
            try {
                DeviceRegistration.registerDevice(
                    userId,
                    type,
                    androidId,
                    activity.getDefaultLocale(),
                    repositoryRequestCode
                )
                registrationChannel.receive()
            } catch (e: Exception) {
                ChannelResult(false, e)
            }
        }
    }
}
