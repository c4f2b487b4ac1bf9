/*
 * Runs the SMS one-time-code step of an account application for three flows, chosen by the
 * navigation argument: a new customer, a resume login, and a resume after a PAN reset. New
 * customers request and validate codes through the shared applicationViewModel. The resume flows
 * use the activity-scoped loginViewModel, and a non-null loginUserId is what routes a click into
 * them. Each request reports back through LiveData observers tied to the view lifecycle; these
 * toggle progress, the resend button and the error UI, and navigate on success. Server failures of
 * type FinHttpException go through one handler that maps the message code to a dialog, an inline
 * error or a navigation, while outcome flags build up and are sent with every analytics event.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import app.network.error.FinStatusException as FinHttpException

import ie.calronia.api.models.general.finacle.FinApplicationStage
import ie.calronia.api.models.responses.finacle.FinRetailApplicationResponse
import ie.calronia.api.models.responses.servicemesh.SMGetCustomerDetailsResponse
import ie.calronia.api.models.responses.servicemesh.SMGetCustomerEligibilityResponse
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod
import ie.calronia.ptsbandroid.base.utils.TextFormatter
import ie.calronia.ptsbandroid.binding.SmsConfirmationBinding
import ie.calronia.ptsbandroid.resource.Resource
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.features.application.account.data.repo.ApplicationRepository
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationLoginViewModel
import ie.calronia.ptsbandroid.tracking.Analytics2
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity

import java.net.HttpURLConnection

import com.nearform.ptsb.business24.R

/**
 * Uses applicationViewModel, the progress, snackbar and error-dialog helpers, the text and error
 * colours and the analyticParams map without declaring them, so they come from the
 * ApplicationBaseFragment base class.
 */
class ApplicationSMSConfirmationFragment : ApplicationBaseFragment() {

    /**
     * Backing field for binding. It is set in onCreateView and cleared in onDestroyView, so it is
     * null whenever no view exists, and the binding getter throws at those times.
     */
    private var _binding: SmsConfirmationBinding? = null
    /**
     * Only the behaviour argument is read from these arguments; it picks the back-press, resend
     * and success branches below.
     */
    private val args: ApplicationSMSConfirmationFragmentArgs by navArgs()
    /**
     * Becomes true the first time six or more characters are typed and is never reset; it is
     * reported as the CA_OTP analytics parameter.
     */
    private var otpEntered = false
    /**
     * Set when the server answers with the invalid-code message code. Like the other outcome flags
     * it stays true for the life of this fragment instance.
     */
    private var otpInvalid = false
    /**
     * Set on every resend tap, whether it comes from the resend button or the resend button inside
     * the OTP error dialog.
     */
    private var otpResendClicked = false
    /**
     * Set when the resend-limit message code arrives, either from the initial code request
     * observer or from handleValidationErrorResponse.
     */
    private var otpMaxResendReached = false
    /**
     * Set only by the code-expired branch of handleValidationErrorResponse.
     */
    private var otpExpired = false

