/*
 * Runs an app-to-app authorization journey. It reads OAuth-style parameters from the launching
 * intent's URI and runs a pre-launch check. It then calls App2AppService in order: authorize,
 * scaGenerate, scaAuthenticate with three PAN digits, then an account list or consent info, then
 * scaComplete, publishing results through SingleLiveEvent fields the screens observe. Successful
 * endings go out as an ACTION_VIEW intent built by sendRedirectIntent; error and hand-back endings
 * are staged by prepareErrorRedirect or setRedirectIntent and fired by sendPendingRedirect. A
 * unique WorkManager job named after App2AppAuthExpiryWorker is cancelled at start and re-enqueued
 * on each interaction, and initializeAuthFlow must run first because it sets the lateinit activity
 * and authIntent.
 */
package ie.calronia.ptsbandroid.features.capture.screen

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.api.services.App2AppService
import app.network.error.ErrorResponseException
import app.network.result.ApiResult
import com.ca.mas.foundation.MASDevice
import com.ca.mas.foundation.MASRequest
import com.nearform.ptsb.business24.R
import ie.calronia.api.models.general.app2app.Account
import ie.calronia.api.models.general.app2app.JourneyType
import ie.calronia.api.models.responses.ApiErrorResponse
import ie.calronia.api.models.responses.ValidationError
import ie.calronia.api.models.responses.app2app.AccountListResponse
import ie.calronia.api.models.responses.app2app.AuthorizeResponse
import ie.calronia.api.models.responses.app2app.ConsentInfoResponse
import ie.calronia.api.models.responses.app2app.ScaCompleteResponse
import ie.calronia.api.models.responses.app2app.ScaGenerateResponse
import ie.calronia.ptsbandroid.A2aGlobalStatusDirections
import ie.calronia.ptsbandroid.features.app2app.data.PANDigits
import ie.calronia.ptsbandroid.features.app2app.ui.activity.A2AAuthActivity
import ie.calronia.ptsbandroid.features.app2app.worker.App2AppAuthExpiryWorker
import ie.calronia.ptsbandroid.helpers.SingleLiveEvent
import ie.calronia.ptsbandroid.helpers.Version
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog
import ie.calronia.ptsbandroid.ui.dialogs.InfoDialog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.CONFLATED
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the journey state between calls: the request parameters, the consent and message ids
 * returned by authorize, and a staged redirect. Methods that use consentId or messageId unwrap
 * them with !!, so they must run after startAuthorizeFlow has stored a non-null authorize
 * response.
 */
class A2AViewModel : ViewModel() {

    /**
     * Used only by the error log in openBrowserForRedirect; the other logs in this class use the
     * "BankApp" tag.
     */
    private val logTag = "App2App"
    /**
     * Only used to build a probe VIEW intent for finding browser activities; the intent actually
     * started gets its action and data from the caller's intent instead.
     */
    private val baseUrl = "https://www.bank.example/"

    /**
     * Set by initializeAuthFlow; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: A2AAuthActivity

    /**
     * These request parameters are re-read from the intent's query on every initializeAuthFlow
     * call that has data, even when isNewIntent is false. Each is null when its query parameter is
     * absent.
     */
    private var redirectUri: String? = null
    private var clientId: String? = null
    private var scope: String? = null
    private var state: String? = null
    private var responseMode: String? = null
    private var responseType: String? = null
    private var nonce: String? = null
    private var codeChallenge: String? = null
    private var codeChallengeMethod: String? = null
    private var requestUri: String? = null
    private var request: String? = null
    private var stepupMode: String? = null
    /**
     * Filled from the authorize response and again from the account list response; getProviderName
     * falls back to the consent info when it is null.
     */
    var tppName: String? = null

    /**
     * Kept so handleDeviceNotRegisteredRedirect can stage the original launch URI later.
     */
    lateinit var authIntent: Intent
    /**
     * fallbackIntent and redirectBuilder are kept mutually exclusive: setRedirectIntent clears the
     * builder, and prepareErrorRedirect clears the fallback. sendPendingRedirect uses the builder
     * when one is set and otherwise the fallback.
     */
    private var fallbackIntent: Intent? = null
    private var redirectBuilder: Uri.Builder? = null

    /**
     * Both ids come from the authorize response and are sent with every later SCA and consent
     * call.
     */
    private var consentId: String? = null
    private var messageId: String? = null

    /**
     * Chooses the post-authentication branch in authenticatePanDigits, getConsentInfo and
     * startAuthorizeFlow.
     */
    var journeyType: JourneyType? = null

