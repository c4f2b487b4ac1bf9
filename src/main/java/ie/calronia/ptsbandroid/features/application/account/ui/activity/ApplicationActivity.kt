/*
 * Hosts the account application journey's navigation graph, setting the toolbar title, up button
 * and cancel/help action for each destination as it changes. A saved-state factory builds the
 * AccountApplicationViewModel with an ApplicationRepository, and that view model supplies the
 * progress state and the logout used by every exit path. Bus events (help toggles, token expiry,
 * dialog results, session timeouts, user interaction) reach it only between onResume and onPause,
 * because it registers and unregisters there. When the activity finishes for good, it clears the
 * shared FinApplicationForm instance, the tokens and the session service.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.savedstate.SavedStateRegistryOwner
import com.nearform.ptsb.business24.R
import com.squareup.otto.Subscribe
import welravo.repository.BaseDPRepository
import ie.calronia.api.auth.DPSessionManager
import ie.calronia.api.auth.JwtToken
import ie.calronia.api.auth.SessionTimeoutEvent
import ie.calronia.api.models.events.DPTokenExpiredEvent
import ie.calronia.api.models.responses.ErrorData
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationViewModel
import ie.calronia.ptsbandroid.base.utils.Logger
import ie.calronia.ptsbandroid.events.SelectableIndex
import ie.calronia.ptsbandroid.features.application.account.data.repo.ApplicationRepository
import ie.calronia.ptsbandroid.features.application.account.ui.dialog.InactivityAlertDialogFragment
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationBaseFragment
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationHelpFragment
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.toggle.ToggleHelper
import ie.calronia.ptsbandroid.toggle.ToggleState
import ie.calronia.ptsbandroid.tracking.Analytics2
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog
import app.api.services.ApiClient
import app.bus.EventBus
import java.util.EnumMap
import kotlinx.coroutines.launch

/**
 * Activity class to contain fragments belonging to the account application journey.
 */
class ApplicationActivity : PtsbBaseActivity() {
    /**
     * Assigned in onCreate; the later !! uses in the listener and onResume rely on onCreate having
     * run first.
     */
    private var navController: NavController? = null
    private var toolbar: Toolbar? = null

    override fun getLayoutResourceId(): Int {
        return R.layout.activity_base_nav
    }

    /**
     * Debounce flag so that repeated ToggleState events open only one help dialog until the
     * delayed reset below clears it.
     */
    private var helpDialogShown = false


    @Subscribe
    fun cancelEvent(event: ToggleState) {
        if (helpDialogShown.not()) {
            helpDialogShown = true
            val dialogFragment = ApplicationHelpFragment()
            dialogFragment.show(supportFragmentManager, helpDialogTag)
            val params: MutableMap<Analytics2.Param, String> = EnumMap(Analytics2.Param::class.java)
            params[Analytics2.Param.CA_SELECT] = getString(
                Analytics2.ButtonAction.CA_SELECT_HELP.resId
            )
            Analytics2.logEvent(Analytics2.Interaction.CA_APPLICATION, params)
            // The flag clears 1000 ms after posting, whatever the state of the dialog, so a
            // ToggleState arriving after that opens the help dialog again.
            Handler(Looper.getMainLooper()).postDelayed({ helpDialogShown = false }, 1000)
        }
    }

    /**
     * Tag under which the help dialog is added to supportFragmentManager.
     */
    private val helpDialogTag = "HELP_DIALOG_FRAGMENT_TAG"


    /**
     * create ignores key and modelClass and always returns an AccountApplicationViewModel, so the
     * unchecked cast holds only when that class is requested.
     */
    class ViewModelFactory : AbstractSavedStateViewModelFactory {

        private val context: Context

        internal constructor(context: Context, savedStateRegistryOwner: SavedStateRegistryOwner,
                             defaultArgs: Bundle) : super(savedStateRegistryOwner, defaultArgs) {
            this.context = context
        }

        protected override fun <T : ViewModel> create(
                key: String, modelClass: Class<T>, state: SavedStateHandle
        ): T {
            // Each create call builds its own repository from the context given to the factory.
            val repository = ApplicationRepository(context)
            return AccountApplicationViewModel(state, repository) as T
        }
    }

    /**
     * Built lazily on first access, with this activity as the saved-state registry owner and an
     * empty Bundle of default arguments.
     */
    protected val viewModel: AccountApplicationViewModel by viewModels {
        ViewModelFactory(this, this, Bundle())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK)
        navController = Navigation.findNavController(this, R.id.container_body_nav)
        toolbar = findViewById(R.id.toolbar)

