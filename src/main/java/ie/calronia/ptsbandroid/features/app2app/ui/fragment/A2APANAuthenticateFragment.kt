/*
 * Collects three of six card-number digits for an app-to-app sign-in step and sends them to the
 * view model as a PANDigits value. onViewCreated reads a stored number from SecurePreferences to
 * show its last four characters. It then calls setupDigitFields, which styles the three positions
 * named by the navigation args and gathers the enabled fields into enabledDigitFields. One shared
 * TextWatcher on those fields moves focus forward, starts a PinMaskTimer to mask each digit after
 * a delay, and turns the submit button on or off. Submit reads the three positions from
 * digitFields and calls viewModel.login, and the loginResult observer stops loading, clears digits
 * and shows errors.
 */
package ie.calronia.ptsbandroid.features.app2app.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgsLazy
import com.nearform.ptsb.business24.R
import ie.calronia.api.models.general.app2app.JourneyType
import ie.calronia.ptsbandroid.base.utils.SecurePreferences
import ie.calronia.ptsbandroid.binding.QuickLoginBinding
import ie.calronia.ptsbandroid.features.app2app.data.PANDigits
import ie.calronia.ptsbandroid.helpers.DialogLauncher
import ie.calronia.ptsbandroid.features.capture.screen.CaptureViewModel
import ie.calronia.ptsbandroid.tracking.Analytics2 as AnalyticsManager
import ie.calronia.ptsbandroid.ui.views.PanEditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Asks for three of six card-number digits. The args digit positions are 1-based over six
 * fields; each digit is masked shortly after entry, and submit is enabled only while all three
 * hold a digit.
 */
class A2APANAuthenticateFragment : A2ABaseFragment(), CoroutineScope by MainScope() {
    /**
     * Set in onCreateView and cleared in onDestroyView. PinMaskTimer.onFinish checks it for null
     * because a timer started while typing can finish after the view is gone.
     */
    private var binding: QuickLoginBinding? = null