    val loading = SingleLiveEvent<Boolean>()
    /**
     * Conflated, so a result sent before receive is called is kept, but only the latest one. The
     * setter is private so that only resetPreLaunchChannel swaps in a new instance.
     */
    var preLaunchChannel = Channel<Boolean>(CONFLATED)
        private set
    /**
     * Starts as false and becomes true only in the biometric branch of initializeAuthFlow.
     */
    val preLaunchPassed = SingleLiveEvent<Boolean>().apply { value = false }
    /**
     * Holds the three digit positions returned by scaGenerate, which the PAN screen asks the user
     * to enter.
     */
    val panDigits = SingleLiveEvent<PANDigits>()

    /**
     * Every failure that handleApiFailure reports, and both unsupported-journey messages, are
     * posted here.
     */
    val errorDialog = SingleLiveEvent<CaptureDialogConfig>()
    val accounts = SingleLiveEvent<List<Account>>()
    val consentInfoResponse = SingleLiveEvent<ConsentInfoResponse>()
    val errorMessageLive = SingleLiveEvent<String?>()
    /**
     * Set true as soon as scaComplete succeeds, 2.5 seconds before the redirect is sent.
     */
    val redirectDone = SingleLiveEvent<Boolean>()
    /**
     * Set true in the finally blocks of sendPendingRedirect and sendRedirectIntent, so it fires
     * even when startActivity throws.
     */
    val finished = SingleLiveEvent<Boolean>()

    // The PAN screen watches the same errors as the other screens, with its own observer.
    val loginResult: SingleLiveEvent<CaptureDialogConfig>
        get() = errorDialog

    /**
     * Parses the launch URI, cancels any running expiry job, and for a new intent with a valid
     * request starts a coroutine. That coroutine waits for the pre-launch result and picks one
     * outcome: an error dialog, a staged redirect, a hand-back via the browser, or letting the
     * journey continue.
     */
    fun initializeAuthFlow(activity: A2AAuthActivity, intent: Intent, isNewIntent: Boolean) {
        Log.d("BankApp","*= App2App Authorize Prechecks")

        this.activity = activity
        this.authIntent = intent

        // Without data the method returns before the expiry work is cancelled, and fields from any
        // earlier call keep their values.
        val data = intent.data ?: return
        redirectUri = data.getQueryParameter("redirect_uri")
        clientId = data.getQueryParameter("client_id")
        scope = data.getQueryParameter("scope")
        state = data.getQueryParameter("state")
        // Lower-cased so the later comparisons against "fragment" and "form_post" ignore case. The
        // other parameters are stored as given.
        responseMode = data.getQueryParameter("response_mode")?.lowercase()
        responseType = data.getQueryParameter("response_type")
        nonce = data.getQueryParameter("nonce")
        codeChallenge = data.getQueryParameter("code_challenge")
        codeChallengeMethod = data.getQueryParameter("code_challenge_method")
        request = data.getQueryParameter("request")
        requestUri = data.getQueryParameter("request_uri")
        stepupMode = data.getQueryParameter("stepup_mode")

        // Cancel any pending auth expiry work.
        cancelAuthExpiryWork(activity)

        // The check on response_type is a substring test. "code id_token" passes, while "token" or
        // "id_token" on its own stops here, as does any intent that is not new. The expiry work
        // has already been cancelled on these early returns.
        if (redirectUri == null || responseType?.contains("code") != true || !isNewIntent) {
            return
        }

        // Coroutine for pre-launchChecker
        viewModelScope.launch {
            // Now we run the pre-launch check
            resetPreLaunchChannel()
            // Clears the stored checker info before starting a run whose info is read back after
            // the result arrives.
            activity.ptsbApplication.setPreLaunchCheckerInfo(null)
            activity.runPreLaunchChecker(false, true)
            // Suspends until a result is sent to the fresh channel. A false result ends the
            // coroutine with no dialog and no staged redirect.
            val isSuccessful = preLaunchChannel.receive()

            if (isSuccessful) {
                val bundle = activity.ptsbApplication.getPreLaunchCheckerInfo()
                val info = bundle.preLaunchCheckerInfoDto
                // The checker's minimum OS version is compared with the device's release string
                // using Version's ordering.
                val androidVersion = Version(info.androidOSVersion)
                val currentOsVersion = Version(Build.VERSION.RELEASE)

                // The first matching branch wins, so the order matters. For example, an
                // unregistered device that also runs an older OS gets the OS-upgrade dialog, not
                // the device-not-registered redirect.
                when {
                    !bundle.isApiAvailable -> {
                        val errorDialogPreLaunch = ActionCancelDialog.newInstanceCancelable(
                                info.apiUnavailableHeaderMessage,
                                info.apiUnavailableMessage,
                                null,
                                activity.getString(R.string.close),
                                -1,
                                false
                        )

                        // The tag lookup keeps a second copy of the dialog from stacking on one
                        // that is already showing.
                        val existingFragment =
                                activity.supportFragmentManager.findFragmentByTag("alert_error_dialog")
                        if (existingFragment == null) {
                            errorDialogPreLaunch.show(
                                    activity.supportFragmentManager,
                                    "alert_error_dialog"
                            )
                        }

                        // This only stages an error redirect with the default "server_error" code;
                        // nothing in this branch sends it.
                        prepareErrorRedirect("Could not complete authentication", "3002128")
                    }
                    !bundle.isPlatformVersionIsSupported -> {
                        // Replaces the "{store}" placeholder with the store name. A null message
                        // becomes an empty dialog body.
                        val displayMessage = info.versionUpgradeMessage?.replace(
                                "{store}",
                                activity.getString(R.string.android_store_name)
                        ) ?: ""
                        val errorDialogPreLaunch = ActionCancelDialog.newInstanceCancelable(
                                activity.getString(R.string.version_upgrade_alert_title),
                                displayMessage,
                                null,
                                activity.getString(R.string.continue_anyway),
                                -1,
                                false
                        )

                        val existingFragment =
                                activity.supportFragmentManager.findFragmentByTag("alert_error_dialog")
                        if (existingFragment == null) {
                            errorDialogPreLaunch.show(
                                    activity.supportFragmentManager,
                                    "alert_error_dialog"
                            )
                        }

                        // Stages the original launch intent as the fallback, so a later
                        // sendPendingRedirect re-opens the launch URI in a browser.
                        setRedirectIntent(intent)
                    }
                    androidVersion > currentOsVersion -> {

                        val errorDialogPreLaunch = InfoDialog.newInstanceWithButton(
                                activity.getString(R.string.os_upgrade_alert_title),
                                info.getoSVersionUpgradeMessage(),
                                activity.getString(R.string.close),
                                -1,
                                false
                        )

                        val existingFragment = activity.supportFragmentManager.findFragmentByTag(
                                "alert_error_dialog"
                        )
                        if (existingFragment == null) {
                            errorDialogPreLaunch.show(
                                    activity.supportFragmentManager,
                                    "alert_error_dialog"
                            )
                        }

                        setRedirectIntent(intent)
                    }
                    // Checked only after the API, platform and OS checks have passed.
                    !MASDevice.getCurrentDevice().isRegistered -> {
                        handleDeviceNotRegisteredRedirect()
                    }
                    // Only a device that can authenticate reaches the journey: the activity logs
                    // out, preLaunchPassed is set, and the five-minute expiry job starts.
                    canUseBiometrics() -> {
                        activity.logout()
                        preLaunchPassed.value = true
                        restartExpiryTimer()
                    }
                    else -> {
                        // No usable screen lock: an access_denied error is staged, a status screen
                        // shows for 2.5 seconds, and then the redirect is sent.
                        prepareErrorRedirect("Could not complete authentication","3002128","access_denied")
                        activity.navController?.navigate(
                            A2aGlobalStatusDirections.factory(
                                R.drawable.ic_a2a_info_large,
                                R.string.a2a_message_screen_lock_missing,
                                null,
                                R.string.a2a_message_detail_screen_lock_missing,
                                null,
                                0
                            )
                        )
                        delay(2500)
                        sendPendingRedirect()
                    }
                }
            }
        }
    }