        // When the launching intent names a start destination, the graph is re-inflated and
        // replaced so the journey opens there; a non-int extra would read as 0.
        if (intent.hasExtra("ApplicationActivityStartDestination")) {
            val startDestination = intent.getIntExtra("ApplicationActivityStartDestination", 0)
            val navHostFragment = navController!!.navInflater.inflate(R.navigation.nav_graph_application_account)
            navHostFragment.setStartDestination(startDestination)
            navController!!.graph = navHostFragment

        }

        // Runs on every navigation; a destination without a label falls back to the activity title
        // string.
        navController!!.addOnDestinationChangedListener { _, navDestination, args ->
            toolbar!!.title = if (navDestination.label != null) navDestination.label else getString(R.string.title_activity_account_application)
            // Destinations in this list hide the home/up affordance and clear the navigation icon;
            // every other destination re-enables it, so the state is reset on each change.
            when (navDestination.id) {
                R.id.applicationSuccessFragment,
                R.id.applicationAdditionalDetailsEditFragment,
                R.id.applicationRegulatoryDetailsEditFragment,
                R.id.applicationResultUnsuccessfulFragment,
                R.id.applicationResultReferredFragment,
                R.id.applicationDocumentProcessingFragment,
                R.id.applicationDocumentSuccessFragment,
                R.id.applicationSearchAddressFragment,
                R.id.applicationDeviceRegisteredFragment ,
                R.id.applicationEnablePushNotificationFragment,
                R.id.applicationEditPersonalDetailsFragment,
                R.id.applicationCanNotProgressFragment,
                R.id.applicationSuccessFragment,
                R.id.applicationCanNotProgressFragment -> {
                    supportActionBar!!.setHomeButtonEnabled(false)
                    supportActionBar!!.setDisplayHomeAsUpEnabled(false)
                    mToolbar.navigationIcon = null
                }
                else -> {
                    supportActionBar!!.setHomeButtonEnabled(true)
                    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                }
            }
            // Destinations in this list hide the cancel/help action; all others show it labelled
            // as help. progressState below also calls showAppCancel, so whichever fires last
            // decides what is shown.
            when (navDestination.id) {
                R.id.applicationNextStepsFragment,
                R.id.applicationDocumentProcessingFragment,
                R.id.applicationProductsAndServicesThirdPartyFragment,
                R.id.applicationSuccessFragment,
                R.id.applicationDeviceRegisteredFragment ,
                R.id.applicationEnablePushNotificationFragment,
                R.id.applicationDocumentLimitFragment,
                R.id.applicationCantLoginFragment,
                R.id.applicationResultReferredFragment,
                R.id.applicationEcCannotProgressAmlFragment,
                R.id.applicationEcPersonalDetailsFragment,
                R.id.applicationEcAddressDetailsFragment -> showAppCancel(false)
                else -> showAppCancel(true, R.string.account_application_menu_help)
            }
        }

