/*
 * Collects a mobile number and its country dial code as the login step of an account application,
 * then stores both on an activity-scoped view model and navigates to the PAN screen. onCreateView
 * wires the phone field's listeners, sets the repository auth provider, observes the phone-code
 * lookup and then requests it. onResume puts back any number and prefix saved earlier.
 * validateMobile normalises the field and decides validity, and its result drives the Continue
 * button. The binding may only be used between onCreateView and onDestroyView.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.nearform.ptsb.business24.R
import welravo.repository.BaseDPRepository.AuthProvider
import welravo.repository.BaseDPRepository
import ie.calronia.ptsbandroid.base.fragment.ListPickerFragment
import ie.calronia.ptsbandroid.base.utils.ContextUtils
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownEditView
import ie.calronia.ptsbandroid.binding.ApplicationLoginMobileBinding
import ie.calronia.ptsbandroid.features.application.account.data.repo.ApplicationRepository
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationLoginViewModel
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationLookupsViewModel

class ApplicationLoginMobileFragment : ApplicationBaseFragment() {

    /**
     * Non-null only while the view exists. It is cleared in onDestroyView, so binding throws if it
     * is used after that.
     */
    private var _binding: ApplicationLoginMobileBinding? = null

    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so userId and loginPrefix persist across fragments of the same
     * activity. The factory builds it with a repository from this fragment's context only when the
     * activity has no instance yet.
     */
    protected val loginViewModel: AccountApplicationLoginViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repo =
                    ApplicationRepository(requireContext())
                return AccountApplicationLoginViewModel(repo) as T
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ApplicationLoginMobileBinding.inflate(inflater, container, false)
        val phone = binding.etPhone
        phone.setOnShowPicker { showPicker("country") }
        // Setting the raw input type after this asks for a numeric keyboard. The DigitsKeyListener
        // then accepts only the characters 0 to 9.
        phone.editTextView.inputType = InputType.TYPE_CLASS_TEXT
        phone.editTextView.apply {
            setRawInputType(InputType.TYPE_CLASS_NUMBER)
            keyListener = DigitsKeyListener.getInstance("0123456789")
        }
        // Enter, Next and Done validate and show errors. Returning false leaves the event
        // unconsumed, so the default focus move or keyboard close still happens.
        phone.editTextView.setOnEditorActionListener { _, actionId, event ->
            if ((event?.keyCode == KeyEvent.KEYCODE_ENTER) ||
                (actionId == EditorInfo.IME_ACTION_NEXT) ||
                (actionId == EditorInfo.IME_ACTION_DONE)
            ) {
                validateMobile(phone, true)
                checkAllFieldsReady()
            }
            return@setOnEditorActionListener false
        }
        // Losing focus triggers the same validation as the editor actions.
        phone.editTextView.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                validateMobile(phone, true)
                checkAllFieldsReady()
            }
        }
        // The field's own validation pass enables Continue from a full check that also shows
        // errors.
        phone.setOnValidateListener {
            binding.btnContinue.isEnabled = validateMobile(phone, true)
            return@setOnValidateListener true
        }
        phone.setSelectorValues(
            AccountApplicationLookupsViewModel.irelandPhoneCode,
            "+${AccountApplicationLookupsViewModel.irelandPhoneCode}"
        )
        binding.btnContinue.setOnClickListener {
            clickContinue()
        }

        // Set before the phone codes are requested below.
        BaseDPRepository.setAuthProvider(AuthProvider.DP_AUTH_USER_SYSTEM)

        lookupsViewModel.phoneCodesResult.observe(viewLifecycleOwner) {
            handleLookupStateChange(it, binding.etPhone)
            // key!! throws if the selector has no key. A three-character key gives 14 - 3 = 11
            // digits.
            val key = binding.etPhone.selectorView.key
            // The number's max length leaves room for the selected country code.
            binding.etPhone.setMaxLength(
                14 - key!!.length
            )
        }
        // Requested after the observer is registered, so the result reaches
        // handleLookupStateChange.
        lookupsViewModel.requestCountryPhoneCodes()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Restores what clickContinue saved. The prefix is only applied when one was stored.
        binding.etPhone.setEditText(loginViewModel.userId)
        if (loginViewModel.loginPrefix != null) {
            binding.etPhone.selectorView.setKeyValue(
                loginViewModel.loginPrefix,
                "+${loginViewModel.loginPrefix}"
            )
        }

        checkAllFieldsReady()
    }

    fun checkAllFieldsReady() {
        binding.btnContinue.isEnabled = validateAllFields()
    }

    /**
     * Saves the number and the selected prefix key only when they pass validation, then moves to
     * the PAN step.
     */
    fun clickContinue() {
        if (validateMobile(binding.etPhone, true)) {
            loginViewModel.userId = binding.etPhone.text
            loginViewModel.loginPrefix = binding.etPhone.valueKey
            findNavController().navigate(R.id.action_applicationLoginMobileFragment_to_applicationLoginPANFragment)
        }
    }

    /**
     * Shows no errors, but validateMobile still rewrites the field with its trimmed text.
     */
    fun validateAllFields(): Boolean {
        return validateMobile(binding.etPhone)
    }

    /**
     * Only "country" builds a picker. It preselects the current key, and on a choice it shows
     * "+key" and recomputes the limit, e.g. a two-character key allows 12 digits.
     */
    fun showPicker(pickerType: String) {
        var picker: ListPickerFragment? = null
        when (pickerType) {
            "country" -> {
                picker = ListPickerFragment.newInstanceWithSelection(
                    lookupsViewModel.phoneCodesSorted,
                    binding.etPhone.selectorView.key
                )
                picker.setOptionListener { key, _, _ ->
                    binding.etPhone.selectorView.setKeyValue(
                        key,
                        "+$key"
                    )
                    binding.etPhone.setMaxLength(
                        14
                                - key!!.length
                    )
                    checkAllFieldsReady()
                }
            }
        }
        picker!!.show(ContextUtils.getFragmentManager(context), pickerType)
    }

    fun validateMobile(
        phoneField: PtsbFieldDropDownEditView,
        validateForm: Boolean = false
    ): Boolean {
        var isValid = true
        // Surrounding whitespace and leading zeros are removed and written back, so " 0871234567"
        // becomes "871234567".
        val trimmedValue = phoneField.editText!!.trim().trimStart('0')
        phoneField.editTextView.setText(trimmedValue)
        val regex = Regex("^$|[0123456789 ]+")
        // The selector value includes the leading "+", hence the minus one.
        val dropDownValue = binding.etPhone.selectorView.value
        // The number plus the dial code without "+" must total at least 12 characters. With a
        // four-character value such as "+123", 9 digits give 12 and pass, while 8 give 11 and
        // fail. A null value skips this check.
        val invalid = TextUtils.isEmpty(trimmedValue) || !trimmedValue.matches(regex) ||
                (dropDownValue != null &&
                        (trimmedValue.length + dropDownValue.length) - 1 < 12)
        if (invalid) {
            isValid = false
        } else if (validateForm) {
            phoneField.clearErrorState()
        }
        if (!isValid && validateForm) {
            phoneField.setErrorState(R.string.account_application_contact_details_error_mobile)
        }
        return isValid
    }
}
