/*
 * Hosts an app-to-app authorization journey as a navigation graph of fragments, driven by LiveData
 * from A2AViewModel and by toolbar state from CaptureViewModel's flow. onCreate wires the
 * observers, cancels any expiry work and then starts the flow. Each view-model event moves the nav
 * controller to the next screen, and finished closes the task. An event-bus listener, registered
 * only while resumed, passes pre-launch results into the view model and turns dialog results into
 * a redirect. From onStart a WorkManager query watches the expiry worker, and a succeeded run ends
 * the session either at once or through a timeout dialog and delayed redirect.
 */
package ie.calronia.ptsbandroid.features.app2app.ui.activity

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.bus.EventBus
import com.nearform.ptsb.business24.R
import com.squareup.otto.Subscribe
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent
import ie.calronia.api.models.events.PreLaunchCheckerInfoResponseEvent
import ie.calronia.api.models.general.app2app.JourneyType
import ie.calronia.ptsbandroid.A2aGlobalStatusDirections
import ie.calronia.ptsbandroid.events.SelectableIndex
import ie.calronia.ptsbandroid.features.app2app.ui.fragment.A2ALoaderDirections
import ie.calronia.ptsbandroid.features.app2app.ui.fragment.A2AWelcomeToLoaderDirections
import ie.calronia.ptsbandroid.features.app2app.worker.App2AppAuthExpiryWorker
import ie.calronia.ptsbandroid.features.capture.screen.A2AViewModel
import ie.calronia.ptsbandroid.features.capture.screen.CaptureViewModel
import ie.calronia.ptsbandroid.presenters.WelcomeHeader
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class A2AAuthActivity : PtsbBaseActivity() {

    /**
     * Set in onCreate and readable from outside; two observers dereference it with !!, so they
     * rely on onCreate having run first.
     */
    var navController: NavController? = null
        private set
    var toolbar: Toolbar? = null
        private set


    /**
     * Created in observeViewModel during onCreate, so it is non-null by the time onResume and
     * onPause touch it.
     */
    private var busListener: Any? = null

    /**
     * Keeps the last expiry LiveData so that a repeated onStart can drop its observers before
     * adding new ones.
     */
    private var expiryWorkQuery: LiveData<List<WorkInfo>>? = null

    private val toolbarViewModel: CaptureViewModel by viewModels()
    private val a2aViewModel: A2AViewModel by viewModels()

    /*
     * ===============================================================================
     * LIFECYCLE METHODS
     * ===============================================================================
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupDrawerWithHomeButton(HomeButtonState.BLANK)
        disableDrawerSwipeToOpen()

        navController = findNavController(R.id.container_body_nav)
        toolbar = findViewById(R.id.toolbar)

        mTvTitle.typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)

        observeViewModel()
        setupActionBarObservation()

        // cancelAuthExpiryWork runs before initializeAuthFlow. The last argument is true only on a
        // fresh start, not on recreation from saved state.
        a2aViewModel.cancelAuthExpiryWork(this)
        a2aViewModel.initializeAuthFlow(this, intent, savedInstanceState == null)

    }

    override fun onDestroy() {
        // Calls the same cancel as onCreate, so the cancel brackets the activity's whole lifetime.
        a2aViewModel.cancelAuthExpiryWork(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        val handled: Boolean = when (id) {
            // The toolbar up button is routed to the normal back handling.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
        return handled
    }

    override fun onPause() {
        super.onPause()
        // Only busListener is removed here, which is the counterpart of the registration in
        // onResume.
        busListener?.let {
            EventBus.getBus().unregister(it)
        }
    }

    override fun onResume() {
        super.onResume()
        busListener?.let {
            // mBusEventListener is unregistered and then registered again after busListener. This
            // keeps it from being registered twice and puts busListener on the bus first.
            EventBus.getBus().unregister(mBusEventListener)
            EventBus.getBus().register(it)
            EventBus.getBus().register(mBusEventListener)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the work query is rebuilt each time the activity becomes visible
        // again.
        observeWorkerExpiry()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Forwards every touch or key interaction to the view model.
        a2aViewModel.onUserInteraction()
    }

    /**
     * Left empty, so the navigateHome call in handleSessionExpiry does nothing here and only
     * finish() takes effect.
     */
    override fun navigateHome() {}

    override fun getLayoutResourceId(): Int = R.layout.activity_base_app_2_app

    /*
     * ===============================================================================
     * SCREEN NAVIGATION
     * ===============================================================================
     */

    private fun observeViewModel() {
        a2aViewModel.apply {

            preLaunchPassed.observe(this@A2AAuthActivity) {
                if (!it) return@observe
                // Only a true value moves to the welcome screen. A failed pre-launch is handled
                // through the dialog path in onDialogResult.
                navController!!.navigate(A2ALoaderDirections.actionToWelcome())
            }

            loading.observe(this@A2AAuthActivity) {
                // Each emission navigates to the loader and starts authorization, whatever the
                // emitted value is.
                navController!!.navigate(A2AWelcomeToLoaderDirections.actionWelcomeToLoader())
                startAuthorizeFlow()
            }

            panDigits.observe(this@A2AAuthActivity) {
                // PAN entry is shown only while the loader is the current screen, so later
                // emissions elsewhere are ignored.
                val panRequired = navController?.currentDestination?.id == R.id.a2aLoaderFragment
                if (!panRequired) return@observe
                navController?.navigate(
                    A2ALoaderDirections.actionToPanAuth(
                        panDigits.value!!
                    )
                )
            }

            accounts.observe(this@A2AAuthActivity) {
                // The current screen is popped first, so the account list replaces it rather than
                // stacking on top.
                navController?.popBackStack()
                navController?.navigate(A2ALoaderDirections.actionToAccountList())
            }

            consentInfoResponse.observe(this@A2AAuthActivity) {
                // PISP and PISP_PRESELECTED share the transfer screen, CISP gets the confirmation
                // screen, and any other journey type leaves navigation unchanged.
                when (journeyType) {
                    JourneyType.PISP, JourneyType.PISP_PRESELECTED -> {
                        navController?.navigate(A2ALoaderDirections.actionToPispTransfer())
                    }
                    JourneyType.CISP -> {
                        navController?.navigate(A2ALoaderDirections.actionToCispConfirmation())
                    }
                    else -> {
                        // Nothing
                    }
                }
            }

            redirectDone.observe(this@A2AAuthActivity) {
                // For AISP_AUTH the top screen is popped first, so the status screen takes its
                // place.
                if (journeyType == JourneyType.AISP_AUTH) {
                    navController?.popBackStack()
                }
                navController?.navigate(
                    A2aGlobalStatusDirections.factory(
                        R.drawable.ic_a2a_tick_circle,
                        0,
                        getString(R.string.a2a_redirecting_message, tppName),
                        0,
                        null,
                        0
                    )
                )
            }

            errorMessageLive.observe(this@A2AAuthActivity) {
                navController?.popBackStack()
            }

            finished.observe(this@A2AAuthActivity) {
                // Closes this activity together with every activity below it in the task.
                finishAffinity()
            }
        }

        // Registered on the bus while the activity is resumed
        busListener = object {

            @Subscribe
            fun onPreLaunchCheckerInfoResponseEvent(event: PreLaunchCheckerInfoResponseEvent) {
                // Events for any other request code are ignored. A response stores the info on the
                // application and sends true into the pre-launch channel, while an error sends
                // false.
                if (event.requestCode != 322) return
                ptsbApplication.preLaunchCheckerInfo = event.preLaunchCheckerInfoResponse
                a2aViewModel.preLaunchChannel.trySend(true)
            }

            @Subscribe
            fun onApiErrorResponseReceived(event: ApiErrorResponseReceivedEvent) {
                if (event.requestCode != 322) return
                a2aViewModel.preLaunchChannel.trySend(false)
            }

            @Subscribe
            fun onDialogResult(event: SelectableIndex) {
                when (event.index) {

                    // 101 is the action index given to the timeout dialog in handleSessionExpiry,
                    // so choosing Close there redirects at once.
                    101 -> {
                        event.select()
                        showRedirectAndClose()
                    }

                    -1 -> {
                        event.select()
                        when {
                            // Index -1 leads to a redirect only if the pre-launch check has failed
                            // or the current error dialog is dismiss-on-tap. Other indices are
                            // ignored.
                            a2aViewModel.preLaunchPassed.value == false ||
                            a2aViewModel.errorDialog.value?.isDismissOnTap == true -> {
                                showRedirectAndClose()
                            }
                            else -> {
                                //no-op
                            }
                        }
                    }
                }
            }
        }
    }


    private fun observeWorkerExpiry() {
        expiryWorkQuery?.removeObservers(this)
        // The unique work name is the worker class's simple name.
        val workQuery =
            WorkManager.getInstance(this)
                .getWorkInfosForUniqueWorkLiveData(App2AppAuthExpiryWorker::class.java.simpleName)
        // A run that has already succeeded is checked synchronously and takes the immediate-exit
        // path with false.
        if (a2aViewModel.isExpiryWorkSucceeded(this)) {
            handleSessionExpiry(false)
        }
        expiryWorkQuery = workQuery
        workQuery.observe(this) {
            Log.d("Ptsb", "A2A Auth Worker Job Observer")
            it.forEach { workInfo ->
                when (workInfo?.state) {
                    // Each SUCCEEDED entry in the list calls the dialog path with true. All other
                    // states are ignored.
                    WorkInfo.State.SUCCEEDED-> {
                        handleSessionExpiry(true)
                    }
                    else -> {
                        //- No Op
                    }
                }
            }
        }
    }

    private fun setupActionBarObservation() {
        // Collects for as long as the activity lifecycle scope is alive, and recomputes the action
        // bar on every emission.
        lifecycleScope.launch {
            toolbarViewModel.viewFlow.collect {
                val icon = toolbarViewModel.captureId
                // captureId is the screen's title. Example: with a title and behaviour other than
                // NONE, the options are DISPLAY_SHOW_TITLE or DISPLAY_HOME_AS_UP. With no title and
                // NONE they are 0, which hides both the title and the up button.
                var options = if (icon != null) {
                    supportActionBar?.setTitle(icon)
                    ActionBar.DISPLAY_SHOW_TITLE
                } else {
                    supportActionBar?.setIcon(0)
                    0
                }

                if (toolbarViewModel.behaviour != CaptureViewModel.NavigationBehaviour.NONE) {
                    // The flags are combined bitwise. With a title and a behaviour other than
                    // NONE, the result is DISPLAY_SHOW_TITLE | DISPLAY_HOME_AS_UP.
                    options = options or ActionBar.DISPLAY_HOME_AS_UP
                }

                supportActionBar?.displayOptions = options
                // The toolbar is visible only when isDismissable is exactly false; a value of true
                // or null hides it.
                toolbar?.visibility =
                    if (toolbarViewModel.isDismissable == false) View.VISIBLE else View.GONE

            }
        }
    }

    private fun showRedirectAndClose(){
        // The status message names tppName when it is set and falls back to a generic redirect
        // string otherwise.
        navController?.navigate(
            A2aGlobalStatusDirections.factory(
                R.drawable.ic_a2a_tick_circle,
                0,
                a2aViewModel.tppName?.let { getString(R.string.a2a_redirecting_message, it) }
                    ?: getString(R.string.a2a_redirecting_back),
                0,
                null,
                0
            ))
        // After 2500 ms the pending redirect is sent and the activity finishes. This delay is not
        // tied to the lifecycle.
        Handler(Looper.getMainLooper()).postDelayed({
            a2aViewModel.sendPendingRedirect()
            finish()
        }, 2500)
    }

    private fun handleSessionExpiry(tabletModeEnabled: Boolean){
        Log.d("Ptsb", "Handling Session Expiry")
        // With false, the header state is set and any exception is only printed, and the activity
        // finishes without a dialog.
        if (!tabletModeEnabled) {
            try {
                WelcomeHeader.setState(1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            navigateHome()
            finish()
        } else {
            // Any open info dialog is dismissed so the timeout dialog is not shown on top of it.
            val fragment = supportFragmentManager.findFragmentByTag("info_dialog")
            if (fragment != null) {
                (fragment as DialogFragment).dismiss()
            }
            // The check by tag keeps repeated SUCCEEDED deliveries from stacking several timeout
            // dialogs.
            if (supportFragmentManager.findFragmentByTag("logged_out_dialog") == null) {
                // Show session expiry dialog
                val alert =
                    AlertErrorDialog.newInstanceWithAction(
                        AlertErrorDialog.IconType.ALERT,
                        mSessionTimeoutAlertTitle,
                        getString(R.string.log_out_through_timeout_message),
                        getString(R.string.close),
                        101,
                        false
                    )
                alert.show(supportFragmentManager, "logged_out_dialog")
            }
            // Running the pending transactions makes the dialog findable by tag at once, which the
            // delayed check below depends on.
            supportFragmentManager.executePendingTransactions()
            val error = getString(R.string.a2a_error_description_could_not_complete_timeout)
            // The error redirect is prepared before any redirect is sent, so both the Close action
            // (101) and the timer send this timeout error.
            a2aViewModel.prepareErrorRedirect(
                error,
                xCaErr = "3002124",
                errorCode = "access_denied"
            )
            // Redirect anyway if the dialog is still showing after the delay
            Handler(Looper.getMainLooper()).postDelayed({
                // If the user has not closed the dialog within 5000 ms, the redirect and close
                // happen anyway. If the dialog is already gone, nothing happens.
                if (supportFragmentManager.findFragmentByTag("logged_out_dialog") != null) {
                    showRedirectAndClose()
                }
            }, 5000)
        }
    }

}