    /**
     * Stages authIntent as the fallback, shows a redirecting status screen, waits 2.5 seconds,
     * then sends the redirect. Because redirectBuilder is cleared, the send goes through
     * openBrowserForRedirect. Error id 7425 in handleApiFailure also leads here.
     */
    private suspend fun handleDeviceNotRegisteredRedirect() {
        setRedirectIntent(authIntent)
        activity.navController?.navigate(
            A2aGlobalStatusDirections.factory(
                R.drawable.ic_a2a_tick_circle,
                0,
                activity.getString(R.string.a2a_redirecting_continue_message),
                0,
                null,
                0
            )
        )

        delay(2500)
        sendPendingRedirect()
    }

    /**
     * Accepts either a device credential (PIN, pattern or password) or a weak biometric. Every
     * status other than BIOMETRIC_SUCCESS, such as nothing enrolled or no hardware, returns false.
     */
    fun canUseBiometrics(): Boolean {
        val biometricManager = BiometricManager.from(activity)
        return when (biometricManager.canAuthenticate(DEVICE_CREDENTIAL or BIOMETRIC_WEAK)) {
            BiometricManager.BIOMETRIC_SUCCESS -> true
            else -> false
        }
    }

    /**
     * The get() call blocks until WorkManager answers. Only the last WorkInfo in the list is
     * checked, and an empty or null list gives false.
     */
    fun isExpiryWorkSucceeded(activity: Activity): Boolean {
        val inSucceeded = WorkManager.getInstance(activity)
            .getWorkInfosForUniqueWork(App2AppAuthExpiryWorker::class.java.simpleName)
            .get()
        return inSucceeded != null && inSucceeded.size > 0 && inSucceeded[inSucceeded.size - 1].state == WorkInfo.State.SUCCEEDED
    }

