/*
 * Drives a six-field numeric code entry screen that runs in one of two stages taken from
 * navigation arguments. In CREATE, the digits are checked against a three-rule checklist (all
 * filled, not an ascending or descending run, not all the same) and then saved in the shared
 * application view model. In CONFIRM, the re-entered digits must equal the saved ones. One
 * TextWatcher on all six fields re-runs validatePAN on every edit, moves focus forward and masks
 * each digit after a short delay. On confirm, the flow either goes on to SMS confirmation or, in
 * reset mode, sends the code through the login view model, whose result LiveData drives a dialog
 * that leads to mobile login.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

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
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nearform.ptsb.business24.R
import app.network.error.FinStatusException as FinHttpException
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationLoginViewModel
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationViewModel
import ie.calronia.ptsbandroid.binding.ApplicationCreatePanBinding
import ie.calronia.ptsbandroid.features.application.account.data.repo.ApplicationRepository
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.resource.Resource
import ie.calronia.ptsbandroid.tracking.Analytics2

class ApplicationPANFragment  : ApplicationBaseFragment() {

    /**
     * Picks which of the two behaviours this shared layout and class take; read through panStage
     * from the navigation arguments, so it never changes for a given instance.
     */
    enum class PANStage {
        CREATE,
        CONFIRM
    }

    private var _binding: ApplicationCreatePanBinding? = null
    /**
     * Throws when read before onCreateView sets _binding or after onDestroyView clears it.
     */
    private val binding get() = requireNotNull(_binding)

    private val args : ApplicationPANFragmentArgs by navArgs()
    private val panStage: PANStage
        get() { return args.panStage }
    private val isPanReset: Boolean
        get() { return args.isPanReset }

    /**
     * Filled only by validatePAN in the CREATE stage once all six fields hold text; reading it
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var createDigits: AccountApplicationViewModel.PinDigits
    /**
     * Written by validatePAN in the CONFIRM stage and reported by submitAnalytics as the mismatch
     * flag.
     */
    private var isPanMismatched = false
    /**
     * Milliseconds a freshly typed digit stays readable before the timer in digitChangeHandler
     * masks it.
     */
    private val PAN_FOCUS_DELAY = 500L

    /**
     * Activity-scoped, so other fragments of the same activity share this instance; the factory
     * builds it with a repository on this fragment's context the first time it is requested.
     */
    protected val loginViewModel: AccountApplicationLoginViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                AccountApplicationLoginViewModel(
                    ApplicationRepository(requireContext())
                ) as T
        }
    }

    /**
     * Logs a non-success event flagged as a change, then wipes both the on-screen fields and the
     * saved digits before going back one step. If the saved digits become null, the CREATE
     * screen's observer in onViewCreated resets its fields and checklist.
     */
    fun onClickChangePAN() {
        submitAnalytics(false, true)
        clearDigits()
        applicationViewModel.clearDigits()
        findNavController().navigateUp()
    }

    /**
     * Logs success first. In CREATE it stores the validated digits and opens a CONFIRM instance of
     * this screen carrying the same reset flag. In CONFIRM it branches on isPanReset.
     */
    fun onClickContinue() {
        submitAnalytics(true)

        if (panStage == PANStage.CREATE) {
            applicationViewModel.saveDigits(createDigits)
            findNavController().navigate(
                ApplicationPANFragmentDirections.actionApplicationCreatePANFragmentToApplicationConfirmPANFragment(
                    isPanReset = isPanReset
                )
            )
        }
        else if (panStage == PANStage.CONFIRM) {
            // Disable the continue button
            binding.continueButton.isEnabled = false
            // Also made non-focusable and non-clickable, so repeated taps cannot submit the same
            // code twice while a request is pending.
            binding.continueButton.isFocusable = false
            binding.continueButton.isClickable = false
            // Reset mode joins the six fields into one string; for example, fields 1,2,0,9,4,7
            // give "120947", which is sent together with the saved digits as text.
            if (isPanReset) {
                val digit1 = binding.etPANDigit1.text.toString()
                val digit2 = binding.etPANDigit2.text.toString()
                val digit3 = binding.etPANDigit3.text.toString()
                val digit4 = binding.etPANDigit4.text.toString()
                val digit5 = binding.etPANDigit5.text.toString()
                val digit6 = binding.etPANDigit6.text.toString()

                // The observer is attached before the request so that its LOADING and result
                // states are seen. observeLoginLiveData first calls resetResultLiveData on the
                // view model.
                observeLoginLiveData()
                loginViewModel.resetUserPan(
                    applicationViewModel.loadDigits().toString(),
                    "${digit1}${digit2}${digit3}${digit4}${digit5}${digit6}"
                )

            } else {
                // Non-reset mode sends nothing from here; it clears the fields and login state,
                // then moves to SMS confirmation.
                clearDigits()
                loginViewModel.clearLoginState()
                findNavController().navigate(
                    ApplicationPANFragmentDirections.actionApplicationConfirmPANFragmentToApplicationSMSConfirmationFragment()
                )
            }
        }
    }

    /**
     * Each clear fires digitChangeHandler, so validatePAN runs again and resets the checklist and
     * continue button as soon as any field is empty.
     */
    private fun clearDigits() {
        binding.etPANDigit1.text.clear()
        binding.etPANDigit2.text.clear()
        binding.etPANDigit3.text.clear()
        binding.etPANDigit4.text.clear()
        binding.etPANDigit5.text.clear()
        binding.etPANDigit6.text.clear()
    }

    /**
     * Drops the password transformation so digits show as typed; onCreateView calls this only on a
     * fresh creation.
     */
    private fun clearMasking() {
        binding.etPANDigit1.transformationMethod = null
        binding.etPANDigit2.transformationMethod = null
        binding.etPANDigit3.transformationMethod = null
        binding.etPANDigit4.transformationMethod = null
        binding.etPANDigit5.transformationMethod = null
        binding.etPANDigit6.transformationMethod = null
    }

    /**
     * True only when the whole string is one character 0-9, because matches needs a full match; ""
     * and "12" both return false.
     */
    private fun isDigitValid(str: String): Boolean { return str.matches("\\d".toRegex()) }

    /**
     * One instance serves all six fields and cannot tell which field changed, so it acts on the
     * window's currently focused view, treating that as the field just edited.
     */
    private val digitChangeHandler = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Skips edits that arrive while the fragment is detached, when requireActivity would
            // throw.
            if (activity == null) { return }

            // Captured before validatePAN runs and before focus moves, so the timer below masks
            // the field that was just typed in, not the next one.
            val focusedView = requireNotNull(activity).window.currentFocus
            validatePAN()

            // A single valid digit starts a one-shot timer and advances focus. Anything else, such
            // as an empty field after a delete, unmasks the focused field.
            if (isDigitValid(s.toString())) {
                // Add masking after timeout
                object : CountDownTimer(PAN_FOCUS_DELAY, PAN_FOCUS_DELAY) {
                    /**
                     * The interval equals the total duration, so no intermediate ticks matter;
                     * only onFinish does work.
                     */
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        (focusedView as? EditText)?.let { setDigitMasking(it) }
                    }
                }.start()

                // Set focus to next field
                if (focusedView != null) {
                    // On the last field, focus is dropped and the keyboard hidden; continue takes
                    // focus only if validatePAN has just enabled it.
                    if (focusedView === binding.etPANDigit6) {
                        (focusedView as EditText).clearFocus()
                        val imm = requireActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(binding.etPANDigit6.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                        if (binding.continueButton.isEnabled) {
                            binding.continueButton.requestFocus()
                        }
                    } else {
                        // Other fields hand focus to the nearest view to the right, which the
                        // layout is expected to make the next digit field.
                        val next = focusedView.focusSearch(View.FOCUS_RIGHT)
                        (next as? TextView)?.let { it.requestFocus() }
                    }
                }
            }
            else {
                // Field no longer holds a digit: remove masking
                if (focusedView is EditText) {
                    focusedView.transformationMethod = null
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }


    /**
     * Maps the login result states to UI. LOADING shows top progress. ERROR picks between the
     * server's message and a generic failure dialog. Any other status is treated as success, and
     * both the success and generic dialogs lead to mobile login.
     */
    private fun observeLoginLiveData() {
        loginViewModel.resetResultLiveData()
        loginViewModel.resultLiveData.observe(viewLifecycleOwner) { res ->
            when (res.status) {
                Resource.Status.LOADING -> {
                    showTopProgress(binding, true)
                }
                Resource.Status.ERROR -> {
                    showTopProgress(binding, false)
                    val ex = res.error as? FinHttpException
                    // The server message is used only for an HTTP 400 whose body carries an error
                    // object; other codes, other exception types, or a 400 without one fall back
                    // to the generic failure text.
                    if (ex != null && ex.code() == 400 && ex.finStatus.error != null) {
                        // This path does not call showPANDialog, so no navigation happens from
                        // here. The continue button disabled in onClickContinue stays disabled
                        // until an edit re-runs validatePAN.
                        showErrorDialog(ex.finStatus.error!!.errorDisplayMessage)
                    }
                    else {
                        val alertHeader = getString(R.string.account_application_pan_reset_alert_header_failure)
                        val alertMessage = getString(R.string.account_application_pan_reset_alert_message_failure)
                        showPANDialog(alertHeader, alertMessage)
                    }
                }
                else -> {
                    showTopProgress(binding, false)
                    val alertHeader = getString(R.string.account_application_pan_reset_alert_header_success)
                    val alertMessage = getString(R.string.account_application_pan_reset_alert_message_success)
                    showPANDialog(alertHeader, alertMessage)
                }
            }
        }
    }

    /**
     * Non-cancelable, so the only way out is OK, which navigates from the confirm screen to mobile
     * login before dismissing.
     */
    private fun showPANDialog(header: String, message: String)  {
        val builder =
            AlertDialog.Builder(
                requireActivity()
            )
        builder.setTitle(header)
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok) { dlg, _ ->
            findNavController().navigate(
                ApplicationPANFragmentDirections.actionApplicationConfirmPANFragmentToApplicationLoginMobileFragment()
            )
            dlg.dismiss()
        }

        builder.create().show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Assigning the fragment lets layout expressions reach its public methods, such as
        // onClickContinue and onClickChangePAN.
        _binding = ApplicationCreatePanBinding.inflate(inflater, container, false)
        binding.fragment = this

        // Registered with this fragment as the lifecycle owner, so it is active only while the
        // fragment is started. Because submitAnalytics(false) calls validatePAN, it also restyles
        // the screen before navigating up.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                submitAnalytics(false)
                findNavController().navigateUp()
            }
        })
        // CREATE hides the change link. CONFIRM retitles the texts and hides the rules checklist,
        // since only equality is checked there.
        if (panStage == PANStage.CREATE) {
            binding.linkText.visibility = View.GONE
        }

        if (panStage == PANStage.CONFIRM) {
            binding.titleText.setText(R.string.account_application_confirm_pan_header)
            binding.labelText.setText(R.string.account_application_confirm_pan_input_header)
            binding.headerText.setText(R.string.account_application_confirm_pan_subheader)
            binding.continueButton.setText(R.string.account_application_confirm_pan_button)
            binding.checksContainer.visibility = View.GONE
        }

        binding.etPANDigit1.requestFocus()

        // The same watcher goes on every field; setDigitMasking detaches and re-attaches it on a
        // single field when it switches that field to masked.
        binding.etPANDigit1.addTextChangedListener(digitChangeHandler)
        binding.etPANDigit2.addTextChangedListener(digitChangeHandler)
        binding.etPANDigit3.addTextChangedListener(digitChangeHandler)
        binding.etPANDigit4.addTextChangedListener(digitChangeHandler)
        binding.etPANDigit5.addTextChangedListener(digitChangeHandler)
        binding.etPANDigit6.addTextChangedListener(digitChangeHandler)

        if (savedInstanceState == null) {
            // Only on a fresh creation; in both cases onResume afterwards masks every field that
            // already holds a digit.
            clearMasking()
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy after the view is gone; binding reads after this throw.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Masks every filled field when leaving the screen, including a digit still inside its
        // visible delay.
        setDigitsMasking()
    }

    override fun onResume() {
        super.onResume()

        // Reset mode starts from a new FinApplicationForm instance; other flows call
        // requireApplicationModel from the base class instead.
        if (isPanReset) {
            FinApplicationForm.setInstance(FinApplicationForm())
        } else {
            requireApplicationModel()
        }

        // Runs on every resume, so digits entered before pausing or restored from saved state come
        // back masked.
        setDigitsMasking()

        // Analytics
        if (panStage == PANStage.CREATE) {
            Analytics2.logScreenView(requireActivity(), Analytics2.ScreenName.CA_CREATE_PAN, Analytics2.ScreenClass.PRODUCT_APPLICATION)
        }
        else if (panStage == PANStage.CONFIRM) {
            Analytics2.logScreenView(requireActivity(), Analytics2.ScreenName.CA_CONFIRM_PAN, Analytics2.ScreenClass.PRODUCT_APPLICATION)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved digits were cleared: reset the inputs
        applicationViewModel.digitsState.observe(viewLifecycleOwner) { digits ->
            if (panStage == PANStage.CREATE && digits == null) {
                // Only the CREATE screen reacts to a null value: fields are emptied, checklist
                // icons and colours return to neutral, and continue is disabled.
                clearDigits()
                resetState()
            }
        }
    }

    /**
     * Masks a field holding one valid digit and unmasks it otherwise. Setting transformationMethod
     * re-sets the field's text, which would fire digitChangeHandler again, move focus and start
     * another timer, so the watcher is detached around that change. The type check skips fields
     * that are already masked.
     */
    private fun setDigitMasking(text: EditText)    {
        if (isDigitValid(text.editableText.toString())) {
            if (text.transformationMethod !is PasswordTransformationMethod) {
                text.removeTextChangedListener(digitChangeHandler)
                text.transformationMethod = PasswordTransformationMethod()
                text.addTextChangedListener(digitChangeHandler)
            }
        }
        else {
            text.transformationMethod = null
        }
    }

    private fun setDigitsMasking() {
        setDigitMasking(binding.etPANDigit1)
        setDigitMasking(binding.etPANDigit2)
        setDigitMasking(binding.etPANDigit3)
        setDigitMasking(binding.etPANDigit4)
        setDigitMasking(binding.etPANDigit5)
        setDigitMasking(binding.etPANDigit6)
    }

    /**
     * Returns the checklist to orange bullets and the normal text colour and disables continue;
     * used when any field is empty or the saved digits were cleared.
     */
    private fun resetState() {
        binding.point1Icon.setImageResource(R.drawable.ic_bullet_orange)
        binding.point2Icon.setImageResource(R.drawable.ic_bullet_orange)
        binding.point3Icon.setImageResource(R.drawable.ic_bullet_orange)

        binding.text1.setTextColor(colorText)
        binding.text2.setTextColor(colorText)
        binding.text3.setTextColor(colorText)
        binding.continueButton.isEnabled = false
    }

    /**
     * Returns whether continue may be used, and updates the screen to match. Any empty field calls
     * resetState and returns false before any stage-specific check. Otherwise the stage check
     * runs, then the shared label, error and button styling.
     */
    fun validatePAN() : Boolean {
        val digit1Str = binding.etPANDigit1.text.toString()
        val digit2Str = binding.etPANDigit2.text.toString()
        val digit3Str = binding.etPANDigit3.text.toString()
        val digit4Str = binding.etPANDigit4.text.toString()
        val digit5Str = binding.etPANDigit5.text.toString()
        val digit6Str = binding.etPANDigit6.text.toString()

        // Ensure all digits are populated
        if (TextUtils.isEmpty(digit1Str) ||
            TextUtils.isEmpty(digit2Str) ||
            TextUtils.isEmpty(digit3Str) ||
            TextUtils.isEmpty(digit4Str) ||
            TextUtils.isEmpty(digit5Str) ||
            TextUtils.isEmpty(digit6Str)
        ) {
            resetState()
            return false
        }

        // All digits were populated
        var validationCheck = true
        // Reaching this point means all six fields are filled, so rule 1 is always marked as
        // passed here.
        if (panStage == PANStage.CREATE) {
            createDigits = AccountApplicationViewModel.PinDigits(
                digit1Str.toInt(),
                digit2Str.toInt(),
                digit3Str.toInt(),
                digit4Str.toInt(),
                digit5Str.toInt(),
                digit6Str.toInt()
            )

            // style for bullet 1
            binding.point1Icon.setImageResource(R.drawable.ic_check_circle_green_small)
            binding.text1.setTextColor(colorValid)

            // style for bullet 2

            val allSequentialPan = (createDigits.sixthDigit == (createDigits.fifthDigit + 1)) &&
                    ((createDigits.fifthDigit == (createDigits.fourthDigit + 1)) &&
                            ((createDigits.fourthDigit == (createDigits.thirdDigit + 1)) &&
                                    ((createDigits.thirdDigit == (createDigits.secondDigit + 1)) &&
                                            (createDigits.secondDigit == (createDigits.firstDigit + 1)))))

            // An ascending run has each digit one above the previous (for example 3,4,5,6,7,8); a
            // descending run has each one below (for example 9,8,7,6,5,4). By contrast,
            // 1,2,3,4,5,7 fails the ascending test only at its last pair, so it passes rule 2.
            val allSequentialPanDesc = (createDigits.sixthDigit == (createDigits.fifthDigit - 1)) &&
                    ((createDigits.fifthDigit == (createDigits.fourthDigit - 1)) &&
                            ((createDigits.fourthDigit == (createDigits.thirdDigit - 1)) &&
                                    ((createDigits.thirdDigit == (createDigits.secondDigit - 1)) &&
                                            (createDigits.secondDigit == (createDigits.firstDigit - 1)))))

            // Either kind of run fails rule 2 and keeps continue disabled.
            if (allSequentialPan || allSequentialPanDesc) {
                binding.point2Icon.setImageResource(R.drawable.ic_alert_circle_red_small)
                binding.text2.setTextColor(colorError)
                validationCheck = false
            } else {
                binding.point2Icon.setImageResource(R.drawable.ic_check_circle_green_small)
                binding.text2.setTextColor(colorValid)
            }

            // style for bullet 3
            if (createDigits.firstDigit == createDigits.secondDigit &&
                createDigits.secondDigit == createDigits.thirdDigit &&
                createDigits.thirdDigit == createDigits.fourthDigit &&
                createDigits.fourthDigit == createDigits.fifthDigit &&
                createDigits.fifthDigit == createDigits.sixthDigit
            ) {
                // Six equal digits, such as 555555, fail rule 3; 555556 passes.
                binding.point3Icon.setImageResource(R.drawable.ic_alert_circle_red_small)
                binding.text3.setTextColor(colorError)
                validationCheck = false
            } else {
                binding.point3Icon.setImageResource(R.drawable.ic_check_circle_green_small)
                binding.text3.setTextColor(colorValid)
            }
        } else if (panStage == PANStage.CONFIRM) {
            // Compared with == against loadDigits(), which uses PinDigits.equals.
            val confirmDigits = AccountApplicationViewModel.PinDigits(
                digit1Str.toInt(),
                digit2Str.toInt(),
                digit3Str.toInt(),
                digit4Str.toInt(),
                digit5Str.toInt(),
                digit6Str.toInt()
            )

            validationCheck = (confirmDigits == applicationViewModel.loadDigits())
            // Set to true unconditionally and cleared at the end only when validation passes, so
            // after this branch it is true exactly when the digits differ. The error text is set
            // now but becomes visible only on failure.
            isPanMismatched = true
            binding.errorText.setText(R.string.account_application_confirm_pan_error_invalid)
        }

        // Update Style
        binding.labelText.setTextColor(if (validationCheck) colorText else colorError)
        // Shared by both stages: failure turns the label red and shows errorText. In CREATE,
        // errorText keeps whatever text it last had.
        binding.errorText.visibility = if (validationCheck) View.GONE else View.VISIBLE
        binding.continueButton.isEnabled = validationCheck

        if (validationCheck) {
            isPanMismatched = false
        }

        return validationCheck
    }

    /**
     * Fills analyticParams and logs them through the base class. Non-success paths call
     * validatePAN to read the current state, which also restyles the screen and toggles continue
     * as a side effect.
     */
    private fun submitAnalytics(success: Boolean, isChangePan: Boolean = false) {
        // Determine step value
        if (panStage == PANStage.CREATE) {
            setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_CREATE_PAN)
            // Continue always reports "false". Other actions report the negation of a fresh
            // validation; for example, going back with an empty field reports "true".
            analyticParams[Analytics2.Param.CA_INVALID_PAN] = if (success) { "false" } else { (!validatePAN()).toString() }
        } else {
            setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_CONFIRM_PAN)
            // With an empty field, validatePAN returns before touching isPanMismatched, so the
            // value left by the previous full validation is reported.
            analyticParams[Analytics2.Param.CA_MISMATCH_PAN] = if (success) { "false" } else { validatePAN(); isPanMismatched.toString() }
        }

        // Determine select value
        if (success) {
            // The select value records which action was taken: continue, change, or back.
            analyticParams[Analytics2.Param.CA_SELECT] = getString(Analytics2.ButtonAction.CA_SELECT_CONTINUE.resId)
        } else {
            if (isChangePan) {
                analyticParams[Analytics2.Param.CA_SELECT] = getString(Analytics2.ButtonAction.CA_SELECT_CHANGE_PAN.resId)
            } else {
                analyticParams[Analytics2.Param.CA_SELECT] = getString(Analytics2.ButtonAction.CA_SELECT_BACK.resId)
            }
        }
        logAnalytics()
    }
}
