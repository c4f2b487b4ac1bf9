/*
 * Collects the regulatory answers for an account application: source of funds, reason for opening,
 * monthly lodgements, US citizenship with a TIN, and any other tax residence with its country and
 * tax number. The dropdowns are filled from lookup lists that lookupsViewModel loads, and the
 * fragment observes them. Every edit, picker choice and yes/no toggle calls checkAllFieldsReady,
 * which enables Continue only when validateAllFields passes. Stored answers are copied from the
 * shared FinApplicationForm.instance into the views on resume and written back on Continue. The
 * fragment then goes on to the summary, or returns to the previous screen in edit mode.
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
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nearform.ptsb.business24.R
import welravo.repository.BaseDPRepository
import ie.calronia.ptsbandroid.base.fragment.ListPickerFragment
import ie.calronia.ptsbandroid.base.utils.ContextUtils
import ie.calronia.ptsbandroid.base.view.field.MaxLengthInputFilter
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView
import ie.calronia.ptsbandroid.binding.RegulatoryDetailsBinding
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.tracking.Analytics2
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity

class ApplicationRegulatoryDetailsFragment : ApplicationBaseFragment() {
    /**
     * editMode is true when the screen is opened to change answers already given; it changes the
     * button label and what Continue does.
     */
    private val args: ApplicationRegulatoryDetailsFragmentArgs by navArgs()
    private var _binding: RegulatoryDetailsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; using it outside that window throws,
     * because _binding is null then.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RegulatoryDetailsBinding.inflate(inflater, container, false)

        // Handle back click
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                submitAnalytics(isContinue = false)
                findNavController().popBackStack()
            }
        })

        // Setup dropdowns
        binding.ddSourceOfFunds.setOnShowPicker { showPicker(LOOKUP_SOURCE) }
        binding.ddReasonForOpening.setOnShowPicker { showPicker(LOOKUP_REASON) }
        binding.ddMonthlyLodgements.setOnShowPicker { showPicker(LOOKUP_LODGEMENTS) }

        // Setup US taxpayer TIN field
        with (binding.etUsTaxpayer) {
            // Digits only, and the IME shows Done; the TIN is checked when the user presses enter,
            // Next or Done, when focus leaves the field, and when the view asks for validation.
            addInputFilter(MaxLengthInputFilter(this))
            editTextView.inputType = InputType.TYPE_CLASS_NUMBER
            editTextView.keyListener = DigitsKeyListener.getInstance("0123456789")
            editTextView.imeOptions = EditorInfo.IME_ACTION_DONE
            editTextView.setOnEditorActionListener { _, actionId, event ->
                if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    validateTIN(this, true)
                    checkAllFieldsReady()
                }
                return@setOnEditorActionListener false
            }
            editTextView.setOnFocusChangeListener { _, b ->
                if (!b) {
                    validateTIN(this, true)
                    checkAllFieldsReady()
                }
            }
            setOnValidateListener { validateTIN(this, true).also { checkAllFieldsReady() } }
        }

        // Setup tax id number of residence field
        with (binding.etOtherTaxNumber) {
            addInputFilter(MaxLengthInputFilter(this))
            editTextView.inputType = InputType.TYPE_CLASS_TEXT
            editTextView.imeOptions = EditorInfo.IME_ACTION_DONE
            // This field has no focus-loss check, unlike the TIN field; it is validated only on an
            // editor action or a view validation request.
            editTextView.setOnEditorActionListener { _, actionId, event ->
                if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    validateOtherTaxNumber(this, true)
                    checkAllFieldsReady()
                }
                return@setOnEditorActionListener false
            }
            setOnValidateListener { validateOtherTaxNumber(this, true).also { checkAllFieldsReady() } }
        }

        // Setup resident yes no fields
        binding.vUsResident.setAnswerChangeListener { _, answer -> showUsResidentContainer(answer); checkAllFieldsReady() }
        binding.vNonIeUsResidence.setAnswerChangeListener { _, answer -> showNonIeOrUsResidentContainer(answer); checkAllFieldsReady() }

        // Setup non IE/US resident drop down
        binding.ddCountryTaxResidence.setOnShowPicker { showPicker(LOOKUP_COUNTRY) }

        // Setup button continue
        binding.buttonContinue.setOnClickListener { clickContinue() }
        // In edit mode the button is relabelled, and clickContinue pops back instead of going to
        // the summary.
        if (args.editMode) {
            binding.buttonContinue.setText(R.string.account_application_button_save_and_continue)
        }

        // Subscribe to data load states
        lookupsViewModel.sourcesOfFundsResult.observe(this.viewLifecycleOwner) {
            handleLookupStateChange(it, binding.ddSourceOfFunds, FinApplicationForm.instance!!.sourceOfFunds)
        }
        lookupsViewModel.reasonForOpeningResult.observe(this.viewLifecycleOwner) {
            handleLookupStateChange(it, binding.ddReasonForOpening, FinApplicationForm.instance!!.reasonForOpeningAccount)
        }
        lookupsViewModel.monthlyLodgementsResult.observe(this.viewLifecycleOwner) {
            handleLookupStateChange(it, binding.ddMonthlyLodgements, FinApplicationForm.instance!!.monthlyLodgements)
        }
        lookupsViewModel.countriesFilteredResult.observe(this.viewLifecycleOwner) {
            handleLookupStateChange(it, binding.ddCountryTaxResidence, FinApplicationForm.instance!!.otherCountryOfTaxResidence)
        }

        // Load drop downs
        lookupsViewModel.requestSourceOfFunds()
        lookupsViewModel.requestReasonForOpening()
        lookupsViewModel.requestMonthlyLodgements()
        lookupsViewModel.requestCountries()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        Analytics2.logScreenView(
                requireActivity(),
                Analytics2.ScreenName.CA_REGULATORY_QUESTIONS,
                Analytics2.ScreenClass.PRODUCT_APPLICATION
        )

        // Fields are filled from the form only when requireApplicationModel returns true.
        if (requireApplicationModel()) {
            bindDataToFields()
        }
    }

    /**
     * Continue button click
     */
    private fun clickContinue() {
        // The form is updated first, so the later steps and the summary screen read the current
        // answers.
        bindDataFromFields()

        // Existing customer: use the card number as user id
        if (FinApplicationForm.instance!!.isDetailsLocked) {
            BaseDPRepository.invalidateCache(BaseDPRepository.AuthProvider.DP_AUTH_USER_O24)
            FinApplicationForm.instance!!.userId = PtsbBaseActivity.getUserCardNumber(context)
        }

        // Analytics are logged only on a first pass through the flow; in edit mode the screen just
        // returns to the one that opened it.
        if (!args.editMode) {
            submitAnalytics(isContinue = true)
            findNavController().navigate(
                ApplicationRegulatoryDetailsFragmentDirections
                    .Companion.actionApplicationRegulatoryDetailsFragmentToApplicationSummaryFragment()
            )
        } else {
            findNavController().popBackStack()
        }
    }

    /**
     * Start dialog with drop down values to display
     * @param tag
     */
    fun showPicker(tag: String) {
        // Exactly one branch matches a known tag; an unknown tag leaves this null, and the
        // non-null assertion below then throws.
        var listPickerFragment: ListPickerFragment? = null
        if (tag == LOOKUP_SOURCE) {
            listPickerFragment = ListPickerFragment.newInstanceWithSelection(
                lookupsViewModel.sourcesOfFunds,
                binding.ddSourceOfFunds.valueKey
            )
            // Picking an option stores the key and the display value on the dropdown, then checks
            // readiness again so Continue can become enabled.
            listPickerFragment.setOptionListener { key, value, _ ->
                binding.ddSourceOfFunds.setSelection(key, value)
                checkAllFieldsReady()
            }
        }
        if (tag == LOOKUP_REASON) {
            listPickerFragment = ListPickerFragment.newInstanceWithSelection(
                lookupsViewModel.reasonsForOpening,
                binding.ddReasonForOpening.valueKey
            )
            listPickerFragment.setOptionListener { key, value, _ ->
                binding.ddReasonForOpening.setSelection(key, value)
                checkAllFieldsReady()
            }
        }

        if (tag == LOOKUP_LODGEMENTS) {
            listPickerFragment = ListPickerFragment.newInstanceWithSelection(
                lookupsViewModel.monthlyLodgements,
                binding.ddMonthlyLodgements.valueKey
            )
            listPickerFragment.setOptionListener { key, value, _ ->
                binding.ddMonthlyLodgements.setSelection(key, value)
                checkAllFieldsReady()
            }
        }

        if (tag == LOOKUP_COUNTRY) {
            listPickerFragment = ListPickerFragment.newInstanceWithSelection(
                lookupsViewModel.countriesFiltered,
                binding.ddCountryTaxResidence.valueKey
            )
            listPickerFragment.setOptionListener { key, value, _ ->
                binding.ddCountryTaxResidence.setSelection(key, value)
                checkAllFieldsReady()
            }
        }
        // The lookup tag also serves as the fragment manager tag for the dialog.
        listPickerFragment!!.show(ContextUtils.getFragmentManager(context), tag)
    }

    /**
     * Enables the continue button when all fields are valid
     */
    fun checkAllFieldsReady() {
        // Run with showErrors off throughout, so checking readiness never shows error messages on
        // fields the user has not reached.
        binding.buttonContinue.isEnabled = validateAllFields()
    }

    /**
     * Non IE/US tax residency toggle
     * @param show
     */
    private fun showNonIeOrUsResidentContainer(show: Boolean) {
        // Clearing on hide means bindDataFromFields writes no stale country or number, and
        // validateOtherCountryFields skips the group while it is not visible.
        binding.nonIeUsTaxResidencyLayout.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) {
            binding.ddCountryTaxResidence.clearSelection()
            binding.etOtherTaxNumber.setText(null)
            binding.etOtherTaxNumber.resetState()
        }
    }

    /**
     * US Tax Information toggle
     * @param show
     */
    private fun showUsResidentContainer(show: Boolean) {
        val usTaxpayerEditView = binding.etUsTaxpayer
        // Clearing the TIN on hide keeps a previous number out of the form, and validateUSFields
        // skips the field once it is hidden.
        usTaxpayerEditView.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) {
            usTaxpayerEditView.setText(null)
            usTaxpayerEditView.resetState()
        }
    }

    /**
     * Bind data to fields
     */
    fun bindDataToFields() = with(FinApplicationForm.instance!!) {
        // Source of funds is read back from sourceOfFunds
        if (!TextUtils.isEmpty(sourceOfFunds) && lookupsViewModel.sourcesOfFunds != null) {
            // A dropdown is restored only when its list is already loaded, since lookupValueIn
            // needs the list to find the display text for the stored key.
            binding.ddSourceOfFunds.setSelection(sourceOfFunds, lookupsViewModel.lookupValueIn(sourceOfFunds!!, lookupsViewModel.sourcesOfFunds!!))
        }
        if (!TextUtils.isEmpty(reasonForOpeningAccount) && lookupsViewModel.reasonsForOpening != null) {
            binding.ddReasonForOpening.setSelection(reasonForOpeningAccount, lookupsViewModel.lookupValueIn(reasonForOpeningAccount!!, lookupsViewModel.reasonsForOpening!!))
        }
        if (!TextUtils.isEmpty(monthlyLodgements) && lookupsViewModel.monthlyLodgements != null) {
            binding.ddMonthlyLodgements.setSelection(monthlyLodgements, lookupsViewModel.lookupValueIn(monthlyLodgements!!, lookupsViewModel.monthlyLodgements!!))
        }
        if (usCitizen != null) {
            // The answer is set before the container is shown or hidden, so the toggle and its
            // dependent fields agree.
            binding.vUsResident.setAnswer(usCitizen!!)
            showUsResidentContainer(usCitizen!!)
        }
        binding.etUsTaxpayer.setEditText(usTaxpayerIdentificationNumber)
        if (nonIrishResident != null) {
            binding.vNonIeUsResidence.setAnswer(nonIrishResident!!)
            showNonIeOrUsResidentContainer(nonIrishResident!!)
        }
        if (!TextUtils.isEmpty(otherCountryOfTaxResidence) && lookupsViewModel.countriesFiltered != null) {
            binding.ddCountryTaxResidence.setSelection(otherCountryOfTaxResidence, lookupsViewModel.lookupValueIn(otherCountryOfTaxResidence!!, lookupsViewModel.countriesFiltered!!))
        }
        binding.etOtherTaxNumber.setEditText(otherCountryTaxIdNumber)

        // After restoring, the Continue button reflects whether the saved answers are already
        // complete.
        checkAllFieldsReady()
    }

    /**
     * Bind data from fields
     */
    fun bindDataFromFields() = with (FinApplicationForm.instance!!) {
        // Every field is copied, including those in hidden groups; hidden groups were cleared when
        // hidden, so they store empty values or no selection.
        sourceOfFunds = binding.ddSourceOfFunds.valueKey
        reasonForOpeningAccount = binding.ddReasonForOpening.valueKey
        monthlyLodgements = binding.ddMonthlyLodgements.valueKey
        usCitizen = binding.vUsResident.answer
        usTaxpayerIdentificationNumber = binding.etUsTaxpayer.text
        nonIrishResident = binding.vNonIeUsResidence.answer
        otherCountryOfTaxResidence = binding.ddCountryTaxResidence.valueKey
        otherCountryTaxIdNumber = binding.etOtherTaxNumber.text
    }


    /**
     * Validates all fields
     * @return true as valid
     */
    fun validateAllFields(): Boolean {
        // The && chain stops at the first failure; the last two checks are passed false so no
        // errors are shown.
        return validateIsNonEmpty(binding.ddSourceOfFunds)
                && validateIsNonEmpty(binding.ddReasonForOpening)
                && validateIsNonEmpty(binding.ddMonthlyLodgements)
                && validateIsNonEmpty(binding.vUsResident)
                && validateIsNonEmpty(binding.vNonIeUsResidence)
                && validateUSFields(false)
                && validateOtherCountryFields(false)
    }

    /**
     * US Citizen fields validation
     * @param showErrors
     * @return true as valid
     */
    fun validateUSFields(showErrors: Boolean): Boolean {
        if (binding.etUsTaxpayer.isVisible) {
            // The `or` operator is not short-circuit, so both validators run and both can show
            // their errors; the result is true only when both pass.
            return !(!validateIsNonEmpty(binding.etUsTaxpayer, showErrors) or !validateTIN(binding.etUsTaxpayer, showErrors))
        }
        return true
    }

    /**
     * US TIN field validator
     * @param tinField
     * @param showErrors
     * @return true as valid
     */
    fun validateTIN(tinField: PtsbFieldEditView, showErrors: Boolean): Boolean {
        val tin = tinField.editText
        // The lookahead rejects any value that contains an ascending digit run ending in 9
        // (optionally with one non-digit between digits), or any digit repeated nine times. The
        // main part then accepts 1 to 9 digits.
        val patternFormat = "^(?!.*(?:0\\D?1\\D?2\\D?3\\D?4\\D?5\\D?6\\D?7\\D?8\\D?9|1\\D?2\\D?3\\D?4\\D?5\\D?6\\D?7\\D?8\\D?9|2\\D?3\\D?4\\D?5\\D?6\\D?7\\D?8\\D?9|3\\D?4\\D?5\\D?6\\D?7\\D?8\\D?9|4\\D?5\\D?6\\D?7\\D?8\\D?9|5\\D?6\\D?7\\D?8\\D?9|6\\D?7\\D?8\\D?9|7\\D?8\\D?9|8\\D?9|0{9}|1{9}|2{9}|3{9}|4{9}|5{9}|6{9}|7{9}|8{9}|9{9}))[0-9]{1,9}?$".toRegex()
        // Exactly nine characters are needed before the pattern is tried. For example, "12345"
        // gets the minimum-characters error when showErrors is set, and ten or more characters
        // gets the label-based limit message.
        return if (tin!!.length == 9) {
            // value has full length, validate pattern
            if (!tin.matches(patternFormat)) {
                tinField.setErrorState(getString(R.string.application_regulatory_questions_tin_invalid_error))
                false
            } else true.apply {
                if (showErrors) tinField.resetState()
            }
        } else {
            // value has wrong length
            if (tin.length < 9) {
                if (showErrors) tinField.setErrorState(getString(R.string.account_application_regulatory_TIN_min_chars))
            } else {
                if (showErrors) tinField.setErrorState(getString(R.string.account_application_min_character_limit, tinField.label))
            }
            false
        }
    }

    /**
     * Validates 'other country of tax residence' fields
     * @param showErrors
     * @return true as valid.
     */
    fun validateOtherCountryFields(showErrors: Boolean): Boolean {
        if (binding.nonIeUsTaxResidencyLayout.visibility == View.VISIBLE) {
            // As in validateUSFields, the non-short-circuit `or` runs all three checks. The tax
            // number format check is passed false, so only the emptiness checks can show errors
            // here.
            return !(!validateIsNonEmpty(binding.ddCountryTaxResidence, showErrors) or
                    !validateIsNonEmpty(binding.etOtherTaxNumber, showErrors) or
                    !validateOtherTaxNumber(binding.etOtherTaxNumber, false))
        }
        return true
    }

    /**
     * Other country tax number field validator
     * @param taxField
     * @param showErrors
     * @return true as valid.
     */
    fun validateOtherTaxNumber(taxField: PtsbFieldEditView, showErrors: Boolean): Boolean {
        val value = taxField.editText

        // Validate
        if (value!!.length > 1) {
            if (value.length < 9) {
                if (showErrors) taxField.setErrorState(getString(R.string.account_application_min_character_limit, taxField.label))
                return false
            } else {
                // At 9 or more characters, only ASCII letters, digits and spaces are allowed; a
                // dash or any accented letter fails.
                if (!"^$|[A-Za-z0123456789 ]+".toRegex().matches(value)) {
                    if (showErrors) taxField.setErrorState(R.string.account_application_regulatory_error_tax_chars_invalid)
                    return false
                }
                if (showErrors) taxField.resetState()
            }

            // Strip spaces
            taxField.setEditText(value.replace(" ", ""))
        } else {
            if (showErrors) taxField.setErrorState(getString(R.string.account_application_min_character_limit, taxField.label))
            return false
        }
        return true
    }

    /**
     * Submit analytics record
     * @param isContinue
     */
    private fun submitAnalytics(isContinue: Boolean) {
        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_REGULATORY_QUESTIONS)

        // Most parameters record only whether a field was filled, as "true" or "false", not the
        // value entered.
        analyticParams[Analytics2.Param.CA_SOURCE_OF_FUNDS] = validateIsNonEmpty(binding.ddSourceOfFunds).toString()
        analyticParams[Analytics2.Param.CA_REASON_FOR_ACCOUNT] = validateIsNonEmpty(binding.ddReasonForOpening).toString()
        // A toggle that was never answered is reported as "false", the same as an explicit no.
        analyticParams[Analytics2.Param.CA_US_CITIZEN_TOGGLE] = if (binding.vUsResident.answer == null) "false" else binding.vUsResident.answer.toString()
        analyticParams[Analytics2.Param.CA_US_TIN] = validateIsNonEmpty(binding.etUsTaxpayer).toString()
        analyticParams[Analytics2.Param.CA_FOREIGN_TAX_RESIDENT_TOGGLE] = if (binding.vNonIeUsResidence.answer != null) binding.vNonIeUsResidence.answer.toString() else "false"
        analyticParams[Analytics2.Param.CA_FOREIGN_TIN] = validateIsNonEmpty(binding.etOtherTaxNumber).toString()
        analyticParams[Analytics2.Param.CA_FOREIGN_TAX_COUNTRY] = validateIsNonEmpty(binding.ddCountryTaxResidence).toString()

        val select = if (isContinue) getString(Analytics2.ButtonAction.CA_SELECT_CONTINUE.resId)
                     else            getString(Analytics2.ButtonAction.CA_SELECT_BACK.resId)
        analyticParams[Analytics2.Param.CA_SELECT] = select

        // These two values come from form state set elsewhere; this method does not change them.
        analyticParams[Analytics2.Param.CA_EXISTING_CUSTOMER] = FinApplicationForm.instance!!.isDetailsLocked.toString()
        analyticParams[Analytics2.Param.CA_AML_COMPLIANT] = FinApplicationForm.instance!!.isPendingSubmission.toString()

        logAnalytics()
    }

    companion object {
        /**
         * Each tag chooses the list and dropdown in showPicker, and also names the picker dialog.
         */
        private const val LOOKUP_SOURCE = "source"
        private const val LOOKUP_REASON = "reason"
        private const val LOOKUP_LODGEMENTS = "lodgements"
        private const val LOOKUP_COUNTRY = "country"
    }
}