        // A null progress value is treated as false, hiding the cancel/help action.
        viewModel.progressState.observe(this, Observer { show -> showAppCancel(show ?: false) })
        mTvTitle.typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)

        // On API 23 and below an error dialog opens with dialogRequestCode; onDialogResult
        // finishes the activity when a SelectableIndex event carries that same code.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            showErrorDialog(R.string.account_application_error_device_specifications_title, R.string.account_application_error_device_specifications_message, R.string.ok)
        }
    }

    /**
     * Keeps a second expiry event from stacking another dialog; it is set once the dialog is shown
     * and cleared only by the OK button.
     */
    private var tokenExpiredDialogShown = false
    @Subscribe
    fun onDPTokenExpiredEvent(event: DPTokenExpiredEvent) {
        if (tokenExpiredDialogShown.not()) {
            // The dialog is built and shown on the UI thread, so the flag is set only after that
            // block runs.
            runOnUiThread {
                val alertDialogBuilder = AlertDialog.Builder(this)
                alertDialogBuilder.setTitle(R.string.account_application_token_expired_alert_header)
                alertDialogBuilder.setMessage(R.string.account_application_token_expired_alert_body)
                // OK logs out, clears the flag and leaves the journey for the home screen.
                alertDialogBuilder.setPositiveButton(R.string.ok) { dialog, which ->
                    viewModel.logout()
                    tokenExpiredDialogShown = false
                    navigateToHomeScreen(this)
                }
                alertDialogBuilder.create().show()
                tokenExpiredDialogShown = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing excludes configuration-change recreation, so the shared form survives a
        // rotation but is dropped when the journey ends.
        if (this.isFinishing) {
            if (FinApplicationForm.getInstance() != null)
                FinApplicationForm.setInstance(null)
        }
        // This runs only when the activity is finishing, not on recreation.
        if (this.isFinishing)
            logoutAndStopSession()
    }

    /**
     * Both this and onIntResultEvent subscribe to SelectableIndex, so each such event reaches both
     * handlers.
     */
    @Subscribe fun onDialogResult(event: SelectableIndex) {
        if (event.index == dialogRequestCode)
            finish()
    }


    @Subscribe
    fun onIntResultEvent(intResultEvent: SelectableIndex) {
        // Index 1 is forwarded to every ApplicationBaseFragment currently hosted in the nav host;
        // the listed error codes send the user home instead, and any other index is ignored here.
        if (intResultEvent.index == 1) {
            // Assumes the primary navigation fragment is the NavHostFragment; the cast throws
            // otherwise.
            val navHostFragment = supportFragmentManager.primaryNavigationFragment as NavHostFragment
            val fragments: List<Fragment> = navHostFragment.childFragmentManager.fragments
            for (fragment in fragments) {
                if (fragment is ApplicationBaseFragment) {
                    fragment.intResult(intResultEvent.index)
                }
            }


        } else if (intResultEvent.index == ApplicationBaseFragment.ERR_DLG_CODE_API_REQUEST || intResultEvent.index == 102 || intResultEvent.index == 101 || intResultEvent.index == 119) {
            navigateToHomeScreen(this)
        }
    }

    @Subscribe
    fun onOAuthTimeoutLogout(event: SessionTimeoutEvent) {
        viewModel.logout()
        navigateToHomeScreen(this)
    }

    /**
     * Logs out through the view model, clears the stored tokens, then stops the DPSessionManager
     * service.
     */
    private fun logoutAndStopSession() {
        this.viewModel.logout()
        BaseDPRepository.clearTokens()
        stopService(Intent(this,DPSessionManager::class.java))
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here means events posted while paused are not delivered to this activity.
        EventBus.getBus().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getBus().register(this)
        // Reapplies the destination title on return, with the same fallback as the destination
        // listener.
        val label = if (navController!!.currentDestination!!.label != null) navController!!.currentDestination!!.label else getString(R.string.title_activity_account_application)
        toolbar!!.title = label

        // The logout request is consumed before navigating, so the next resume starts the session
        // manager as normal.
        if (ptsbApplication.needsLogout()) {
            ptsbApplication.setNeedsLogout(false)
            navigateToHomeScreen(this)
        } else {
            val helper = BaseDPRepository
            helper.startSessionManager(this.applicationContext)
        }

    }

    override fun onUserInactive(errorData: ErrorData?) {
        Logger.log(this, "ApplicationActivity received user inactive event")
        // When ApiClient reports no logged-in user, the activity shows its own inactivity dialog;
        // otherwise the base activity handles the event.
        if (!ApiClient.isLoggedIn()) {
            showInactivityDialog()
        } else {
            super.onUserInactive(errorData)
        }
    }

    @Subscribe
    fun onUserInteraction(toggleHelper: ToggleHelper?) {
        val helper = BaseDPRepository
        val authProvider = helper.getAuthProvider()

        // Only refresh the token for DEH or system user sessions
        if (authProvider == BaseDPRepository.AuthProvider.DP_AUTH_USER_DEH || authProvider == BaseDPRepository.AuthProvider.DP_AUTH_USER_SYSTEM) {
            val token: JwtToken? = helper.getAccessToken()
            // A null token or one not expiring soon skips the refresh.
            if (token?.isExpiringSoon() == true) {
                // The refresh runs in viewModelScope, so it is cancelled when the view model is
                // cleared rather than with a view.
                viewModel.viewModelScope.launch {
                    viewModel.repo.refreshAccessToken()
                }
            }
        }
    }

    protected fun showInactivityDialog() {
        Logger.log(this, "Showing inactivity dialog")
        val dialog = InactivityAlertDialogFragment()
        dialog.show(this.supportFragmentManager, "inactivity_alert")
    }

    /**
     * Passes dialogRequestCode as the dialog's code, which ties it to onDialogResult.
     */
    private fun showErrorDialog(title: Int, subtite: Int, button: Int) {
        val dialogFragment = AlertErrorDialog.newInstanceWithAction(
                AlertErrorDialog.IconType.ERROR, getString(title),
                getString(subtite), getString(button),
                dialogRequestCode, false)
        val fragmentManager = supportFragmentManager
        dialogFragment.show(fragmentManager, "error_dialog")
    }

    /**
     * 999 is the code that onDialogResult matches to finish the activity.
     */
    private val dialogRequestCode = 999
}