    /**
     * After cancelling, pruneWork asks WorkManager to delete the records of finished work, which
     * include the job just cancelled.
     */
    fun cancelAuthExpiryWork(activity: Activity) {
        WorkManager.getInstance(activity)
            .cancelUniqueWork(App2AppAuthExpiryWorker::class.java.simpleName)
        WorkManager.getInstance(activity).pruneWork()
    }

    /**
     * Picks a browser activity other than this app's activity and starts it with the given
     * intent's action and data. It returns false without starting anything when no candidate is
     * left.
     */
    fun openBrowserForRedirect(browserIntent: Intent): Boolean {
        val uri = Uri.parse(baseUrl)
        val viewIntent = Intent(Intent.ACTION_VIEW, uri)
        // The default handler lookup does not decide the target; candidates come from the full query below
        activity.packageManager.resolveActivity(viewIntent, PackageManager.MATCH_DEFAULT_ONLY)
        var targetBrowser: ResolveInfo? = null

        // MATCH_ALL lists every activity that can view the probe URL, not just the default ones.
        val candidateList =
                activity.packageManager.queryIntentActivities(viewIntent, PackageManager.MATCH_ALL)
        var firstNonFallbackBrowser: ResolveInfo? = null
        if (candidateList != null) {
            for (candidate in candidateList) {
                // ActivityInfo.targetActivity is set only for activity aliases, so this skips only
                // entries that alias this activity; ordinary browser entries have null here and
                // are kept.
                if (candidate.activityInfo.targetActivity != activity.componentName.className) {
                    // A later default candidate overwrites an earlier one, while only the first
                    // non-default candidate is kept as the fallback.
                    if (candidate.isDefault) {
                        targetBrowser = candidate
                    } else if (firstNonFallbackBrowser == null) {
                        firstNonFallbackBrowser = candidate
                    }
                }
            }
        }

        if (targetBrowser == null) {
            targetBrowser = firstNonFallbackBrowser
        }

        if (targetBrowser == null) {
            Log.e(logTag, "No browser to handle redirect!")
        }

        if (targetBrowser == null) {
            return false
        }

        // An explicit component makes the chosen browser open the intent. The probe URL is
        // replaced by browserIntent's data, so baseUrl never reaches the browser.
        val browserActivityInfo = targetBrowser.activityInfo
        viewIntent.component =
                ComponentName(browserActivityInfo.packageName, browserActivityInfo.name)
        viewIntent.action = browserIntent.action
        viewIntent.data = browserIntent.data
        activity.startActivity(viewIntent)
        return true
    }

    /**
     * Copies only the action and data of the given intent; extras and flags are not carried over.
     */
    fun setRedirectIntent(intent: Intent) {
        redirectBuilder = null
        fallbackIntent = Intent(intent.action, intent.data)
    }

