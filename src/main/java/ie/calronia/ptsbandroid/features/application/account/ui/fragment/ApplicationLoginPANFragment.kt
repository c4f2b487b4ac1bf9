/*
 * Collects a six-digit code typed one digit per box, masks each digit after a short delay, and
 * enables the continue button only when all six boxes hold text. One TextWatcher serves all six
 * boxes: when a box gets a single digit it re-checks completeness, schedules masking, and moves
 * focus right or, on the last box, hides the keyboard. Continue joins the digits into the
 * activity-scoped view model's accountNumber, observes its result LiveData and requests a login
 * OTP, while the forgotten link asks the same view model to send a reset code. Both flows map
 * server error codes to dialogs, an error screen or the PAN error label, and any other status
 * opens SMS confirmation.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.network.error.FinStatusException as FinHttpException
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationLoginViewModel
import ie.calronia.ptsbandroid.binding.ApplicationLoginPanBinding
import ie.calronia.ptsbandroid.features.application.account.data.repo.ApplicationRepository
import ie.calronia.ptsbandroid.resource.Resource
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity
import java.net.HttpURLConnection
import com.nearform.ptsb.business24.R

class ApplicationLoginPANFragment : ApplicationBaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding may only be read while the view
     * exists.
     */
    private var _binding: ApplicationLoginPanBinding? = null
    private val binding get() = _binding!!

    // Delay before an entered digit is masked
    private val PAN_FOCUS_DELAY = 500L

    /**
     * Scoped to the activity, so fragments in the same activity share one instance; the factory
     * builds it with an ApplicationRepository only when no instance exists yet.
     */
    protected val loginViewModel: AccountApplicationLoginViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return AccountApplicationLoginViewModel(ApplicationRepository(requireContext())) as T
            }
        }
    }

    /**
     * Shared by all six digit boxes, so it finds the box that changed through the window's current
     * focus rather than through a parameter.
     */
    private val digitChangeHandler: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            // Skips all work when the fragment has no activity, because the focus lookup and the
            // input method service both need one.
            if (activity != null) {
                var focussed = requireNotNull(activity).window.currentFocus
                // Accepts exactly one digit; a deletion ("") or pasted text such as "12" fails and
                // goes to the else branch.
                if (isDigitValid(s.toString())) {
                    validatePAN()
                    // Focus is read again after validatePAN, so the timer and the focus move below
                    // act on the box that is focused now.
                    focussed = requireNotNull(activity).window.currentFocus

                    // Mask the entered digit once the delay has passed
                    object : CountDownTimer(PAN_FOCUS_DELAY, PAN_FOCUS_DELAY) {
                        override fun onTick(l: Long) {}

                        /**
                         * Runs once after 500 ms; setDigitMasking re-checks the box's text, so a
                         * digit deleted during the delay leaves the box unmasked.
                         */
                        override fun onFinish() {
                            (focussed as? EditText)?.let { setDigitMasking(it) }
                        }
                    }.start()

                    focussed?.let { it ->
                        // Move to the next digit box
                        if (it == binding.etPanDigit6) {
                            it.clearFocus()

                            val imm: InputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(binding.etPanDigit6.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                            // validatePAN has already run above, so the button is enabled only
                            // when all six boxes hold text, and only then does it take focus.
                            if (binding.btnContinue.isEnabled) {
                                binding.btnContinue.requestFocus()
                            }
                        } else {
                            // focusSearch picks the neighbour by layout position; a null or
                            // non-TextView result leaves focus where it is.
                            val nextEntry = it.focusSearch(View.FOCUS_RIGHT)
                            if (nextEntry != null && nextEntry is TextView) {
                                nextEntry.requestFocus()
                            }
                        }
                    }
                } else {
                    // Cleared or invalid text shows unmasked and disables continue, whatever the
                    // other boxes hold.
                    if (focussed is EditText) {
                        focussed?.transformationMethod = null
                        binding.btnContinue.isEnabled = false
                    }
                }
            }
        }
    }

    /**
     * matches tests the whole string: "7" passes, while "", "77" and "a" fail.
     */
    private fun isDigitValid(s: String): Boolean {
        return s.matches("\\d".toRegex())
    }

    /**
     * resetResultLiveData and the observer are set up before forgotPan starts, so the observer
     * receives the loading, error and success states of this request.
     */
    private fun sendPANResetCode() {
        loginViewModel.resetResultLiveData()
        loginViewModel.resultLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Resource.Status.LOADING -> {
                    showTopProgress(binding, true)
                }
                Resource.Status.ERROR -> {
                    showTopProgress(binding, false)
                    val exception = resource.error as? FinHttpException

                    // Checks run in order and the first matching code wins: 102327, 21015 and
                    // 32012 show a resume dialog with the server's display message, 110882 opens
                    // the can-not-progress screen with it, and anything else, including errors
                    // that are not FinHttpException, shows the generic error dialog.
                    if (exception != null) {
                        if (exception.finStatus.containsError("102327")) {
                            val errorMessage = exception.finStatus.error!!.errorDisplayMessage
                            showResumeError("102327", errorMessage)
                        } else if (exception.finStatus.containsError("21015")) {
                            val errorMessage = exception.finStatus.error!!.errorDisplayMessage
                            showResumeError("21015", errorMessage)
                        } else if (exception.finStatus.containsError("32012")) {
                            val errorMessage = exception.finStatus.error!!.errorDisplayMessage
                            showResumeError("32012", errorMessage)
                        } else if (exception.finStatus.containsError("110882")) {
                            val errorMessage: String = exception.finStatus.error!!.errorDisplayMessage!!
                            findNavController().navigate(
                                ApplicationLoginPANFragmentDirections.actionApplicationLoginPANFragmentToApplicationCanNotProgressFragment(
                                    errorMessage
                                )
                            )
                        } else {
                            showErrorDialog()
                        }
                    } else {
                        showErrorDialog()
                    }
                }

                else -> {
                    // Any status other than LOADING or ERROR counts as success and opens SMS
                    // confirmation in RESUME_RESET_PAN_OTP mode.
                    showTopProgress(binding, false)
                    findNavController().navigate(
                        ApplicationLoginPANFragmentDirections.actionApplicationLoginPANFragmentToApplicationSMSConfirmationFragment(
                            ApplicationSMSConfirmationFragment.Behaviour.RESUME_RESET_PAN_OTP
                        )
                    )
                }

            }
        }

        loginViewModel.forgotPan()
    }

    /**
     * Turns the label to the error colour and shows the text below it; nothing in this fragment
     * hides it again.
     */
    private fun showPANError(panError: String) {
        binding.tvLabel.setTextColor(colorError)
        binding.tvError.visibility = View.VISIBLE
        binding.tvError.text = panError
    }

    /**
     * Not cancelable, so the user must press a button: cancel only dismisses, while send starts
     * sendPANResetCode and then dismisses.
     */
    private fun showPANSendDialog() {
        androidx.appcompat.app.AlertDialog.Builder(requireActivity())
            .setTitle(R.string.account_application_pan_error_header_forgotten_pan)
            .setCancelable(false)
            .setMessage(R.string.account_application_pan_error_text_forgotten_pan)
            .setNegativeButton(R.string.cancel) { dialog, which -> dialog.dismiss() }
            .setPositiveButton(R.string.account_application_pan_alert_send_button) { dialog, which ->
                sendPANResetCode()
                dialog.dismiss()
            }
            .create()
            .show()
    }

    private fun showResumeError(errorType: String, message: String?) {

        // Codes without an entry here get an empty title.
        val title: String = when (errorType) {
            "21015" -> getString(R.string.account_application_submitted_alert_title)
            "32012" -> getString(R.string.account_application_resume_unavailable_alert_title)
            "100202" -> getString(R.string.account_application_unknown_number_title)
            "102327" -> getString(R.string.account_application_pan_reset_unavailable_alert_title)
            else -> ""
        }

        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message ?: "")
            .setPositiveButton(R.string.ok) { _, _ ->

                if (errorType == "100202") {
                    // For 100202 OK returns to the previous screen; every other code sends the
                    // user to the home screen.
                    findNavController().popBackStack()
                } else {
                    PtsbBaseActivity.navigateToHomeScreen(requireActivity())
                }
            }
            .setCancelable(false)
            .create()
            .show()
    }

    fun onClickForgottenPAN() {
        showPANSendDialog()
    }

    fun onClickLogin() {
        // Joins the six boxes in order, so boxes holding 1, 2, 3, 4, 5 and 6 give "123456"; the
        // leading empty string makes the chain string concatenation.
        loginViewModel.accountNumber = (
            "" + binding.etPanDigit1.text.toString() +
                    binding.etPanDigit2.text.toString() +
                    binding.etPanDigit3.text.toString() +
                    binding.etPanDigit4.text.toString() +
                    binding.etPanDigit5.text.toString() +
                    binding.etPanDigit6.text.toString()
        )

        loginViewModel.resetResultLiveData()
        loginViewModel.resultLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Resource.Status.LOADING -> {
                    showTopProgress(binding, true)
                }
                Resource.Status.ERROR -> {
                    showTopProgress(binding, false)
                    val exception = resource.error as? FinHttpException
                    // Only HTTP 400 FinHttpExceptions go through code mapping; any other status or
                    // error type shows the generic error dialog.
                    if (exception != null && exception.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                        // Unlike the other resume codes, 100202 uses a local message instead of
                        // the server's display message.
                        if (exception.finStatus.containsError("100202")) {
                            val errorMessage: String =
                                getString(R.string.account_application_unknown_number_message)
                            showResumeError(
                                "100202",
                                errorMessage
                            )
                        } else if (exception.finStatus.containsError("102327")) {
                            val errorMessage = exception.finStatus.error!!.errorDisplayMessage
                            showResumeError("102327", errorMessage)
                        } else if (exception.finStatus.containsError("21015")) {
                            val errorMessage = exception.finStatus.error!!.errorDisplayMessage
                            showResumeError("21015", errorMessage)
                        } else if (exception.finStatus.containsError("32012")) {
                            val errorMessage = exception.finStatus.error!!.errorDisplayMessage
                            showResumeError("32012", errorMessage)
                        } else if (exception.finStatus.containsError("110882")) {
                            val errorMessage: String = exception.finStatus.error!!.errorDisplayMessage!!

                            findNavController().navigate(
                                ApplicationLoginPANFragmentDirections.actionApplicationLoginPANFragmentToApplicationCanNotProgressFragment(
                                    errorMessage
                                )
                            )
                        } else if (exception.finStatus.containsError("106803")) {
                            // 106803 reopens the forgotten-PAN dialog so the user can request a
                            // reset code.
                            showPANSendDialog()
                        } else if (exception.finStatus.containsError("24032")) {
                            val errorMessage = exception.finStatus.error!!.errorDisplayMessage!!
                            // 24032 shows the server message in the error label under the digit
                            // boxes and leaves the user on this screen.
                            showPANError(errorMessage)
                        } else if (exception.finStatus.containsError("24036")) {
                            val errorMessage =
                                getString(R.string.account_application_selfie_out_of_retries_message)

                            // 24036 opens the can-not-progress screen with a local out-of-retries
                            // message instead of a server one.
                            findNavController().navigate(
                                ApplicationLoginPANFragmentDirections.actionApplicationLoginPANFragmentToApplicationCanNotProgressFragment(
                                    errorMessage
                                )
                            )
                        } else {
                            showErrorDialog()
                        }
                    } else {
                        showErrorDialog()
                    }
                }

                else -> {
                    showTopProgress(binding, false)
                    // Success opens SMS confirmation with default arguments, unlike the reset
                    // flow's RESUME_RESET_PAN_OTP mode.
                    findNavController().navigate(
                        ApplicationLoginPANFragmentDirections.actionApplicationLoginPANFragmentToApplicationSMSConfirmationFragment()
                    )
                }
            }
        }
        // Started after the observer is attached, as in sendPANResetCode.
        loginViewModel.requestLoginOtp()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ApplicationLoginPanBinding.inflate(inflater, container, false)

        // The first box starts focused, so typing begins there and the watcher moves focus
        // rightward.
        binding.etPanDigit1.requestFocus()
        binding.etPanDigit1.addTextChangedListener(digitChangeHandler)
        binding.etPanDigit2.addTextChangedListener(digitChangeHandler)
        binding.etPanDigit3.addTextChangedListener(digitChangeHandler)
        binding.etPanDigit4.addTextChangedListener(digitChangeHandler)
        binding.etPanDigit5.addTextChangedListener(digitChangeHandler)
        binding.etPanDigit6.addTextChangedListener(digitChangeHandler)

        binding.tvForgottenPan.setOnClickListener { onClickForgottenPAN() }
        binding.btnContinue.setOnClickListener { onClickLogin() }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment does not hold the destroyed view hierarchy while it
        // stays on the back stack.
        _binding = null
    }

    /**
     * Setting a transformation method makes the TextView re-set its text, which would call
     * afterTextChanged again and repeat validation, the focus move and the timer; the watcher is
     * detached for that moment only.
     */
    fun setDigitMasking(digit: EditText) {
        val digitString = digit.editableText.toString()
        if (isDigitValid(digitString)) {
            // A box that is already masked is left alone, so the watcher is not detached and
            // reattached for nothing.
            if (digit.transformationMethod !is PasswordTransformationMethod) {
                digit.removeTextChangedListener(digitChangeHandler)
                digit.transformationMethod = PasswordTransformationMethod()
                digit.addTextChangedListener(digitChangeHandler)
            }
        } else {
            // Non-digit or empty text is shown unmasked.
            digit.transformationMethod = null
        }
    }

    fun validatePAN() : Boolean {
        val digitFirst = binding.etPanDigit1.text.toString()
        val digitSecond = binding.etPanDigit2.text.toString()
        val digitThird = binding.etPanDigit3.text.toString()
        val digitFourth = binding.etPanDigit4.text.toString()
        val digitFifth = binding.etPanDigit5.text.toString()
        val digitSixth = binding.etPanDigit6.text.toString()

        // Checks only that each box is non-empty; single-digit content is checked by the watcher
        // before it calls this. Example: five filled boxes and an empty sixth give false, and
        // filling the sixth gives true.
        val isValid = (!TextUtils.isEmpty(digitFirst) &&
                !TextUtils.isEmpty(digitSecond) &&
                !TextUtils.isEmpty(digitThird) &&
                !TextUtils.isEmpty(digitFourth) &&
                !TextUtils.isEmpty(digitFifth) &&
                !TextUtils.isEmpty(digitSixth))

        binding.btnContinue.setEnabled(isValid)
        return isValid
    }

}