    /**
     * Throws IllegalStateException when the fragment has no arguments, so the first access to
     * args fails loudly instead of reading from null.
     */
    private class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
        override fun invoke(): Bundle {
            return fragment.arguments
                ?: throw IllegalStateException("Fragment $fragment has null arguments")
        }
    }

    /**
     * Built lazily from the arguments Bundle on first access, which happens in setupDigitFields.
     * When getDigits returns null, no field is styled and tapping submit starts loading without
     * calling login.
     */
    private val args: PanViewModel by NavArgsLazy(
        PanViewModel::class,
        FragmentArgumentsProvider(this)
    )

    /**
     * Read once per view creation in onViewCreated. Only its last visibleDigitCount characters are
     * shown.
     */
    private var savedUserNumber: String? = null
    /**
     * Holds all six fields in on-screen order, so a 1-based position p lives at index p - 1.
     * setupDigitFields clears and refills it for each new view.
     */
    private val digitFields: ArrayList<PanEditText> = arrayListOf()
    /**
     * Holds the fields of digitFields that are enabled at setup, in on-screen order. The watcher,
     * the timer and allDigitsValid read indexes 0 to 2 directly, so fewer than three enabled
     * fields throws IndexOutOfBoundsException.
     */
    private val enabledDigitFields: ArrayList<PanEditText> = arrayListOf()
    /**
     * userNumberKey, encryptionKey and prefsName are passed to SecurePreferences in
     * loadSavedUserNumber to look up the stored number.
     */
    private val userNumberKey = "userNumber"
    private val encryptionKey = "SECURE_PREFERENCES_KEY_PLACEHOLDER"
    private val prefsName = "my-preferences"
    /**
     * Used as substring(length - 4), so "12345678" shows as "5678". A saved value shorter than
     * four characters gives a negative start index and substring throws.
     */
    private val visibleDigitCount = 4
    /**
     * Passed as both the timer length and the tick interval, so a typed digit stays readable for
     * about half a second before it is masked.
     */
    private val maskDelayMs = 500

    /**
     * One timer is started for each single-character change. On finish it finds which of the three
     * enabled fields owns the editable, then enlarges that field's text and applies a password
     * mask. It does this only if the field still holds a digit, so a field cleared within the
     * delay stays unmasked.
     */
    private class PinMaskTimer(
        private val fragment: A2APANAuthenticateFragment,
        private val editable: Editable,
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            // lets also make sure the pin edit fields aren't null before we continue
            if (fragment.binding == null || fragment.enabledDigitFields[0] == null || fragment.enabledDigitFields[1] == null || fragment.enabledDigitFields[2] == null) {
                return
            }

            // Identity (===) rather than content equality is needed here, because two fields
            // holding the same digit would compare equal by content.
            if (editable === fragment.enabledDigitFields[0].editableText) {
                // Skips a field that is already masked, for example when an earlier timer for the
                // same field has already finished.
                if (fragment.enabledDigitFields[0].transformationMethod !is PasswordTransformationMethod)
                    if (fragment.isDigitValid(editable.toString())) {
                        fragment.enabledDigitFields[0].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f)
                        fragment.enabledDigitFields[0].transformationMethod =
                            PasswordTransformationMethod()
                    }
            }
            if (editable === fragment.enabledDigitFields[1].editableText) {
                if (fragment.enabledDigitFields[1].transformationMethod !is PasswordTransformationMethod)
                    if (fragment.isDigitValid(editable.toString())) {
                        fragment.enabledDigitFields[1].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f)
                        fragment.enabledDigitFields[1].transformationMethod =
                            PasswordTransformationMethod()
                    }
            }
            if (editable === fragment.enabledDigitFields[2].editableText) {
                if (fragment.enabledDigitFields[2].transformationMethod !is PasswordTransformationMethod)
                    if (fragment.isDigitValid(editable.toString())) {
                        fragment.enabledDigitFields[2].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f)
                        fragment.enabledDigitFields[2].transformationMethod =
                            PasswordTransformationMethod()
                    }
            }
        }

        override fun onTick(millisUntilFinished: Long) {
        }

    }

    /**
     * Shared by the three enabled fields, and it tells them apart by editable identity. A length
     * of 0 removes the mask, so the next digit typed is visible until its timer ends. A length of
     * 1 advances focus and schedules masking. Every change, of any length, ends by recomputing the
     * submit state.
     */
    private val digitWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            when (editable.toString().length) {
                0 -> {
                    if (editable === enabledDigitFields[0].editableText) {
                        enabledDigitFields[0].transformationMethod = null
                    } else if (editable === enabledDigitFields[1].editableText) {
                        enabledDigitFields[1].transformationMethod = null
                    } else if (editable === enabledDigitFields[2].editableText) {
                        enabledDigitFields[2].transformationMethod = null
                    }
                }

                1 -> {
                    if (editable === enabledDigitFields[0].editableText) {
                        // Focus moves only for a valid digit typed into the focused field, and
                        // only when the next field is still empty. Editing one digit therefore
                        // does not jump past a field that is already filled.
                        if (enabledDigitFields[0].hasFocus())
                            if (isDigitValid(editable.toString())) {
                                enabledDigitFields[0].setTextSize(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    30f
                                )
                                enabledDigitFields[1]?.apply {
                                    if (text.isNullOrEmpty()) {
                                        enabledDigitFields[0].clearFocus()
                                        requestFocus()
                                    }
                                }
                            }
                    } else if (editable === enabledDigitFields[1].editableText) {
                        if (enabledDigitFields[1].hasFocus())
                            if (isDigitValid(editable.toString())) {
                                enabledDigitFields[1].setTextSize(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    30f
                                )
                                enabledDigitFields[2]?.apply {
                                    if (text.isNullOrEmpty()) {
                                        enabledDigitFields[1].clearFocus()
                                        requestFocus()
                                    }
                                }
                            }
                    } else if (editable === enabledDigitFields[2].editableText) {
                        // The last requested field has no next field, so instead focus leaves it
                        // and the keyboard is hidden.
                        if (enabledDigitFields[2].hasFocus())
                            if (isDigitValid(editable.toString())) {
                                enabledDigitFields[2].setTextSize(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    30f
                                )
                                enabledDigitFields[2].clearFocus()
                                // Hiding is posted so that it runs after the focus change above
                                // has been processed.
                                requireBinding().root.post {
                                    val imm =
                                        context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                    imm.hideSoftInputFromWindow(enabledDigitFields[2].windowToken, 0)
                                }
                                // Moves focus to the submit label so that no digit field keeps the
                                // cursor.
                                requireBinding().tvLoginLabel.requestFocus()
                            }
                    }

                    // mask the entered digit after a short delay
                    PinMaskTimer(this@A2APANAuthenticateFragment, editable, maskDelayMs.toLong(), maskDelayMs.toLong())
                        .start()

                }
            }

            // Runs for every edit, including clears, so emptying any requested field disables
            // submit at once.
            if (allDigitsValid()) enableSubmit() else disableSubmit()
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }
    }

    // only the three requested digits are checked
    private fun allDigitsValid(): Boolean {
        // An empty field counts as invalid, so "7", "" and "3" give false, while "7", "2" and "3"
        // give true.
        val firstInvalid = !isDigitValid(enabledDigitFields[0].text.toString())
        val secondInvalid = !isDigitValid(enabledDigitFields[1].text.toString())
        val thirdInvalid = !isDigitValid(enabledDigitFields[2].text.toString())

        return !firstInvalid && !secondInvalid && !thirdInvalid
    }

    /**
     * Each setText("") fires digitWatcher with length 0, which removes the mask from that field
     * and disables submit.
     */
    private fun clearDigits() {
        if (enabledDigitFields.isNotEmpty()) {
            for (digit in enabledDigitFields) {
                digit.setText("")
            }
        }
    }

    /**
     * Sets clickable as well as enabled. setLoading changes only isEnabled, so the two can differ
     * after loading ends.
     */
    private fun disableSubmit() {
        requireBinding().apply {
            rlLoginButton.isClickable = false
            rlLoginButton.isEnabled = false
        }
    }

    private fun enableSubmit() {
        requireBinding().apply {
            rlLoginButton.isClickable = true
            rlLoginButton.isEnabled = true
        }
    }

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView.
     */
    private fun requireBinding() = binding!!

    /**
     * Creates a new SecurePreferences on each call. onViewCreated treats a null or empty result as
     * no saved number.
     */
    private fun loadSavedUserNumber(): String? {
        val securePreferences = SecurePreferences(mActivity, prefsName, encryptionKey, true)
        return securePreferences[userNumberKey]
    }

    /**
     * Passes this screen's title, back navigation behaviour and current view to the shared
     * navigation view model.
     */
    override fun loadData() {
        getNavViewModel().setCapture(
            R.string.a2a_pan_title,
            CaptureViewModel.NavigationBehaviour.BACK,
            view,
            false
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = QuickLoginBinding.inflate(inflater, container, false)

        // Tied to viewLifecycleOwner, so the callback is removed with the view. While enabled, it
        // takes back presses away from the default handling and sends them to
        // viewModel.onBackPressed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.onBackPressed()
                }
            }
        )

        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        showApplicationError()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be loaded before the apply block below, which reads it to build the displayed
        // number.
        savedUserNumber = loadSavedUserNumber()

        requireBinding().apply {
            if (!savedUserNumber.isNullOrEmpty()) {
                val displayNumber =
                    savedUserNumber!!.substring(savedUserNumber!!.length - visibleDigitCount)
                tvOpen24Number.text =
                    String.format(getString(R.string.quick_login_pan_screen_o24_number), displayNumber)
            }

            tvForgotPan.setOnClickListener {
                forgotPanClicked()
            }

            // Must run before the click listener can fire, because submit reads digitFields by
            // position.
            setupDigitFields()

            rlLoginButton.setOnClickListener {
                // Disables the button, the forgot link and the three requested fields while the
                // request runs. The loginResult observer undoes this for one icon id.
                setLoading(true)

                // Positions are 1-based; digit1 = 2 reads digitFields[1], petPanDigitTwo. toInt
                // relies on submit being enabled only when all three are digits.
                args.getDigits()?.apply {
                    viewModel.login(
                        PANDigits(
                            digitFields[this.digit1 - 1].editableText.toString()
                                .toInt(),
                            digitFields[this.digit2 - 1].editableText.toString()
                                .toInt(),
                            digitFields[this.digit3 - 1].editableText.toString()
                                .toInt()
                        )
                    )
                }

            }

            // Only the button label differs between journey types. Submit behaves the same for
            // both.
            if (viewModel.journeyType == JourneyType.AISP_AUTH) {
                tvLoginLabel.setText(R.string.a2a_pan_auth_confirm_button)
            } else {
                tvLoginLabel.setText(R.string.a2a_account_list_button_continue)
            }

            // set disclaimer text
            if (ptsbActivity.ptsbApplication.getPreLaunchCheckerInfo() != null) {
                requireBinding().tvDisclaimerText.text =
                    ptsbActivity.ptsbApplication.getPreLaunchCheckerInfo()!!.preLaunchCheckerInfoDto.loginFooterText
            } else {
                requireBinding().tvDisclaimerText.setText(R.string.a2a_pan_auth_regulatory_text)
            }
        }

        // The fields start empty and their watchers are attached only in posted runnables, so the
        // button must start disabled here.
        disableSubmit()

        // The observer is registered on the fragment, not on the view lifecycle, so it survives
        // view recreation. Removing observers first keeps a single observer after each
        // onViewCreated.
        viewModel.loginResult.removeObservers(this)

        // Cancelable dialog configs are ignored. For the rest, the icon id 5374 also ends loading
        // and clears the digits before the error is shown.
        viewModel.loginResult.observe(this) { dialogConfig ->
            if (dialogConfig.isCancelable) {
                return@observe
            } else {

                if (dialogConfig.iconResId == 5374) {
                    setLoading(false)
                    clearDigits()
                }

                showError(dialogConfig)
            }
        }

    }

    /**
     * Builds digitFields, styles the requested positions, collects the enabled fields, focuses the
     * first one and attaches the per-field listeners.
     */
    private fun setupDigitFields() {
        requireBinding().apply {
            digitFields.clear()
            digitFields.apply {
                add(petPanDigitOne)
                add(petPanDigitTwo)
                add(petPanDigitThree)
                add(petPanDigitFour)
                add(petPanDigitFive)
                add(petPanDigitSix)
            }

            enabledDigitFields.clear()

            val digits = args.getDigits()
            digits?.apply {
                // Positions are 1-based, so digits (2, 4, 6) style indexes 1, 3 and 5.
                digitFields[this.digit1 - 1].applyShapePanStyle()
                digitFields[this.digit2 - 1].applyShapePanStyle()
                digitFields[this.digit3 - 1].applyShapePanStyle()
            }

            // Because each enabled field is added in on-screen order, enabledDigitFields[0] is the
            // leftmost enabled field, and only enabled fields show their position label.
            digitFields.forEach {
                if (it.isEnabled) {
                    enabledDigitFields.add(it)
                    when (it) {
                        petPanDigitOne -> tvPanDigit1Label.visibility = View.VISIBLE
                        petPanDigitTwo -> tvPanDigit2Label.visibility = View.VISIBLE
                        petPanDigitThree -> tvPanDigit3Label.visibility = View.VISIBLE
                        petPanDigitFour -> tvPanDigit4Label.visibility = View.VISIBLE
                        petPanDigitFive -> tvPanDigit5Label.visibility = View.VISIBLE
                        petPanDigitSix -> tvPanDigit6Label.visibility = View.VISIBLE
                    }
                }
            }

            enabledDigitFields[0].requestFocus()
            // Posted so that the keyboard is requested after the focus change has taken effect.
            requireBinding().root.post {
                val imm = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(enabledDigitFields[0], InputMethodManager.SHOW_IMPLICIT)
            }

            enabledDigitFields.forEach { enabledDigitField ->
                enabledDigitField.apply {
                    // Work is posted for each field. A field that already holds text starts
                    // masked, and an empty field starts unmasked.
                    post {
                        addTextChangedListener(digitWatcher)

                        transformationMethod = if (text.toString().isEmpty())
                            null else PasswordTransformationMethod()

                        // Clearing the field on touch makes the watcher see length 0 and remove
                        // the mask. Returning false lets normal touch handling, such as focus and
                        // cursor placement, continue.
                        setOnTouchListener { _, _ ->
                            setText("")
                            return@setOnTouchListener false
                        }
                    }
                }
            }
        }
    }

    private val focusChangeListener =
        View.OnFocusChangeListener { view, hasFocus ->

        }

    /**
     * Wrapped in runOnUiThread so it can be called from the login observer or the click listener.
     * The spinner replaces the button label while loading.
     */
    private fun setLoading(loading: Boolean) = mActivity.runOnUiThread {
        requireBinding().apply {
            tvLoginLabel.visibility = if (loading) View.GONE else View.VISIBLE
            pbProgressSpinner.visibility = if (loading) View.VISIBLE else View.GONE
            tvForgotPan.isEnabled = !loading
            rlLoginButton.isEnabled = !loading

            // Only the three requested positions are toggled. The other fields are left untouched.
            args.getDigits()?.apply {
                digitFields[this.digit1 - 1].isEnabled = !loading
                digitFields[this.digit2 - 1].isEnabled = !loading
                digitFields[this.digit3 - 1].isEnabled = !loading
            }
        }
    }

    /**
     * "" gives false, "7" gives true and "a" gives false. Length is not checked here; each field's
     * single-character limit comes from the watcher flow.
     */
    private fun isDigitValid(enteredDigit: String): Boolean {
        return if (enteredDigit.isEmpty()) {
            false
        } else TextUtils.isDigitsOnly(enteredDigit)
    }

    /**
     * Logs the forgot-PAN button to analytics, then opens a dialer dialog.
     */
    fun forgotPanClicked() {
        AnalyticsManager.logEvent(
            AnalyticsManager.Interaction.LOGIN_SCREEN_INTERACTION, hashMapOf(
                AnalyticsManager.Param.SELECT to getString(
                    AnalyticsManager.ButtonAction.FORGOT_PAN.resId
                )
            )
        )
        val phoneNumber = if ("business24" == "business24") {
            getString(R.string.forgot_pan_dialog_phone_number_b24)
        } else {
            getString(R.string.forgot_pan_dialog_phone_number)
        }
        // The same number is formatted into the message and passed as the number to dial.
        DialogLauncher.showDiallerDialog(
            mActivity.supportFragmentManager,
            getString(R.string.a2a_forgot_pan_dialog_title),
            String.format(
                getString(R.string.forgot_pan_dialog_message),
                phoneNumber
            ),
            phoneNumber,
            null,
            null,
            tag
        )
    }

}