    /**
     * `loginViewModel.loginUserId` is null in the new customer flow and set in the resume login flows.
     */
    private val loginViewModel: AccountApplicationLoginViewModel by activityViewModels {
        // activityViewModels scopes this view model to the activity, so the factory runs only when
        // the activity has no instance yet. Later fragments get the same instance, along with the
        // loginUserId it already holds.
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return AccountApplicationLoginViewModel(ApplicationRepository(requireContext())) as T
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the new-customer flow, recognised by the missing login user id, demands the
        // application model, and it does so before any view is created.
        if (loginViewModel.loginUserId == null) {
            requireApplicationModel()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SmsConfirmationBinding.inflate(inflater, container, false)

        // A back press first logs analytics with no flags set, which selects CA_SELECT_BACK. The
        // new-customer flow then asks before leaving the application, while the resume flows just
        // pop this screen. The callback is bound to viewLifecycleOwner, so a new one replaces it
        // each time the view is recreated.
        val backPressCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                submitAnalytics(false)
                if (behaviour == Behaviour.NEW_CUSTOMER_OTP) {
                    showExitApplicationPrompt(true)
                } else {
                    findNavController().popBackStack()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)

        // The form's own redacted number is preferred only when the form exists and has a
        // non-empty phone number. For example, a form whose phoneNumber is null, or no form at
        // all, both fall back to the login view model's redacted number.
        val maskedPhoneNumber = if (FinApplicationForm.instance != null) {
            if (FinApplicationForm.instance!!.phoneNumber.isNullOrEmpty()) {
                loginViewModel.getMobileRedacted()
            } else {
                FinApplicationForm.instance!!.getMobileRedacted()
            }
        } else {
            loginViewModel.getMobileRedacted()
        }

        binding.smsHeaderText.text =
            getString(R.string.account_application_sms_text, maskedPhoneNumber)

        // Only onTextChanged acts; the other two callbacks are required by the TextWatcher
        // interface and are empty.
        binding.codeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reaching six characters enables Continue, marks the code as entered and hides
                // the keyboard. Deleting back to five disables Continue again but leaves
                // otpEntered true. The keyboard hide is repeated on every further change while the
                // length stays at six or more.
                if (s.length >= 6) {
                    binding.continueButton.isEnabled = true
                    otpEntered = true
                    val inputManager =
                        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(
                        binding.codeEditText.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                } else {
                    binding.continueButton.isEnabled = false
                }
                // Every edit removes the red error state, so the user sees a neutral field as soon
                // as they start correcting a rejected code.
                clearValidationError()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        binding.continueButton.setOnClickListener {
            // Only act while this fragment is still the current destination
            if (findNavController().currentDestination?.id == R.id.applicationSMSConfirmationFragment) {
                // Logs the continue selection, with the current flags, before any request starts.
                submitAnalytics(true)
                // In the resume flows the shared result is reset, the login observer is attached,
                // and only then is the call started, so the observer is in place before the result
                // is posted.
                if (loginViewModel.loginUserId != null) {
                    when (behaviour) {
                        Behaviour.RESUME_RESET_PAN_OTP -> {
                            loginViewModel.resetResultLiveData()
                            observeLoginLiveData()
                            loginViewModel.verifyForgotPanOtp(binding.codeEditText.text.toString())
                        }

                        Behaviour.RESUME_LOGIN_OTP -> {
                            loginViewModel.resetResultLiveData()
                            observeLoginLiveData()
                            loginViewModel.completeLogin(binding.codeEditText.text.toString())
                        }

                        else -> throw Error("Unexpected condition!")
                    }
                } else {
                    // The new-customer result comes back through the otpValidateResult observer
                    // registered in observeLiveData, not through the login observer.
                    applicationViewModel.validateOtp(binding.codeEditText.text.toString())
                }
            }
        }

        binding.resendButton.setOnClickListener {
            // All three flows share this handler; resendCode decides which view model sends the
            // new code.
            resendCode()
        }

        // The info text is built as a spannable so that links can be added to it; the movement
        // method below handles taps on those links.
        TextFormatter.setLinkifiedText(
            binding.noCodeInfoText,
            SpannableStringBuilder(getString(R.string.account_application_sms_bottom_info_text))
        )

        binding.noCodeInfoText.movementMethod = object : LinkClickMovementMethod() {
            // Tapping a number link logs a call selection (the third flag) and passes the tapped
            // number to the activity's callSupport.
            override fun onLinkClick(number: String) {
                submitAnalytics(false, false, true)
                ptsbActivity.callSupport(number)
            }
        }

        // The request result is reset before the observers are attached, so that only the outcome
        // of a request made from here on drives the progress and the dialogs.
        applicationViewModel.resetOtpRequestResult()
        observeLiveData()

        // Request a code only on first creation and only in the new customer flow.
        if (savedInstanceState == null && loginViewModel.loginUserId == null) {
            applicationViewModel.requestOtp()
        }

        return binding.root
    }

    /**
     * Undoes the label colour, field background and message shown by showValidationError, but
     * leaves the Continue button alone; the text watcher manages that button. It is called from
     * the text watcher and from resendCode.
     */
    internal fun clearValidationError() {
        // The binding may already be null once the view is destroyed
        if (_binding != null) {
            binding.enterSecurityCodeLabel.setTextColor(colorText)
            binding.codeEditText.setBackgroundResource(R.drawable.shape_pan)
            binding.validationErrorText.visibility = View.GONE
        }
    }

    /**
     * The behaviour comes straight from the navigation arguments, so it stays fixed for the life
     * of this fragment.
     */
    private val behaviour: Behaviour get() = args.behaviour
    /**
     * Throws if accessed before onCreateView or after onDestroyView, because _binding is null at
     * those times.
     */
    private val binding get() = _binding!!

    /**
     * The behaviour is passed in as a navigation argument. NEW_CUSTOMER_OTP is expected with a
     * null loginUserId and the two resume values with a non-null one. Any other pairing reaches
     * the "Unexpected condition" throws in the click handler and in the login observer.
     */
    enum class Behaviour {
        /** Behaviour when creating new customer in Finacle */
        NEW_CUSTOMER_OTP,

        /** Behaviour when login credentials have been entered */
        RESUME_LOGIN_OTP,

        /** Behaviour when PAN forgotten and then login requested */
        RESUME_RESET_PAN_OTP
    }

    /**
     * Shared by the validate, resend and login observers. Only HTTP 400 responses are examined by
     * message code; every other status goes straight to the generic error dialog. A 400 response
     * with no error or no message code falls through to the else branch.
     */
    private fun handleValidationErrorResponse(validateApiException: FinHttpException) {
        // Errors are picked-out based on the error code.
        when (validateApiException.code()) {
            HttpURLConnection.HTTP_BAD_REQUEST -> {
                // TwoFA OTP errors
                val smFinacleApiError = validateApiException.finStatus?.error

                when (smFinacleApiError?.messageCode) {
                    // Application already submitted
                    "21015" -> showResumeError(
                        "21015",
                        smFinacleApiError?.errorDisplayMessage
                    )
                    // Out of retries
                    "24036" -> {
                        // Uses a localised message rather than the server text, and leaves this
                        // flow for the cannot-progress screen.
                        val error =
                            getString(R.string.account_application_selfie_out_of_retries_message)
                        findNavController().navigate(
                            ApplicationSMSConfirmationFragmentDirections.actionApplicationSMSConfirmationFragmentToApplicationCanNotProgressFragment(
                                error
                            )
                        )
                    }
                    // Resume unavailable
                    "32012" -> showResumeError(
                        "32012",
                        smFinacleApiError?.errorDisplayMessage
                    )
                    // Attempt limit reached
                    "77053" -> {
                        // In the resume flows this code ends the journey on the cannot-progress
                        // screen, showing the server's display message. A new customer instead
                        // sees a dialog that still offers a resend.
                        if (behaviour == Behaviour.RESUME_LOGIN_OTP || behaviour == Behaviour.RESUME_RESET_PAN_OTP) {
                            findNavController().navigate(
                                ApplicationSMSConfirmationFragmentDirections.actionApplicationSMSConfirmationFragmentToApplicationCanNotProgressFragment(
                                    smFinacleApiError?.errorDisplayMessage!!
                                )
                            )
                        } else {
                            showOTPErrorDialog(
                                R.string.account_application_sms_error_header_attempt_limit,
                                smFinacleApiError?.errorDisplayMessage
                            )
                        }
                    }
                    // PAN reset unavailable
                    "102327" -> showResumeError(
                        "102327",
                        smFinacleApiError?.errorDisplayMessage
                    )
                    // OTP Code expired
                    "105412" -> {
                        // The dialog keeps its default resend button, so the user can ask for a
                        // fresh code directly from it.
                        otpExpired = true
                        showOTPErrorDialog(
                            R.string.account_application_sms_error_header_code_expired,
                            smFinacleApiError?.errorDisplayMessage
                        )
                    }
                    // Invalid OTP code
                    "107889" -> {
                        // An invalid code is shown inline, so the user stays here and can retype;
                        // the next edit clears the error.
                        otpInvalid = true
                        showValidationError(smFinacleApiError?.errorDisplayMessage)
                    }
                    // OTP code resend attempt limit reached
                    "110420" -> {
                        // Passes false so that this dialog offers only Back, without a resend
                        // button.
                        otpMaxResendReached = true
                        showOTPErrorDialog(
                            R.string.account_application_sms_error_header_resend_limit,
                            validateApiException.finStatus.error?.errorDisplayMessage,
                            false
                        )
                    }
                    else -> {
                        // Passes the server's display message when there is one and null
                        // otherwise; both paths pass the exception itself to showErrorDialog.
                        validateApiException.finStatus.error?.errorDisplayMessage?.let { message ->
                            showErrorDialog(message, validateApiException)
                        } ?: showErrorDialog(null, validateApiException)
                    }
                }
            }
            else -> validateApiException.finStatus.error?.errorDisplayMessage?.let { message ->
                showErrorDialog(message, validateApiException)
            } ?: showErrorDialog(null, validateApiException)
        }
    }

    /**
     * Registers the three applicationViewModel observers used by the new-customer flow. All of
     * them are tied to viewLifecycleOwner, so they detach when the view is destroyed.
     */
    private fun observeLiveData() {
        // While a code request is loading, the progress overlay shows the requesting-code text and
        // the resend button is disabled, so a second request cannot be started from this screen.
        applicationViewModel.otpRequestResult.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Resource.Status.LOADING -> {
                    showProgress(binding, true, R.string.account_application_requesting_sms_code)
                    binding.resendButton.isEnabled = false
                }
                Resource.Status.ERROR -> {
                    showProgress(binding, false)
                    binding.resendButton.isEnabled = true
                    when (val error = resource.error) {
                        is FinHttpException -> when {
                            // The existing-application code is checked first, whatever the HTTP
                            // status; the resend-limit code counts only on a 400. Any other
                            // FinHttpException shows the error dialog with no arguments, while
                            // other error types pass their error along.
                            error.finStatus.containsError("77073") -> {
                                // Application already in progress
                                showExistingAppDialog(error.finStatus.error?.errorDisplayMessage)
                            }
                            error.code() == HttpURLConnection.HTTP_BAD_REQUEST
                                    && error.finStatus.containsError("110420") -> {
                                otpMaxResendReached = true
                                showOTPErrorDialog(
                                    R.string.account_application_sms_error_header_resend_limit,
                                    error.finStatus.error?.errorDisplayMessage,
                                    false
                                )
                            }
                            else -> showErrorDialog()
                        }
                        else -> showErrorDialog(null, resource.error)
                    }
                }
                else -> {
                    // Success and any other non-loading, non-error status just remove the progress
                    // overlay and re-enable resend.
                    showProgress(binding, false)
                    binding.resendButton.isEnabled = true
                }
            }
        }

        // Success with data equal to false means the code was rejected without an exception, so
        // the generic inline error is shown. Any other data, including null, navigates to the
        // identity next-steps screen without first hiding the progress overlay.
        applicationViewModel.otpValidateResult.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Resource.Status.LOADING -> {
                    showProgress(binding, true)
                    binding.resendButton.isEnabled = false
                }
                Resource.Status.ERROR -> {
                    showProgress(binding, false)
                    binding.resendButton.isEnabled = true

                    (resource.error as? FinHttpException)?.let { apiError ->
                        handleValidationErrorResponse(apiError)
                    }
                        ?: showErrorDialog(null, resource.error)
                }
                else -> {
                    if (resource.data == false) {
                        showProgress(binding, false)
                        binding.resendButton.isEnabled = true
                        showValidationError(null)
                    } else {
                        findNavController().navigate(
                            ApplicationSMSConfirmationFragmentDirections.actionApplicationSMSConfirmationFragmentToApplicationNextStepsIdentityFragment()
                        )
                    }
                }
            }
        }

        // Unlike the request observer, this one does not disable the resend button while loading.
        // The snackbar appears only when data is true, and it reads the redacted mobile number
        // from FinApplicationForm.instance, the form the new-customer flow works with.
        applicationViewModel.otpResendResult.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Resource.Status.LOADING -> showProgress(binding, true)
                Resource.Status.ERROR -> {
                    showProgress(binding, false)
                    when (val error = resource.error) {
                        is FinHttpException -> handleValidationErrorResponse(error)
                        else -> showErrorDialog(null, resource.error)
                    }
                }
                else -> {
                    showProgress(binding, false)
                    if (resource.data == true) {
                        showSnackbar(
                            binding.rootLayout,
                            getString(
                                R.string.account_application_sms_confirmation_resent,
                                FinApplicationForm.instance!!.getMobileRedacted()
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Same loading and error handling as the validate observer, but attached to
     * loginViewModel.resultLiveData. On success the branch depends on behaviour: a PAN reset goes
     * to PAN creation in the CREATE stage, and a resume login goes on to load the existing
     * application.
     */
    private fun observeLoginLiveData() {
        loginViewModel.resultLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Resource.Status.LOADING -> {
                    showProgress(binding, true)
                    binding.resendButton.isEnabled = false
                }
                Resource.Status.ERROR -> {
                    showProgress(binding, false)
                    binding.resendButton.isEnabled = true
                    (resource.error as? FinHttpException)?.let { apiError ->
                        handleValidationErrorResponse(apiError)
                    }
                        ?: showErrorDialog(null, resource.error)
                }
                else -> {
                    // Data equal to false counts as a rejected code and shows the generic inline
                    // error; any other data, including null, is treated as success.
                    if (resource.data == false) {
                        showProgress(binding, false)
                        binding.resendButton.isEnabled = true
                        showValidationError(null)
                    } else {
                        when (behaviour) {
                            Behaviour.RESUME_RESET_PAN_OTP -> {
                                findNavController().navigate(
                                    ApplicationSMSConfirmationFragmentDirections.actionApplicationSMSConfirmationFragmentToApplicationCreatePANFragment(
                                        ApplicationPANFragment.PANStage.CREATE,
                                        true
                                    )
                                )
                            }
                            Behaviour.RESUME_LOGIN_OTP -> {
                                loadExistingApplication()
                            }
                            else -> throw Error("Unexpected condition!")
                        }
                    }
                }
            }
        }
    }

    private fun resendCode() {
        // Logs the resend selection and sets the resend flag. Clearing the field then fires the
        // text watcher with an empty text, which disables Continue.
        submitAnalytics(false, true)
        otpResendClicked = true
        clearValidationError()
        binding.codeEditText.text.clear()
        when (behaviour) {
            // Each resume flow resets the result and attaches a resend-specific observer before
            // starting the call. This observer uses the top progress indicator rather than the
            // full overlay, and it shows the snackbar only when data is true.
            Behaviour.RESUME_RESET_PAN_OTP -> {
                loginViewModel.resetResultLiveData()
                loginViewModel.resultLiveData.observe(viewLifecycleOwner) { resource ->
                    when (resource.status) {
                        Resource.Status.LOADING -> showTopProgress(binding, true)
                        Resource.Status.ERROR -> {
                            showTopProgress(binding, false)
                            (resource.error as? FinHttpException)?.let { apiError ->
                                handleValidationErrorResponse(apiError)
                            }
                                ?: showErrorDialog(null, resource.error)
                        }
                        else -> {
                            showTopProgress(binding, false)
                            if (resource.data == true) {
                                showSnackbar(
                                    binding.rootLayout,
                                    getString(
                                        R.string.account_application_sms_confirmation_resent,
                                        loginViewModel.getMobileRedacted()
                                    )
                                )
                            }
                        }
                    }
                }
                // For the PAN-reset flow a fresh code is asked for by running forgotPan again.
                loginViewModel.forgotPan()
            }
            Behaviour.RESUME_LOGIN_OTP -> {
                loginViewModel.resetResultLiveData()
                loginViewModel.resultLiveData.observe(viewLifecycleOwner) { resource ->
                    when (resource.status) {
                        Resource.Status.LOADING -> showTopProgress(binding, true)
                        Resource.Status.ERROR -> {
                            showTopProgress(binding, false)
                            (resource.error as? FinHttpException)?.let { apiError ->
                                handleValidationErrorResponse(apiError)
                            }
                                ?: showErrorDialog(null, resource.error)
                        }
                        else -> {
                            showTopProgress(binding, false)
                            if (resource.data == true) {
                                showSnackbar(
                                    binding.rootLayout,
                                    getString(
                                        R.string.account_application_sms_confirmation_resent,
                                        loginViewModel.getMobileRedacted()
                                    )
                                )
                            }
                        }
                    }
                }
                // For the resume-login flow the fresh code comes from requestLoginOtp.
                loginViewModel.requestLoginOtp()
            }
            // The new-customer resend result is handled by the otpResendResult observer registered
            // in observeLiveData.
            Behaviour.NEW_CUSTOMER_OTP -> applicationViewModel.resendOtp()
        }
    }

    private fun showExistingAppDialog(message: String?) {
        // Logs the existing-application alert each time the dialog is built.
        logAnalyticsAlert(Analytics2.ButtonAction.CA_ALERT_EXISTING_APPLICATION)
        AlertDialog.Builder(activity).apply {
            setTitle(R.string.account_application_aleady_in_progress)
            // The dialog cannot be cancelled, so the user must choose between going home and
            // resuming the existing application.
            setCancelable(false)
            setMessage(message)
            setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                PtsbBaseActivity.navigateToHomeScreen(requireActivity())
            }
            setPositiveButton(R.string.application_create_resume_resume_app) { dialog, _ ->
                dialog.dismiss()
                navigateToResumeLogin()
            }
        }.create().show()
    }

    private fun navigateToResumeLogin() {
        // Pops back to applicationCreateResumeFragment while keeping it (inclusive is false), then
        // navigates from it to the mobile login screen. If that destination is not on the back
        // stack, the pop returns false and nothing happens.
        if (findNavController().popBackStack(R.id.applicationCreateResumeFragment, false)) {
            findNavController().navigate(
                ApplicationCreateResumeFragmentDirections
                    .actionApplicationCreateResumeFragmentToApplicationLoginMobileFragment()
            )
        }
    }

    private fun showOTPErrorDialog(
        @StringRes title: Int,
        message: String?,
        showResend: Boolean = true
    ) {
        // Only the attempt-limit and resend-limit titles log an analytics alert; the code-expired
        // title logs none.
        when (title) {
            R.string.account_application_sms_error_header_attempt_limit -> {
                logAnalyticsAlert(Analytics2.ButtonAction.CA_ALERT_SMS_CODE_LIMIT_REACHED)
            }
            R.string.account_application_sms_error_header_resend_limit -> {
                logAnalyticsAlert(Analytics2.ButtonAction.CA_ALERT_SMS_RESEND_LIMIT_REACHED)
            }
        }
        AlertDialog.Builder(activity).apply {
            setTitle(title)
            setCancelable(false)
            setMessage(message)
            // Back only closes the dialog, leaving the user on this screen with the code field as
            // it was.
            setNegativeButton(R.string.nav_left_back) { dialog, _ ->
                dialog.dismiss()
            }
            if (showResend) {
                // Resend runs the same resendCode path as the resend button, and then closes the
                // dialog.
                setPositiveButton(R.string.account_application_sms_alert_resend_button) { dialog, _ ->
                    resendCode()
                    dialog.dismiss()
                }
            }
        }.create().show()
    }

    private fun showResumeError(msgCode: String, errorMessage: String?) {
        // The title depends on the message code; a code other than the three listed gives an empty
        // title, and a null message is shown as empty text.
        val alertTitle = when (msgCode) {
            "21015" -> getString(R.string.account_application_submitted_alert_title)
            "102327" -> getString(R.string.account_application_pan_reset_unavailable_alert_title)
            "32012" -> getString(R.string.account_application_resume_unavailable_alert_title)
            else -> ""
        }
        // The dialog cannot be cancelled, and its only button sends the user to the home screen,
        // so each of these codes ends the flow.
        AlertDialog.Builder(activity)
            .setTitle(alertTitle)
            .setMessage(errorMessage ?: "")
            .setPositiveButton(R.string.ok) { _, _ ->
                PtsbBaseActivity.navigateToHomeScreen(requireActivity())
            }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Marks the label and the field in the error colour and shows the given message, or the fixed
     * fallback text when it is null. Continue stays disabled until the next edit leaves six or
     * more characters.
     */
    private fun showValidationError(errorMessage: String?) {
        binding.apply {
            enterSecurityCodeLabel.setTextColor(colorError)
            codeEditText.setBackgroundResource(R.drawable.shape_security_code_error)

            validationErrorText.apply {
                text = errorMessage ?: "Code validation failed"
                setTextColor(colorError)
                visibility = View.VISIBLE
            }

            continueButton.isEnabled = false
        }
    }

    private fun loadExistingApplication() {
        // The observer is attached before checkHasApplication is called, so the result it posts
        // reaches this screen. Success casts the data to FinRetailApplicationResponse.
        applicationViewModel.retailApplicationResult.observe(viewLifecycleOwner) {
            when (it.status) {
                Resource.Status.LOADING -> showProgress(binding, true)
                Resource.Status.ERROR -> {
                    showProgress(binding, false)
                    showErrorDialog(null, it.error)
                }
                else -> {
                    showProgress(binding, false)
                    navigateForExistingApplication(it.data!! as FinRetailApplicationResponse)
                }
            }
        }

        // Only reached in the resume-login flow, where loginUserId is set; that id is passed as
        // the msisdn to look up the application.
        val msisdn = loginViewModel.loginUserId!!
        applicationViewModel.checkHasApplication(msisdn, false)
    }

    @SuppressLint("LogNotTimber")
    private fun navigateForExistingApplication(applicationDetailsResponse: FinRetailApplicationResponse) {
        // A PROCESSING application goes on only when referIdFlag, uppercased, equals "Y", so "y"
        // also passes. A null or any other flag logs a warning and returns to the home screen.
        if (applicationDetailsResponse.applicationStatus == FinRetailApplicationResponse.ApplicationStatus.PROCESSING.code) {
            val refIdFlag = applicationDetailsResponse
                .applicationDetails.applicationData.applicationData.mainApplicant.referIdFlag?.uppercase()
            if (refIdFlag != "Y") {
                Log.e("Ptsb", "Warning! AP status application with missing referIdFlag")
                PtsbBaseActivity.navigateToHomeScreen(requireActivity())
            } else {
                // Store the application's Open24 number and IBAN on the form
                val open24Number = applicationDetailsResponse.applicationDetails.applicationData.applicationData.mainApplicant.open24Number
                val accountIban = applicationDetailsResponse.applicationDetails.applicationData.applicationData.mainApplicant.accountIban
                FinApplicationForm.instance!!.salutation = open24Number
                FinApplicationForm.instance!!.channelCode = accountIban

                // The eligibility result is reset and observed before the request, so that only
                // this request's answer drives what happens next.
                applicationViewModel.resetCustomerEligibilityResult()
                observeCustomerEligibility()
                // Eligibility is looked up by the main applicant's cifId;
                // observeCustomerEligibility decides where the user goes from the answer.
                applicationViewModel.getNewCustomerEligibility(
                    applicationDetailsResponse.applicationDetails.applicationData.applicationData.mainApplicant.cifId
                )
            }
        } else {
            // Any other status routes by stage: IDENTITY, ADDRESS and ADDITIONAL each open their
            // next-steps screen. Any other stage shows a toast, logs the stage and returns home.
            when (applicationDetailsResponse.applicationStage) {
                FinApplicationStage.IDENTITY -> {
                    findNavController().navigate(
                        ApplicationSMSConfirmationFragmentDirections.actionApplicationSMSConfirmationFragmentToApplicationNextStepsIdentityFragment()
                    )
                }
                FinApplicationStage.ADDRESS -> {
                    findNavController().navigate(
                        ApplicationSMSConfirmationFragmentDirections.actionApplicationSMSConfirmationFragmentToApplicationNextStepsAddressFragment()
                    )
                }
                FinApplicationStage.ADDITIONAL -> {
                    findNavController().navigate(
                        ApplicationSMSConfirmationFragmentDirections.actionApplicationSMSConfirmationFragmentToApplicationNextStepsAdditionalFragment()
                    )
                }
                else -> {
                    Toast.makeText(
                        context,
                        "Warning! Unrecognized Current Application Stage!!",
                        Toast.LENGTH_LONG
                    ).show()

                    Log.e(
                        "Ptsb",
                        "Warning! Unrecognized Current Application Stage: " +
                                applicationDetailsResponse.applicationStage
                    )
                    PtsbBaseActivity.navigateToHomeScreen(requireActivity())
                }
            }
        }
    }

    @SuppressLint("LogNotTimber")
    private fun observeCustomerEligibility() {
        // Handles the eligibility answer for a PROCESSING application: success, lockdown or
        // withdrawal, or referral.
        applicationViewModel.customerEligibilityResult.observe(viewLifecycleOwner) { eligibilityResult ->
            when (eligibilityResult.status) {
                Resource.Status.LOADING -> showProgress(binding, true)
                Resource.Status.ERROR -> {
                    showProgress(binding, false)
                    showErrorDialog(null, eligibilityResult.error)
                }
                Resource.Status.SUCCESS -> {
                    // The result is consumed as soon as SUCCESS arrives, before it is acted on.
                    applicationViewModel.customerEligibilityResult.consume()

                    val resp =
                        eligibilityResult.data!! as SMGetCustomerEligibilityResponse
                    //  must have product eligibility status as true
                    //  ML Compliance ID to NOT be Lockdown, or Withdrawn
                    val mlComplianceId = resp.data.mlComplianceId!!.uppercase()

                    // Needs both the COMPLIANT code and a productEligibilityStatus equal to "true"
                    // in any letter case. For example, COMPLIANT with "false" matches neither this
                    // branch nor the lockdown/withdrawn one, and so is referred.
                    if (mlComplianceId == SMGetCustomerDetailsResponse.MlComplianceId.COMPLIANT.code &&
                        resp.data.productEligibilityStatus.equals("true", ignoreCase = true)
                    ) {
                        // The three calls run in order: disableLogin with the login user id, then
                        // storeCustomerReference, then saveMobileNumber. After them the success
                        // screen opens, but only when accessToken and storedNumber are both
                        // non-blank.
                        if (!applicationViewModel.accessToken.isNullOrBlank() && !applicationViewModel.storedNumber.isNullOrBlank()) {

                            applicationViewModel.disableLogin(loginViewModel.loginUserId!!)

                            applicationViewModel.storeCustomerReference(applicationViewModel.storedNumber)

                            applicationViewModel.saveMobileNumber(applicationViewModel.accessToken)
                            findNavController().navigate(
                                ApplicationSMSConfirmationFragmentDirections.actionApplicationSMSConfirmationFragmentToApplicationSuccessFragment()
                            )
                        } else {
                            Log.e("Ptsb", "Missing O24 number/IBAN for eligible NTB customer")
                            PtsbBaseActivity.navigateToHomeScreen(requireActivity())
                        }
                    } else if (mlComplianceId == SMGetCustomerDetailsResponse.MlComplianceId.LOCKDOWN.code
                        || mlComplianceId == SMGetCustomerDetailsResponse.MlComplianceId.WITHDRAWN.code
                    ) {
                        // Locked down or withdrawn customers cannot progress
                        val error =
                            getString(R.string.account_application_resume_cannot_progress_lockdown_message)
                        // Lockdown and withdrawn customers get the cannot-progress screen with
                        // both a message and a title.
                        findNavController().navigate(
                            ApplicationSMSConfirmationFragmentDirections.actionApplicationSMSConfirmationFragmentToApplicationCanNotProgressFragment(
                                error, getString(R.string.account_application_resume_cannot_progress_title)
                            )
                        )
                    } else {
                        // Customer needs to be referred
                        findNavController().navigate(
                            ApplicationSMSConfirmationFragmentDirections.actionApplicationSMSConfirmationFragmentToApplicationResultReferredFragment()
                        )
                    }
                }
                // COMPLETE only hides the progress overlay; any status not listed is ignored.
                Resource.Status.COMPLETE ->
                    showProgress(binding, false)
                else -> {}
            }
        }
    }

    private fun submitAnalytics(
        continueClicked: Boolean,
        resendClicked: Boolean = false,
        callClicked: Boolean = false
    ) {
        // Writes all five outcome flags as "true" or "false" strings. Because the flags are never
        // reset, each event carries everything that has happened on this screen so far.
        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_TFA)
        analyticParams[Analytics2.Param.CA_OTP] = otpEntered.toString()
        analyticParams[Analytics2.Param.CA_OTP_INVALID] = otpInvalid.toString()
        analyticParams[Analytics2.Param.CA_OTP_RESEND] = otpResendClicked.toString()
        analyticParams[Analytics2.Param.CA_OTP_MAX_RESEND] = otpMaxResendReached.toString()
        analyticParams[Analytics2.Param.CA_OTP_EXPIRED] = otpExpired.toString()

        // The first true argument wins, in the order continue, resend, call. For example, (false,
        // false, true) records the call selection, and (false) alone records back.
        val selection: String = when {
            continueClicked -> getString(Analytics2.ButtonAction.CA_SELECT_CONTINUE.resId)
            resendClicked -> getString(Analytics2.ButtonAction.CA_SELECT_RESEND_TFA.resId)
            callClicked -> getString(Analytics2.ButtonAction.CA_SELECT_CLICK_TO_CALL.resId)
            else -> getString(Analytics2.ButtonAction.CA_SELECT_BACK.resId)
        }

        analyticParams[Analytics2.Param.CA_SELECT] = selection

        logAnalytics()
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen view every time the fragment resumes, not only the first time it is shown.
        Analytics2.logScreenView(
            requireActivity(),
            Analytics2.ScreenName.CA_TFA,
            Analytics2.ScreenClass.PRODUCT_APPLICATION
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view be released. Any later binding access throws, which
        // is why clearValidationError checks _binding first.
        _binding = null
    }
}
