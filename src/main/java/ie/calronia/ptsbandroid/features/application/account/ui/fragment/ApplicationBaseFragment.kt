/*
 * Base fragment for the account-application screens, giving subclasses shared view models, field
 * validation, progress overlays, error and exit dialogs, analytics logging and link opening. Both
 * view models are scoped to the activity and built lazily by factories, so every fragment in the
 * same activity works on the same instances. The application view model's state is saved and
 * restored alongside this fragment's own save and restore callbacks. The analytics helpers all
 * read and write the one analyticParams map, so setAnalyticsStep should run before
 * logAnalyticsSelection adds a selection to that step. Progress views are inflated into a
 * binding's root on demand and cached in nullable fields.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.viewbinding.ViewBinding

import com.google.android.material.snackbar.Snackbar
import com.nearform.ptsb.business24.R

import app.network.error.ApiHttpException

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownEditView
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldYesNoView
import ie.calronia.ptsbandroid.tracking.Analytics2
import ie.calronia.ptsbandroid.binding.ViewContainerProgressBinding
import ie.calronia.ptsbandroid.binding.ViewProgressTopBinding
import ie.calronia.ptsbandroid.features.application.account.data.repo.AddressDataSource
import ie.calronia.ptsbandroid.features.application.account.data.repo.ApplicationRepository
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationLookupsViewModel
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationViewModel
import ie.calronia.ptsbandroid.helpers.NetworkUtils
import ie.calronia.ptsbandroid.model.NamedItem
import ie.calronia.ptsbandroid.resource.Resource
import ie.calronia.ptsbandroid.resource.Resource.Status
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity
import ie.calronia.ptsbandroid.ui.activities.WebViewActivity
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog
import ie.calronia.ptsbandroid.ui.fragments.EventBusFragment

import java.util.EnumMap
import java.util.Locale

abstract class ApplicationBaseFragment : EventBusFragment() {

    /**
     * The factory runs only when the activity has no instance yet, and builds an AddressDataSource
     * from this fragment's context. Reading the property before the fragment is attached makes
     * requireContext throw.
     */
    protected val lookupsViewModel: AccountApplicationLookupsViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val dataSource = AddressDataSource(requireContext())
                // The cast ignores modelClass and only holds because this delegate always requests
                // AccountApplicationLookupsViewModel.
                return AccountApplicationLookupsViewModel(dataSource) as T
            }
        }
    }

    /**
     * The SavedStateHandle comes from the activity's saved-state registry, with an empty Bundle
     * as default arguments.
     */
    protected val applicationViewModel: AccountApplicationViewModel by activityViewModels {
        // The activity is passed both as the Context for ApplicationRepository and as the
        // saved-state owner, so neither ties the shared view model to this fragment.
        ApplicationViewModelFactory(
            requireActivity(),
            requireActivity(),
            Bundle()
        )
    }

    /**
     * Full-screen overlay managed by showProgress; it is null whenever hidden, because hiding
     * removes and drops it.
     */
    private var containerProgress: ViewContainerProgressBinding? = null

    /**
     * Top bar managed by showTopProgress; hiding keeps it, and it is re-inflated only when shown
     * for a different binding root.
     */
    private var containerTopProgress: ViewProgressTopBinding? = null

    /**
     * EnumMap keyed by parameter; entries persist across log calls until setAnalyticsStep or
     * logAnalyticsAlert clears the map.
     */
    protected val analyticParams: MutableMap<Analytics2.Param, String> = EnumMap(Analytics2.Param::class.java)

    /**
     * Each of the three colours is resolved on every read via requireContext, so they are only
     * usable while the fragment is attached.
     */
    protected val colorText: Int
        get() = ContextCompat.getColor(requireContext(), R.color.primaryTextColor)

    protected val colorValid: Int
        get() = ContextCompat.getColor(requireContext(), R.color.validGreen)

    protected val colorError: Int
        get() = ContextCompat.getColor(requireContext(), R.color.red)

    /**
     * URL acted on by intResult; cleared after a result code of 1 and given an http prefix when it
     * does not already start with http.
     */
    private var activeUrl: String? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs on every save of any subclass; nothing extra is written into outState here.
        applicationViewModel.saveState()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs even when savedInstanceState is null, as on first creation, so restoreState must
        // cope with there being nothing saved.
        applicationViewModel.restoreState()
    }

    /**
     * Clearing drops any earlier CA_SELECT or CA_ALERT entry, leaving only the step name read from
     * the action's string resource.
     */
    fun setAnalyticsStep(stepVal: Analytics2.ButtonAction) {
        analyticParams.apply {
            clear()
            put(Analytics2.Param.CA_STEP, getString(stepVal.resId))
        }
    }

    /**
     * Sends the map as it stands and does not clear it, so a later call repeats whatever entries
     * remain.
     */
    fun logAnalytics() {
        Analytics2.logEvent(
            Analytics2.Interaction.CA_APPLICATION,
            analyticParams
        )
    }

    fun logAnalyticsSelection(selectedVal: Analytics2.ButtonAction) {
        // Adds or overwrites the selection on top of the current step. Example: after
        // setAnalyticsStep(A), selecting B logs CA_STEP=A and CA_SELECT=B.
        analyticParams[Analytics2.Param.CA_SELECT] = getString(selectedVal.resId)
        logAnalytics()
    }

    fun logAnalyticsAlert(alertVal: Analytics2.ButtonAction) {
        analyticParams.apply {
            // Clearing also removes the current step, so until setAnalyticsStep runs again a
            // selection would be logged next to CA_ALERT without a CA_STEP.
            clear()
            put(Analytics2.Param.CA_ALERT, getString(alertVal.resId))
        }
        logAnalytics()
    }

    companion object {
        /**
         * Dialog code passed by the showErrorDialog overloads that take no code argument.
         */
        val ERR_DLG_CODE_API_REQUEST = 30000
    }

    /**
     * SUCCESS with data applies state 0, ERROR applies 2, and LOADING or any other status uses 1.
     * SUCCESS with null or empty data changes nothing, leaving the previous state, such as 1 from
     * loading, in place.
     */
    protected fun handleLookupStateChange(list: Resource<List<NamedItem>>, view: PtsbFieldDropDownEditView, animate: Boolean) {
        when (list.status) {
            Status.SUCCESS -> if (!list.data.isNullOrEmpty()) {
                view.selectorView.applyState(0, animate)
            }
            Status.LOADING ->
                // Show progress in same location
                view.selectorView.setState(1)
            Status.ERROR -> view.selectorView.applyState(2, animate)
            else -> view.selectorView.applyState(1, animate)
        }
    }

    protected fun handleLookupStateChange(list: Resource<List<NamedItem>>, view: PtsbFieldDropDownEditView) {
        // Animates the state change by default.
        handleLookupStateChange(list, view, true)
    }

    protected fun handleLookupStateChange(list: Resource<List<NamedItem>>, view: PtsbFieldDropDownSelectorView) {
        // Without a value key, a successful load only sets the state and selects no value.
        handleLookupStateChange(list, view, null)
    }

    /**
     * Every state change here goes through setState and none is animated, unlike the edit-view
     * overload.
     */
    protected fun handleLookupStateChange(list: Resource<List<NamedItem>>, view: PtsbFieldDropDownSelectorView, valueKey: String?) {

        when(list.status) {
            Status.SUCCESS -> {
                if(!list.data.isNullOrEmpty()) {
                    view.selectorView.setState(0)

                    // With a key and a non-empty list, the selector shows that key with the value
                    // lookupsViewModel.lookupValue finds for it in the list; data cannot be null
                    // here because of the check above.
                    valueKey?.run {
                        view.selectorView.setKeyValue(this, lookupsViewModel.lookupValue(this, list.data!!))
                    }
                }
            }
            Status.LOADING -> // Show progress in same location
                view.selectorView.setState(1)

            Status.ERROR -> view.selectorView.setState(2)

            else -> view.selectorView.setState(1)
        }
    }

    /**
     * TextUtils.isEmpty treats only null or zero-length text as empty, so whitespace-only input
     * passes. With showState false, only the result is returned and the field's look is unchanged.
     */
    fun validateIsNonEmpty(editField: PtsbFieldEditView, showState: Boolean = false): Boolean {
        return if (TextUtils.isEmpty(editField.editText)) {
            if (showState) {
                editField.setErrorState(null)
            }
            false
        } else {
            if (showState) {
                editField.resetState()
            }
            true
        }
    }

    fun validateIsNonEmpty(dropDownField: PtsbFieldDropDownSelectorView, showState: Boolean = false): Boolean {
        // Hidden drop-downs always count as filled in
        return if (dropDownField.visibility == View.VISIBLE && TextUtils.isEmpty(dropDownField.valueKey)) {
            if (showState) {
                dropDownField.setErrorState(null)
            }
            false
        } else {
            if (showState) {
                dropDownField.resetState()
            }
            true
        }
    }

    fun validateIsNonEmpty(field: PtsbFieldDropDownEditView, showState: Boolean = false): Boolean {
        // Both a key and typed text are required, so a chosen key with empty text still fails.
        // Success resets the field through clearErrorState rather than resetState.
        return if (!TextUtils.isEmpty(field.valueKey) && !TextUtils.isEmpty(field.editText)) {
            if (showState) {
                field.clearErrorState()
            }
            true
        } else {
            if (showState) {
                field.setErrorState(null)
            }
            false
        }
    }

    fun validateIsNonEmpty(field: PtsbFieldYesNoView, showState: Boolean = false): Boolean {
        // Only a missing answer fails; any non-null answer, whatever its value, counts as filled.
        return if (field.answer == null) {
            if (showState) {
                field.setErrorState(null)
            }
            false
        } else {
            if (showState) {
                field.resetErrorState()
            }
            true
        }
    }

    /**
     * Inflated on first show for each root and attached to binding.root, which must be a ViewGroup or the
     * cast throws. Hiding only sets it GONE, so the view stays attached and is reused.
     */
    fun showTopProgress(binding: ViewBinding, showShow: Boolean) {

        if (showShow) {
            // Checking the parent catches a cached bar that belongs to an older root, for example
            // after the view was recreated, and inflates a new one into the current root.
            if (containerTopProgress == null || containerTopProgress!!.root.parent !== binding.root) {
                containerTopProgress = ViewProgressTopBinding.inflate(layoutInflater, binding.root as ViewGroup, true)
            }
            containerTopProgress!!.root.visibility = View.VISIBLE

        } else {
            // Hiding only sets GONE, so a later show for the same root reuses the cached bar
            // without inflating again.
            containerTopProgress?.let{
                it.root.visibility = View.GONE
            }
        }
    }

    fun showProgress(binding: ViewBinding, showShow: Boolean) {
        // The cast to String picks the four-argument overload, which shows the overlay with
        // neither title nor message.
        showProgress(binding, showShow, null as String?, null)
    }

    fun showProgress(binding: ViewBinding, showShow: Boolean, @StringRes messageId: Int?) {
        // A null messageId shows the overlay with no message; otherwise the string appears in the
        // message line, not the title.
        showProgress(binding, showShow, messageId?.let { getString(it) }, null)
    }

    /**
     * errorId fills the title line and errorMessage fills the message line, and each line is
     * hidden when its argument is null. Example: (binding, true, "Saving", null) shows the message
     * without a title.
     */
    fun showProgress(binding: ViewBinding, showShow: Boolean, errorMessage: String?, @StringRes errorId: Int?) {

        if (showShow) {
            // Unlike the top bar, an existing overlay is reused without checking which root it
            // sits in.
            if (containerProgress == null) {
                containerProgress = ViewContainerProgressBinding.inflate(layoutInflater, binding.root as ViewGroup, true)
            }
            containerProgress!!.root.visibility = View.VISIBLE

            errorId?.let {
                containerProgress!!.progressTitle.text = getString(it)
                containerProgress!!.progressTitle.visibility = View.VISIBLE
            } ?: kotlin.run {
                containerProgress!!.progressTitle.visibility = View.GONE
            }

            errorMessage?.let {
                containerProgress!!.progressMessage.text = it
                containerProgress!!.progressMessage.visibility = View.VISIBLE
            } ?: kotlin.run {
                containerProgress!!.progressMessage.visibility = View.GONE
            }

        } else {
            // Remove if already shown
            containerProgress?.let{
                (binding.root as ViewGroup).removeView(it.root)
                // Dropping the reference after removal makes the next show inflate a new overlay
                // into whatever root is passed then.
                containerProgress = null
            }
        }
    }

    fun showErrorDialog(titleTextId: Int?, descriptionId: Int?, descriptionText: String?, buttonTextId: Int?, code: Int, t: Throwable?) {

        // Handle exceptions
        if (t is ApiHttpException && t.isRetryable) {
            // A retryable API error returns here, before any dialog is shown or analytics logged.
            return
        }

        val defaultTitle = (titleTextId == null)
        val title = if (titleTextId != null) getString(titleTextId) else getString(R.string.account_application_error_process_title)

        val defaultDescription = descriptionText == null && descriptionId == null
        // Description priority is descriptionText, then descriptionId, then the generic
        // process-error message; the button falls back to the OK string.
        val description = descriptionText ?: if (descriptionId != null) getString(descriptionId) else getString(R.string.account_application_error_process_message)
        val button = buttonTextId?.let { getString(it) } ?: getString(R.string.ok)

        // The process-error alert is logged only when title and description are both defaults:
        // showErrorDialog() logs it, showErrorDialog("x") does not. Logging clears analyticParams
        // first.
        if(defaultTitle && defaultDescription) {
            logAnalyticsAlert(Analytics2.ButtonAction.CA_ALERT_PROCESS_ERROR)
        }
        // Shown on the activity's fragment manager under the tag "error_dialog", carrying the
        // given code.
        AlertErrorDialog.newInstanceWithAction(
                AlertErrorDialog.IconType.ERROR,
                title,
                description,
                button,
                code,
                false
        ).show(requireActivity().supportFragmentManager, "error_dialog")
    }

    fun showErrorDialog(titleTextId: Int?, descriptionId: Int?, buttonTextId: Int?, code: Int) {
        showErrorDialog(titleTextId, descriptionId, null, buttonTextId, code, null)
    }

    fun showErrorDialog(descriptionText: String?, t: Throwable?) {
        showErrorDialog(null, null, descriptionText, null, ERR_DLG_CODE_API_REQUEST, t)
    }

    fun showErrorDialog(descriptionText: String?) {
        showErrorDialog(null, null, descriptionText, null, ERR_DLG_CODE_API_REQUEST, null)
    }

    fun showErrorDialog() {
        showErrorDialog(null)
    }


    fun showSnackbar(view: View, text: CharSequence) {

        val snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT)
        val snackBarView = snackbar.view
        // Backgrounds the snackbar with the primary text colour and below styles its text white,
        // light sans-serif, 14sp and centred.
        snackBarView.setBackgroundResource(R.color.primaryTextColor)

        // The cast throws if the snackbar view holds no TextView under that id.
        val textView = snackBarView.findViewById<View>(R.id.snackbar_text) as TextView
        textView.typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
        textView.setTextColor(Color.WHITE)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        snackbar.show()
    }

    /**
     * Only resultCode 1 does anything; any other code leaves activeUrl as it is. A URL containing
     * ".pdf" anywhere, matched case-insensitively, opens in WebViewActivity, and all others go to
     * an external browser.
     */
    open fun intResult(resultCode: Int) {
        if (resultCode == 1) {
            activeUrl?.let {
                when {
                    //Open Pdf's with WebViewActivity
                    it.lowercase(Locale.getDefault()).contains(".pdf") -> {
                        launchWebViewDirect(activeUrl!!)
                    }
                    //Open Urls in the Browser
                    else -> {
                        if (!it.startsWith("http")) {
                            activeUrl = "http://$activeUrl"
                        }
                        val newIntent = Intent(Intent.ACTION_VIEW, Uri.parse(activeUrl)).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        // The intent carries FLAG_ACTIVITY_NEW_TASK, and launching it is left to
                        // NetworkUtils.startBrowserIntentSafely.
                        NetworkUtils.startBrowserIntentSafely(context, ptsbActivity.supportFragmentManager, newIntent)
                    }
                }
            }
            // Cleared after handling, so a repeated result of 1 does nothing until a new URL is
            // set.
            activeUrl = null
        }
    }

    fun launchWebViewDirect(url: String) {
        // Opens inside the app, in WebViewActivity, with the URL passed in EXTRA_URL.
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra(WebViewActivity.EXTRA_URL, url)
        startActivity(intent)
    }

    fun copyTextToClipboard(text: String): Boolean {

        val copyTo = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has the label "Ptsb"; the method always returns true.
        copyTo.setPrimaryClip(ClipData.newPlainText("Ptsb", text))
        return true
    }

    fun showEcExitAppSavedPrompt() {

        // Exit button finishes the host activity when one is attached, otherwise navigates up;
        // Cancel just closes the dialog. Several of the exit prompts below share this pattern with
        // different texts.
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.account_application_cancel_alert_header)
        builder.setMessage(R.string.account_application_ec_exit_app_saved_alert)
        builder.setPositiveButton(R.string.account_application_exit_application_button, { di, _ ->
            if(activity != null) {
                requireActivity().finish()
            }
            else {
                findNavController().navigateUp()
            }
        })
        builder.setNegativeButton(R.string.cancel, null)
        builder.create().show()
    }

    fun showExitApplicationPrompt(shouldFinish: Boolean) {

        // The exit alert is logged when the prompt is built, before the user chooses, and it
        // clears analyticParams.
        logAnalyticsAlert(Analytics2.ButtonAction.CA_ALERT_EXIT_APPLICATION)
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.account_application_cancel_alert_header)
        builder.setMessage(R.string.account_application_cancel_alert_message)
        // The positive button means continue, so it only closes the dialog; exiting is on the
        // negative button.
        builder.setPositiveButton(R.string.credit_card_cancel_alert_continue, null)
        builder.setNegativeButton(R.string.credit_card_cancel_alert_exit, { _, _ ->
            if(shouldFinish && activity != null) {
                requireActivity().finish()
            } else {
                lookupsViewModel.reset()
                applicationViewModel.reset()
                findNavController().navigateUp()
            }
        })
        builder.create().show()
    }

    fun showExitApplicationPrompt() {
        // Defaults to navigating up rather than finishing the activity.
        showExitApplicationPrompt(false)
    }

    fun showExitVerifyIdentityWaypointPrompt() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.account_application_exit_verify_identity_header)
        builder.setMessage(R.string.account_application_exit_verify_identity_body)
        builder.setPositiveButton(R.string.account_application_exit_application_button, { _, _ ->
            if (activity != null) {
                requireActivity().finish()
            } else {
                findNavController().navigateUp()
            }
        })
        builder.setNegativeButton(R.string.cancel, null)
        builder.create().show()
    }

    fun showExitApplicationNotSaved() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.account_application_cancel_alert_header)
        builder.setMessage(R.string.account_application_exit_application_alert_description)
        // A local map, separate from analyticParams, so the shared step and selection are
        // untouched. Both buttons add their own CA_SELECT to the same step before logging.
        val params = EnumMap<Analytics2.Param, String>(Analytics2.Param::class.java)
        params[Analytics2.Param.CA_STEP] = getString(Analytics2.ButtonAction.CA_SELECT_EXIT_APPLICATION.resId)
        builder.setPositiveButton(R.string.account_application_exit_application_button, { _, _ ->
            params[Analytics2.Param.CA_SELECT] = getString(Analytics2.ButtonAction.CA_SELECT_EXIT_APPLICATION.resId)
            Analytics2.logEvent(
                Analytics2.Interaction.CA_APPLICATION,
                params
            )
            // Finishes the activity without the navigate-up fallback that the other exit prompts
            // use.
            requireActivity().finish()
        })
        builder.setNegativeButton(R.string.cancel, { di, _ ->
            params[Analytics2.Param.CA_SELECT] = getString(Analytics2.ButtonAction.CA_SELECT_CANCEL.resId)
            Analytics2.logEvent(Analytics2.Interaction.CA_APPLICATION, params)
            di.dismiss()
        })
        val dialog = builder.create()

        // The screen view is logged each time the dialog is shown, not when it is built.
        dialog.setOnShowListener {
            Analytics2.logScreenView(
                    requireActivity(),
                    Analytics2.ScreenName.CA_EXIT_APPLICATION,
                    Analytics2.ScreenClass.PRODUCT_APPLICATION
               )
        }
        dialog.show()
    }

    protected fun showRetryDialog(titleId: Int, messageId: Int, tryAgainHandler: () -> Unit) {

        // Resolves the message resource, then reuses the String overload.
        val message = getString(messageId)
        showRetryDialog(titleId, message, tryAgainHandler)
    }

    protected fun showRetryDialog(titleId: Int, message: String, tryAgainHandler: () -> Unit) {

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(titleId)
        // Back press and outside taps cannot dismiss it, so the dialog closes only through the
        // try-again button, which then runs tryAgainHandler.
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.application_try_again_only, { _, _ ->
            tryAgainHandler()
        })
        builder.create().show()
    }

    fun showExitAppPrompt() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.account_application_cancel_alert_header)
        builder.setMessage(R.string.account_application_alert_popup_exit_app)
        builder.setPositiveButton(R.string.account_application_exit_application_button, { _, _ ->
            if (activity != null) {
                requireActivity().finish()
            } else {
                findNavController().navigateUp()
            }
        })
        builder.setNegativeButton(R.string.cancel, null)
        builder.create().show()
    }

    fun showExitAppSavedPrompt() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.account_application_cancel_alert_header)
        builder.setMessage(R.string.account_application_exit_app_saved_alert)
        builder.setPositiveButton(R.string.account_application_exit_application_button, { _, _ ->
            if (activity != null) {
                requireActivity().finish()
            } else {
                findNavController().navigateUp()
            }
        })
        builder.setNegativeButton(R.string.cancel, null)
        builder.create().show()
    }

    fun showExitNoBiometricConsentPrompt() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.account_application_exit_no_bio_consent_header)
        builder.setMessage(R.string.account_application_exit_no_bio_consent_body)
        builder.setPositiveButton(R.string.account_application_exit_application_button, { _, _ ->
            if (activity != null) {
                requireActivity().finish()
            } else {
                findNavController().navigateUp()
            }
        })
        builder.setNegativeButton(R.string.cancel, null)
        builder.create().show()
    }

    fun showBiometricConsentInfo() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.account_application_biometric_consent_alert_title)
        builder.setMessage(R.string.account_application_biometric_consent_alert_description)
        // A single OK button that only dismisses the dialog; nothing is logged or navigated.
        builder.setPositiveButton(R.string.ok, { di, _ ->
            di.dismiss()
        })
        builder.create().show()
    }

    /**
     * Returns false after logging, showing a long toast and navigating home when
     * FinApplicationForm has no instance. Callers should stop their own setup when it returns
     * false.
     */
    fun requireApplicationModel(): Boolean {

        if(FinApplicationForm.getInstance() == null) {
            var warn = "Warning - Account Application temporary data lost/missing!"
            Log.e("Ptsb", warn)
            Toast.makeText(context, warn, Toast.LENGTH_LONG).show()
            PtsbBaseActivity.navigateToHomeScreen(requireActivity()) // Navigate home
            return false
        }

        return true
    }

    /**
     * AbstractSavedStateViewModelFactory hands create a SavedStateHandle taken from the owner's
     * registry, with defaultArgs as its initial values.
     */
    class ApplicationViewModelFactory(
            private val context: Context,
            private val owner: SavedStateRegistryOwner,
            defaultArgs: Bundle
            ) : AbstractSavedStateViewModelFactory(
            owner,
            defaultArgs
    ) {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, state: SavedStateHandle): T {
            // The key and modelClass are ignored; the cast only holds because this factory is used
            // just for AccountApplicationViewModel.
            return AccountApplicationViewModel(state, ApplicationRepository(context)) as T
        }
    }

}