    // Builds the error redirect back to the redirect uri
    fun prepareErrorRedirect(description: String, xCaErr: String? = null, errorCode: String? = "server_error") {
        // Stages an error redirect on redirectUri, so redirectUri must already be set. For
        // example, with response_mode "fragment", a redirect uri with no fragment, state "s1" and
        // no messageId, the fragment becomes
        // "error=server_error&error_description=Could%20not%20complete%20authentication&x-ca-err=3002128&state=s1".
        fallbackIntent = null
        redirectBuilder = Uri.parse(redirectUri).buildUpon()

        if (responseMode == "fragment") {
            // The throwaway builder only serves to produce an encoded query string, which is then
            // copied into the fragment.
            val tempBuilder = Uri.parse("www.bank.example").buildUpon()
            val redirectUriFragment = Uri.parse(redirectUri).fragment
            if (redirectUriFragment == null || redirectUriFragment.isBlank()) {
                appendErrorParams(tempBuilder, description, xCaErr, errorCode)
                redirectBuilder!!.encodedFragment(tempBuilder.build().encodedQuery)
            } else {
                // When the redirect uri already has a fragment, the error pairs are appended to it
                // as text. Only the error code and description pass through Uri.encode, and unlike
                // the other branch, messageId is not added.
                var qualityControlledFragment =
                        redirectUriFragment + "&error=${Uri.encode(errorCode)}&error_description=${
                            Uri.encode(description)
                        }"
                if (xCaErr != null) qualityControlledFragment += "&x-ca-err=$xCaErr"
                if (state != null) qualityControlledFragment += "&state=$state"
                redirectBuilder!!.encodedFragment(qualityControlledFragment)
            }
        } else {
            // In any other response mode, the error pairs go into the redirect uri's query string.
            appendErrorParams(redirectBuilder!!, description, xCaErr, errorCode)
        }
    }

    // true = redirect sent, false = redirect unavailable
    fun sendPendingRedirect(): Boolean {
        // The staged builder takes priority over the fallback intent. The finally block sets
        // finished even when startActivity throws.
        try {
            if (redirectBuilder != null) {
                val viewIntent = Intent(Intent.ACTION_VIEW)
                viewIntent.data = redirectBuilder!!.build()
                // CLEAR_TOP means that if the target activity is already running in this task, the
                // activities above it are cleared.
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(viewIntent)
                return true
            } else {
                val fallbackUsed = fallbackIntent
                // The fallback goes through openBrowserForRedirect; when neither a builder nor a
                // fallback is staged, the result is false.
                return fallbackUsed?.let(::openBrowserForRedirect) ?: false
            }
        } finally {
            finished.value = true
        }
    }

    /**
     * The REPLACE policy drops any pending job of the same unique name, so each call pushes expiry
     * to five minutes after the latest call.
     */
    fun restartExpiryTimer() {
        if (activity != null) {
            Log.d("BankApp","Restarting Timers")
            val expirySecs: Long = 5
            val oneTimeWorkRequest = OneTimeWorkRequest.Builder(App2AppAuthExpiryWorker::class.java)
            oneTimeWorkRequest.setInitialDelay(expirySecs, TimeUnit.MINUTES)
            oneTimeWorkRequest.addTag(App2AppAuthExpiryWorker::class.java.simpleName)
            val expiryWorkRequest = oneTimeWorkRequest.build()
            val instance = WorkManager.getInstance(activity)
            instance.enqueueUniqueWork(
                    App2AppAuthExpiryWorker::class.java.simpleName,
                    ExistingWorkPolicy.REPLACE,
                    expiryWorkRequest
            )
        }
    }

    /**
     * Gives each pre-launch run a fresh channel, so a result left in the previous conflated
     * channel is never received.
     */
    private fun resetPreLaunchChannel() {
        preLaunchChannel = Channel(CONFLATED)
    }

    // -----------------------------------------------------------------------------------------------------------
    // AUTH FLOW - API CALLS
    // -----------------------------------------------------------------------------------------------------------

    fun authenticatePanDigits(digits: PANDigits) {
        // Sends the three entered digits as strings with the stored ids, then branches on
        // journeyType. AISP and PISP fetch accounts, AISP_AUTH completes SCA at once, and CISP and
        // PISP_PRESELECTED fetch consent info with no account selection.
        viewModelScope.launch {
            val result = App2AppService.scaAuthenticate(
                    consentId!!,
                    messageId!!,
                    digits.digit1.toString(),
                    digits.digit2.toString(),
                    digits.digit3.toString()
            )

            if (handleApiFailure(result)) {
                return@launch
            }

            when (journeyType) {
                JourneyType.AISP, JourneyType.PISP -> {
                    val accountListResult = App2AppService.getAccountList(consentId!!, messageId!!)
                    if (handleApiFailure(accountListResult)) {
                        return@launch
                    }

                    val accountListResponse =
                            (accountListResult as ApiResult.Success).data as AccountListResponse?
                    tppName = accountListResponse?.tppName
                    accounts.value = accountListResponse?.accountList
                }
                JourneyType.AISP_AUTH -> {
                    doScaComplete()
                }
                JourneyType.CISP, JourneyType.PISP_PRESELECTED -> {
                    getConsentInfo(null)
                }
                else -> { // other consent types are not supported
                    // This message is posted only for journey types outside the five handled ones.
                    errorDialog.value = CaptureDialogConfig("Consent Type ($journeyType) post-authorisation flow is not supported!", null, null)
                }
            }
        }
    }

    /**
     * Clears any earlier inline error, then calls the PISP consent endpoint for either PISP
     * variant and the CISP endpoint for every other journey, including AISP.
     */
    fun getConsentInfo(selectedAccountList: List<String>?) {
        errorMessageLive.value = null

        viewModelScope.launch {

            val result =
                    if (journeyType == JourneyType.PISP || journeyType == JourneyType.PISP_PRESELECTED) {
                        App2AppService.getPispConsentInfo(
                                consentId!!,
                                messageId!!,
                                selectedAccountList?.toTypedArray()
                        )
                    } else {
                        App2AppService.getCispConsentInfo(
                                consentId!!,
                                messageId!!,
                                selectedAccountList?.toTypedArray()
                        )
                    }

            if (handleApiFailure(result)) {
                return@launch
            }

            // After the call succeeds, AISP completes SCA directly, while PISP, PISP_PRESELECTED
            // and CISP publish the consent info for confirmation.
            when (journeyType) {
                JourneyType.AISP -> {
                    doScaComplete()
                }
                JourneyType.PISP, JourneyType.PISP_PRESELECTED, JourneyType.CISP -> {
                    // The !! throws if a successful result carries null data.
                    val consentInfo = (result as ApiResult.Success).data!! as ConsentInfoResponse
                    consentInfoResponse.value = consentInfo
                }
                else -> {}
            }
        }
    }

    fun startAuthorizeFlow() {
        // Forwards every stored request parameter to authorize. A success with null data leaves
        // the ids and journeyType from any earlier run unchanged.
        viewModelScope.launch {
            val authorizeResult = App2AppService.authorize(
                    redirectUri, clientId, scope, responseMode, responseType, nonce,
                    codeChallenge, codeChallengeMethod, requestUri, stepupMode, request
            )

            if (handleApiFailure(authorizeResult)) {
                return@launch
            }

            val authorizeResponse = (authorizeResult as ApiResult.Success).data as AuthorizeResponse?

            if (authorizeResponse != null) {
                tppName = authorizeResponse.tppName
                consentId = authorizeResponse.consentId
                messageId = authorizeResponse.messageId
                journeyType = JourneyType.fromValue(authorizeResponse.journeyType)
            }

            // Any other type, including a null journeyType, stops here before scaGenerate is
            // called.
            if (journeyType !in listOf(JourneyType.AISP, JourneyType.PISP, JourneyType.AISP_AUTH, JourneyType.PISP_PRESELECTED, JourneyType.CISP)) {
                errorDialog.value = CaptureDialogConfig("Consent Type ($journeyType) authorisation flow is not implemented yet!", null, null)
                return@launch
            }

            val scaGenerateResult = App2AppService.scaGenerate(consentId!!, messageId!!)
            if (handleApiFailure(scaGenerateResult)) {
                return@launch
            }

            val scaGenerateResponse = (scaGenerateResult as ApiResult.Success).data as ScaGenerateResponse?
            if (scaGenerateResponse != null) {
                val panDigitData = scaGenerateResponse.panDigits
                // Publishing the digits lets the PAN screen show which three positions to ask for.
                panDigits.value = PANDigits(panDigitData.digit1, panDigitData.digit2, panDigitData.digit3)
            }
        }
    }

    /**
     * Completes SCA, signals redirectDone, waits 2.5 seconds so the status can show, then
     * redirects with the returned tokens. A null response sends nothing and leaves finished unset.
     */
    private suspend fun doScaComplete() {
        val scaCompleteResult = App2AppService.scaComplete(consentId!!, messageId!!)

        if (handleApiFailure(scaCompleteResult)) {
            return
        }

        val scaCompleteResponse = (scaCompleteResult as ApiResult.Success).data as ScaCompleteResponse?
        redirectDone.value = true

        delay(2500)

        if (scaCompleteResponse != null) {
            sendRedirectIntent(
                    scaCompleteResponse.code,
                    scaCompleteResponse.access_token,
                    scaCompleteResponse.token_type,
                    scaCompleteResponse.id_token,
                    scaCompleteResponse.id_token_type,
                    scaCompleteResponse.expires_in,
                    scaCompleteResponse.scope
            )
        }
    }

    fun startScaComplete() {
        viewModelScope.launch {
            doScaComplete()
        }
    }

    /**
     * Login from the PAN screen goes through the same path as authenticatePanDigits.
     */
    fun login(digits: PANDigits) {
        authenticatePanDigits(digits)
    }

    // Any touch restarts the expiry window.
    fun onUserInteraction() {
        restartExpiryTimer()
    }

    fun getProviderName(): String? {
        // Prefers the name from authorize or the account list; otherwise it uses the published
        // consent info.
        return tppName ?: consentInfoResponse.value?.tppName
    }

    fun getSubheaderValue(): String? {
        return getProviderName()
    }

    fun onConfirmSelected() {
        startScaComplete()
    }

    fun onBackSelected() {
        cancelAuthorization()
    }

    fun onTransferConfirmed() {
        startScaComplete()
    }

    fun onTransferCancelled() {
        cancelAuthorization()
    }

    fun hasMessageId(): Boolean {
        return this.messageId != null
    }

    /**
     * Stages an access_denied error redirect and shows a status screen naming the provider when
     * tppName is known. The redirect is sent 2.5 seconds later on the main looper.
     */
    fun cancelAuthorization() {
        val errorDescription = activity.getString(R.string.a2a_error_description_cancelled)
        prepareErrorRedirect(errorDescription, "3002128","access_denied")
        activity.navController?.navigate(
            A2aGlobalStatusDirections.factory(
                R.drawable.ic_a2a_info_large,
                0,
                when (tppName) {
                    null -> activity.getString(R.string.a2a_redirecting_back)
                    else -> activity.getString(R.string.a2a_redirecting_message, tppName)
                },
                0,
                null,
                0
            )
        )

        // The delayed block runs after 2500 ms regardless of what the screen does in the meantime.
        Handler(Looper.getMainLooper()).postDelayed(
                {
                    sendPendingRedirect()
                    activity
                }, 2500
        )
    }

    // Back on the PAN screen returns to the welcome screen.
    fun onBackPressed() {
        returnToWelcome()
    }

    fun returnToWelcome() {
        // Passing false keeps the welcome destination on the back stack and pops only the entries
        // above it.
        activity.navController?.popBackStack(R.id.a2aWelcomeFragment, false)
    }

    //-----------------------------------------------------------------------------------------------------------
    // VALIDATION

    private fun handleApiFailure(result: ApiResult<*>): Boolean {
        // Returns true when the caller must stop. For failures, network errors and unsuccessful
        // bodies, it posts an errorDialog config on every path except error id 7425, which starts
        // the device-not-registered redirect instead.
        when (result) {
            is ApiResult.Failure<*> -> {
                if (result.response is ApiErrorResponse) {
                    // An empty validationErrors list throws at index 0, so the response's string
                    // form is posted instead, and true is still returned.
                    try {
                        val title =
                                (result.response as ApiErrorResponse).data?.headerTitle
                        val code =
                                (result.response as ApiErrorResponse).data.validationErrors[0].id
                        val error =
                                (result.response as ApiErrorResponse).data.validationErrors[0].message
                        errorDialog.value =
                                CaptureDialogConfig(null, code, error).also { it.displayTitle = title }
                    } catch (e: Throwable) {
                        // A malformed error body is still treated as handled
                        errorDialog.value = CaptureDialogConfig(null, null, "${result.response}")
                    }
                } else {
                    errorDialog.value = CaptureDialogConfig(null, null, "${result.response}")
                }
                return true
            }
            is ApiResult.NetworkError -> {
                val throwable = result.throwable
                // Any other throwable, or an error response without a validation error, falls
                // through to the generic message built from the result's string form.
                if (throwable is ErrorResponseException) {
                    val errorResponse = throwable.errorResponse

                    // Default displayed message and error code if specific errors are not available
                    var displayTitle: String? = null
                    var validationError: ValidationError? = null

                    if (errorResponse != null) {
                        errorResponse.data?.run {
                            displayTitle = this.headerTitle
                            // The size check guards the index-0 read, so an empty or null list
                            // leaves validationError null.
                            if ((this.validationErrors?.size ?: 0) > 0) {
                                validationError = errorResponse.data?.validationErrors?.get(0)
                            }
                        }
                    }

                    val notNullValidationError = validationError
                    notNullValidationError?.run {
                        val errorMessage = this.message
                        val errorCode = this.id

                        val captureDialogConfig =
                                CaptureDialogConfig(null, errorCode, errorMessage).also { it.displayTitle = displayTitle }

                        // Known ids switch the config to DIALOG mode, and some also replace the
                        // title with a local string; other ids keep the config's default mode.
                        when (this.id) {
                            7425 -> {
                                viewModelScope.launch {
                                    handleDeviceNotRegisteredRedirect()
                                }
                                return true
                            }
                            7420, 7423 -> {
                                captureDialogConfig.mode =
                                        CaptureDialogConfig.DisplayMode.DIALOG
                            }
                            7421 -> {
                                captureDialogConfig.mode =
                                        CaptureDialogConfig.DisplayMode.DIALOG
                                captureDialogConfig.displayTitle =
                                        activity.getString(R.string.a2a_error_description_not_possible_debiting_account)
                            }
                            7422 -> {
                                captureDialogConfig.mode =
                                        CaptureDialogConfig.DisplayMode.DIALOG
                                captureDialogConfig.displayTitle =
                                        activity.getString(R.string.a2a_error_description_could_not_initiate)
                            }
                            6466, 7410 -> {
                                captureDialogConfig.mode =
                                        CaptureDialogConfig.DisplayMode.DIALOG
                                captureDialogConfig.displayTitle =
                                        activity.getString(R.string.a2a_error_description_could_not_complete)
                            }
                            5374 -> {
                                captureDialogConfig.mode =
                                        CaptureDialogConfig.DisplayMode.DIALOG
                                // This dialog cannot be dismissed by tapping.
                                captureDialogConfig.isDismissOnTap = false
                            }
                        }

                        errorDialog.value = captureDialogConfig
                        return true

                    }
                }
                errorDialog.value = CaptureDialogConfig(null, null, "$result")
                return true
            }
            is ApiResult.Success -> {
                val body = result.data
                // A successful call whose body reports isApiSuccess false is still treated as a
                // failure, with only its header title shown.
                if (body is ApiErrorResponse && !body.isApiSuccess) {
                    val displayTitle =
                            body.data?.headerTitle
                    errorDialog.value = CaptureDialogConfig(displayTitle, null, null)
                    return true
                }
            }
        }
        // Every other success returns false, so the caller goes on.
        return false
    }

    // ------------------------------------------------------------------------------------------------------------------------------
    // REDIRECTIONS etc

    private fun isTokenFlow(): Boolean {
        // Matches whole space-separated tokens only. For example, "code id_token" gives true,
        // while "code" or a null response type gives false.
        return if (responseType != null) {
            val splitResult = responseType!!.split(" ")
            splitResult.contains("id_token") || splitResult.contains("token")
        } else false
    }

    /**
     * Builds the success redirect with the parameters response_type asks for and starts it.
     */
    private fun sendRedirectIntent(code: String?, accessToken: String?, tokenType: String?, idToken: String?, idTokenType: String?, expiresIn: String?, scope: String?) {
        try {

            val intent = Intent(Intent.ACTION_VIEW)
            val uriBuilder =
                    Uri.parse(redirectUri)
                        .buildUpon()

            // A token response type forces the fragment even when response_mode is absent or
            // "query"; for example, response_type "code id_token" goes into the fragment.
            val useFragmentMode =
                    responseMode == "fragment" || isTokenFlow()

            when {
                useFragmentMode -> {
                    val tempBuilder = Uri.parse("www.bank.example").buildUpon()
                    appendRedirectParams(tempBuilder, code, accessToken, tokenType, idToken, idTokenType, expiresIn, scope)
                    uriBuilder.encodedFragment(tempBuilder.build().encodedQuery)
                }
                // form_post does not open the client's redirect uri directly. It clears any staged
                // builder, puts the parameters on the signed complete-redirect URL, stages that as
                // the fallback, and opens it in a browser.
                responseMode == "form_post" -> {
                    redirectBuilder = null

                    val formPostRedirectUriBuilder = buildCompleteRedirectBuilder()
                    appendRedirectParams(
                            formPostRedirectUriBuilder,
                            code,
                            accessToken,
                            tokenType,
                            idToken,
                            idTokenType,
                            expiresIn,
                            scope
                    )
                    // intent.action here is ACTION_VIEW, taken from the intent created above.
                    fallbackIntent = Intent(intent.action, formPostRedirectUriBuilder.build())

                    openBrowserForRedirect(fallbackIntent!!)
                    // Returning skips the startActivity below, but the finally block still sets
                    // finished.
                    return
                }
                else -> {
                    // In plain query mode, the parameters are appended to the redirect uri's own
                    // query.
                    appendRedirectParams(uriBuilder, code, accessToken, tokenType, idToken, idTokenType, expiresIn, scope)
                }
            }
            intent.data = uriBuilder.build()
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        } finally {
            finished.value = true
        }
    }

    /**
     * The complete-redirect path is signed through MASRequestBuilder, and the resulting URL is
     * then reopened as a builder so the "messageid" parameter can be added.
     */
    private fun buildCompleteRedirectBuilder(): Uri.Builder {
        // Signed URL of the complete-redirect endpoint, built through MASRequest
        val completeUri = MASRequest.MASRequestBuilder(Uri.parse("/v1.0/app2app/sca/complete/redirect"))
                .sign()
                .build()
        val formPostRedirectUri = Uri.parse(completeUri.url.toString())
        val formPostRedirectUriBuilder = formPostRedirectUri
                .buildUpon()
        formPostRedirectUriBuilder.appendQueryParameter("messageid", messageId)
        return formPostRedirectUriBuilder
    }

    /**
     * The builder must be non-null. Pairs are added in a fixed order: error, error_description,
     * then x-ca-err, state and messageId, each only when set.
     */
    private fun appendErrorParams(tempBuilder: Uri.Builder?, errorDescription: String, xCaErr: String?, errorCode: String?) {
        tempBuilder!!.appendQueryParameter("error", errorCode)
        tempBuilder.appendQueryParameter("error_description", errorDescription)
        if (xCaErr != null) tempBuilder.appendQueryParameter("x-ca-err", xCaErr)
        if (state != null) tempBuilder.appendQueryParameter("state", state)
        if (messageId != null) tempBuilder.appendQueryParameter("messageId", messageId)
    }

    /**
     * state comes first, then the groups named by response_type tokens. For example, "code
     * id_token" adds state, code, id_token, id_token_type and scope; a null response type adds
     * only state.
     */
    private fun appendRedirectParams(tempBuilder: Uri.Builder, code: String?, accessToken: String?, tokenType: String?, idToken: String?, idTokenType: String?, expiresIn: String?, scope: String?) {
        state?.let { tempBuilder.appendQueryParameter("state", state) }
        responseType?.let { responseTypeVal ->
            val splitResult = responseTypeVal.split(" ")

            if (splitResult.contains("code")) {
                tempBuilder.appendQueryParameter("code", code)
            }
            if (splitResult.contains("token")) {
                tempBuilder.appendQueryParameter("access_token", accessToken)
                tempBuilder.appendQueryParameter("token_type", tokenType)
                tempBuilder.appendQueryParameter("expires_in", expiresIn)
            }
            if (splitResult.contains("id_token")) {
                tempBuilder.appendQueryParameter("id_token", idToken)
                tempBuilder.appendQueryParameter("id_token_type", idTokenType)
                tempBuilder.appendQueryParameter("scope", scope)
            }
        }
    }

}
