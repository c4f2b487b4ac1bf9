/*
 * Collects the applicant's additional personal details (country of birth, nationality, mother's
 * maiden name, marital, residential and employment status, occupation, industry, dependants and a
 * related-party answer) and writes them into the shared FinApplicationForm singleton. onCreateView
 * wires pickers, validation and lookup observers, then requests the lookup lists; onResume copies
 * saved form values into the fields, and each lookup observer re-applies the form's stored key
 * when its list arrives. Every user change funnels into checkAllFieldsReady, which enables the
 * button only when validateAllFields passes. Continue copies the fields back to the form, then
 * either pops back in edit mode or moves on to the regulatory details step. When the form's
 * details are locked, the fragment treats the user as an existing customer: it switches the
 * repository auth provider, hides the related-party container and fixes prefilled values so they
 * cannot be changed.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nearform.ptsb.business24.R
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationLookupsViewModel
import ie.calronia.ptsbandroid.account.login.viewmodel.CaptureInfoViewModel
import ie.calronia.ptsbandroid.base.fragment.ListPickerFragment
import ie.calronia.ptsbandroid.base.utils.ContextUtils
import ie.calronia.ptsbandroid.base.utils.TextFormatter
import ie.calronia.ptsbandroid.base.view.field.MaxLengthInputFilter
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView
import ie.calronia.ptsbandroid.binding.AdditionalDetailsBinding
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.resource.Resource
import ie.calronia.ptsbandroid.tracking.Analytics2
import welravo.repository.BaseDPRepository
import welravo.repository.BaseDPRepository.AuthProvider

class ApplicationAdditionalDetailsFragment : ApplicationBaseFragment() {
    /**
     * Navigation arguments; only editMode is read, choosing between save-and-return and
     * continue-forward behaviour.
     */
    private val args: ApplicationAdditionalDetailsFragmentArgs by navArgs()
    /**
     * Shared with the activity, so its visible signal can come from another screen in the same
     * flow.
     */
    private val additionalViewModel: CaptureInfoViewModel by activityViewModels()
    private var _binding: AdditionalDetailsBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; touching it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    /**
     * Mirrors form.isDetailsLocked as read in onCreateView and decides the nationality list source
     * and whether the related-party answer is required.
     */
    private var isExistingCustomer = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AdditionalDetailsBinding.inflate(inflater, container, false)

        // The form singleton must already exist here; the !! throws otherwise.
        val form = FinApplicationForm.instance!!
        if (form.isDetailsLocked) {
            isExistingCustomer = true
            // Locked details switch the repository to the system auth provider; clickContinue in
            // edit mode switches it to the O24 provider before leaving.
            BaseDPRepository.setAuthProvider(AuthProvider.DP_AUTH_USER_SYSTEM)
            binding.container.visibility = View.GONE
        } else {
            binding.icon.setOnClickListener {
                showRelatedPartyInfo()
            }
        }

        // The callback is scoped to the view lifecycle, so it is removed with the view. Back logs
        // analytics with the back action before popping, so back and continue both report field
        // completion.
        requireActivity().onBackPressedDispatcher
            .addCallback(this.viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        submitAnalytics(false)
                        findNavController().popBackStack()
                    }
                })

        // Each dropdown opens a ListPickerFragment through showPicker, keyed by the matching
        // LOOKUP_FIELD value.
        binding.ddCountryOfBirth.setOnShowPicker {
            showPicker(LOOKUP_FIELD.CountryOfBirth)
        }
        binding.ddNationality.setOnShowPicker {
            showPicker(LOOKUP_FIELD.Nationality)
        }
        binding.ddMaritalStatus.setOnShowPicker {
            showPicker(LOOKUP_FIELD.Marital)
        }
        binding.ddResidentialStatus.setOnShowPicker {
            showPicker(LOOKUP_FIELD.Residential)
        }
        binding.ddEmploymentStatus.setOnShowPicker {
            showPicker(LOOKUP_FIELD.Employment)
        }
        binding.ddOccupation.setOnShowPicker {
            showPicker(LOOKUP_FIELD.Occupation)
        }
        binding.ddIndustry.setOnShowPicker {
            showPicker(LOOKUP_FIELD.Industry)
        }
        binding.ddDependentChildren.setOnShowPicker {
            showPicker(LOOKUP_FIELD.DependentChildren)
        }

        // mother's maiden name field
        binding.etMothersName.apply {
            val error = getString(R.string.account_application_additional_questions_max_length_error)
            // The max-length filter shows the given error on this field when input exceeds its
            // limit.
            val inputFilter = MaxLengthInputFilter(this, error)
            this.addInputFilter(inputFilter)
            editTextView.inputType = InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE or InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
            editTextView.imeOptions = EditorInfo.IME_ACTION_DONE
            // Enter, Next and Done all validate the name with error display; returning false
            // leaves the event unconsumed so the default IME handling still runs.
            editTextView.setOnEditorActionListener { _, actionId, event ->
                if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE
                ) {
                    if (validateName(this, true)) {
                        checkAllFieldsReady()
                    } else {
                        binding.button.isEnabled = false
                    }
                }
                false
            }
            // Returns the name check result to the field and keeps the button state in step:
            // invalid disables it directly, valid rechecks every field.
            this.setOnValidateListener {
                var valid = true
                if (!validateName(this, true)) {
                    valid = false
                    binding.button.isEnabled = false
                } else {
                    checkAllFieldsReady()
                }
                return@setOnValidateListener valid
            }
        }

        binding.tvRelatedPartyAnswer.setAnswerChangeListener { _, _ ->
            checkAllFieldsReady()
        }

        binding.button.setOnClickListener {
            clickContinue()
        }

        // In edit mode the lock flags are left as they are; only the first non-edit visit, while
        // isEligible is false, computes them.
        if (args.editMode)
            binding.button.setText(R.string.account_application_button_save_and_continue)
        else {
            val form = FinApplicationForm.instance!!
            if (!form.isEligible) {
                // isEditable is true only for an unlocked form with an empty country of birth, and
                // isSaveEnabled likewise for nationality. For example, an unlocked form that
                // already holds a country of birth gets isEditable false, so bindCountryToFields
                // later fixes that field. Setting isEligible true stops later visits from
                // recalculating.
                form.isEditable = if (form.isDetailsLocked) false else TextUtils.isEmpty(form.countryOfBirth)
                form.isSaveEnabled = if (form.isDetailsLocked) false else TextUtils.isEmpty(form.nationalOf)
                // isActive records whether the mother's maiden name was empty; bindDataToFields
                // fixes the name only for a locked form where this is false.
                form.isActive = TextUtils.isEmpty(form.motherMaidenName)
                form.isEligible = true
            }
        }

        // Existing customers take nationality from a separate nationalities lookup, so only they
        // request and observe it; others bind nationality from the countries list below.
        if (isExistingCustomer) {
            lookupsViewModel.requestNationalities()
            lookupsViewModel.nationalitiesResult.observe(viewLifecycleOwner, Observer { result ->
                when (result.status) {
                    Resource.Status.SUCCESS -> bindNationalityToFields()
                    Resource.Status.ERROR -> binding.ddNationality.setState(2)
                    else -> binding.ddNationality.setState(1)
                }
            })
        }
        // Observers are registered before the requests further down, so each result reaches them.
        // The countries result sets up country of birth, and also nationality when the user is not
        // an existing customer.
        lookupsViewModel.countriesSortedResult.observe(viewLifecycleOwner, Observer { result ->
            handleLookupStateChange(result, binding.ddCountryOfBirth, FinApplicationForm.instance!!.countryOfBirth)
            bindCountryToFields()
            if (!isExistingCustomer) {
                handleLookupStateChange(result, binding.ddNationality, FinApplicationForm.instance!!.nationalOf)
                bindNationalityToFields()
            }
        })
        lookupsViewModel.maritalStatusesResult.observe(viewLifecycleOwner, Observer { result ->
            handleLookupStateChange(result, binding.ddMaritalStatus, FinApplicationForm.instance!!.maritalStatus)
        })
        lookupsViewModel.residentialStatusesResult.observe(viewLifecycleOwner, Observer { result ->
            handleLookupStateChange(result, binding.ddResidentialStatus, FinApplicationForm.instance!!.resStatus)
        })
        // Once employment statuses arrive, the stored status decides whether occupation and
        // industry are shown.
        lookupsViewModel.employmentStatusesResult.observe(viewLifecycleOwner, Observer { result ->
            handleLookupStateChange(result, binding.ddEmploymentStatus, FinApplicationForm.instance!!.employmentStatus)
            checkShowEmployedFields(FinApplicationForm.instance!!.employmentStatus)
        })
        lookupsViewModel.occupationsResult.observe(viewLifecycleOwner, Observer { result ->
            handleLookupStateChange(result, binding.ddOccupation, FinApplicationForm.instance!!.occupation)
        })
        lookupsViewModel.industrySectorsResult.observe(viewLifecycleOwner, Observer { result ->
            handleLookupStateChange(result, binding.ddIndustry, FinApplicationForm.instance!!.industry)
        })

        // Occupations and industry sectors are not requested here; showEmployedFields requests
        // them only when those dropdowns are shown.
        lookupsViewModel.requestCountries()
        lookupsViewModel.requestMaritalStatuses()
        lookupsViewModel.requestResidentialStatuses()
        lookupsViewModel.requestEmploymentStatuses()
        lookupsViewModel.buildNumbers()
        binding.ddDependentChildren.setState(0)

        // Any value from the shared view model hides occupation and industry, clears their
        // selections and re-evaluates the button.
        additionalViewModel.visible.observe(viewLifecycleOwner) {
            showEmployedFields(false)
            checkAllFieldsReady()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold views after they are destroyed.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        Analytics2.logScreenView(
            requireActivity(),
            Analytics2.ScreenName.CA_ADDITIONAL_QUESTIONS,
            Analytics2.ScreenClass.PRODUCT_APPLICATION
        )
        // Fields are filled from the form only when requireApplicationModel reports the model is
        // available; lookup lists still null at this point are skipped and handled by their
        // observers later.
        if (requireApplicationModel()) {
            bindDataToFields()
        }
    }

    /**
     * Fixes country of birth to a read-only value when the form is not editable and countries are
     * loaded. A stored placeOfBirth is first turned into a lookup key with findKey; countryOfBirth
     * must be non-null by the lookup, or the !! throws.
     */
    private fun bindCountryToFields() {
        val form = FinApplicationForm.instance!!
        if (lookupsViewModel.countries != null && !form.isEditable) {
            if (form.placeOfBirth != null) {
                form.countryOfBirth = lookupsViewModel.findKey(form.placeOfBirth, lookupsViewModel.countries!!)
            }
            val countryName = lookupsViewModel.lookupValueIn(form.countryOfBirth!!, lookupsViewModel.countries!!)
            binding.ddCountryOfBirth.setSelection(form.countryOfBirth, countryName)
            binding.ddCountryOfBirth.setFixedValue(true)
            binding.ddCountryOfBirth.fixedTextView.text = countryName
        }
        checkAllFieldsReady()
    }

    private fun bindNationalityToFields() {
        val form = FinApplicationForm.instance!!
        // Locked forms resolve nationality against the nationalities list and all others against
        // countries, matching the list that showPicker offers for this field.
        val items = when {
            form.isDetailsLocked -> lookupsViewModel.nationalities
            else -> lookupsViewModel.countries
        }
        // Runs only once the chosen list is loaded and isSaveEnabled is false; nationalityCode,
        // when present, overrides nationalOf with its matching key.
        if (items != null && !form.isSaveEnabled) {
            if (form.nationalityCode != null) {
                form.nationalOf = lookupsViewModel.findKey(form.nationalityCode, items)
            }
            val itemName = lookupsViewModel.lookupValueIn(form.nationalOf!!, items)
            binding.ddNationality.setSelection(form.nationalOf, itemName)
            binding.ddNationality.setFixedValue(true)
            binding.ddNationality.fixedTextView.text = itemName
        }
        checkAllFieldsReady()
    }

    private fun bindDataToFields() {
        val form = FinApplicationForm.instance!!
        // The name becomes fixed only for a locked form whose maiden name was present when the
        // lock flags were computed; otherwise it stays editable with the stored text.
        if (form.isDetailsLocked && !form.isActive) {
            binding.etMothersName.setText(form.motherMaidenName)
            binding.etMothersName.setFixedValue(true)
            binding.etMothersName.fixedTextView.text = form.motherMaidenName
        } else {
            binding.etMothersName.setText(form.motherMaidenName)
        }
        // Each dropdown is restored only when the form holds a key and the matching lookup list is
        // loaded, because lookupValueIn needs both to find the label.
        if (!TextUtils.isEmpty(form.maritalStatus) && lookupsViewModel.maritalStatuses != null) {
            binding.ddMaritalStatus.setSelection(form.maritalStatus, lookupsViewModel.lookupValueIn(form.maritalStatus!!, lookupsViewModel.maritalStatuses!!))
        }
        if (!TextUtils.isEmpty(form.resStatus) && lookupsViewModel.residentialStatuses != null) {
            binding.ddResidentialStatus.setSelection(form.resStatus, lookupsViewModel.lookupValueIn(form.resStatus!!, lookupsViewModel.residentialStatuses!!))
        }
        if (!TextUtils.isEmpty(form.employmentStatus) && lookupsViewModel.employmentStatuses != null) {
            binding.ddEmploymentStatus.setSelection(form.employmentStatus, lookupsViewModel.lookupValueIn(form.employmentStatus!!, lookupsViewModel.employmentStatuses!!))
            checkShowEmployedFields(form.employmentStatus)
        }
        if (!TextUtils.isEmpty(form.occupation) && lookupsViewModel.occupations != null) {
            binding.ddOccupation.setSelection(form.occupation, lookupsViewModel.lookupValueIn(form.occupation!!, lookupsViewModel.occupations!!))
        }
        if (!TextUtils.isEmpty(form.industry) && lookupsViewModel.industrySectors != null) {
            binding.ddIndustry.setSelection(form.industry, lookupsViewModel.lookupValueIn(form.industry!!, lookupsViewModel.industrySectors!!))
        }
        // The dependant count is turned into a string because the numbers lookup is keyed by
        // strings.
        if (form.noOfDependents != null && lookupsViewModel.numbers != null) {
            val deps = form.noOfDependents.toString()
            binding.ddDependentChildren.setSelection(deps, lookupsViewModel.lookupValueIn(deps, lookupsViewModel.numbers!!))
        }
        // The related-party answer is hidden for locked forms, so it is neither restored here nor
        // read back in bindDataFromFields.
        if (!form.isDetailsLocked) {
            binding.tvRelatedPartyAnswer.setAnswer(form.relatedSeniorParty)
        }
        checkAllFieldsReady()
    }

    /**
     * Copies every field back into the form regardless of validity; clickContinue calls it before
     * leaving, so edits persist for both edit and forward flows.
     */
    private fun bindDataFromFields() {
        val form = FinApplicationForm.instance!!
        form.countryOfBirth = binding.ddCountryOfBirth.valueKey
        form.nationalOf = binding.ddNationality.valueKey
        form.motherMaidenName = binding.etMothersName.text
        form.maritalStatus = binding.ddMaritalStatus.valueKey
        form.resStatus = binding.ddResidentialStatus.valueKey
        form.employmentStatus = binding.ddEmploymentStatus.valueKey
        form.occupation = binding.ddOccupation.valueKey
        form.industry = binding.ddIndustry.valueKey
        form.noOfDependents = binding.ddDependentChildren.valueKey
        if (!form.isDetailsLocked)  {
            form.relatedSeniorParty = binding.tvRelatedPartyAnswer.getAnswer()
        }
    }

    /**
     * Also used through its name as the fragment tag when showing a picker.
     */
    enum class LOOKUP_FIELD { CountryOfBirth, Nationality, Marital, Residential, Employment, Occupation, Industry, DependentChildren }

    /**
     * Each branch builds a picker from the matching lookup list, preselects the current key, and
     * on selection writes key and label back before rechecking the button. Every enum value has a
     * branch, so picker is set before show.
     */
    private fun showPicker(field: LOOKUP_FIELD) {
        var picker: ListPickerFragment? = null
        if (field == LOOKUP_FIELD.CountryOfBirth) {
            picker = ListPickerFragment.newInstanceWithSelection(
                lookupsViewModel.countriesIrelandFirst,
                binding.ddCountryOfBirth.valueKey)
            picker.setOptionListener { key, label, item ->
                binding.ddCountryOfBirth.setSelection(key, label)
                checkAllFieldsReady()
            }
        }
        // Nationality offers the nationalities list to existing customers and the Ireland-first
        // countries list to everyone else.
        if (field == LOOKUP_FIELD.Nationality) {
            picker = ListPickerFragment.newInstanceWithSelection(
                if (isExistingCustomer) lookupsViewModel.nationalities
                else lookupsViewModel.countriesIrelandFirst,
                binding.ddNationality.valueKey)
            picker.setOptionListener { key, label, item ->
                binding.ddNationality.setSelection(key, label)
                checkAllFieldsReady()
            }
        }
        if (field == LOOKUP_FIELD.Marital) {
            picker = ListPickerFragment.newInstanceWithSelection(
                lookupsViewModel.maritalStatuses,
                binding.ddMaritalStatus.valueKey)
            picker.setOptionListener { key, label, item ->
                binding.ddMaritalStatus.setSelection(key, label)
                checkAllFieldsReady()
            }
        }
        if (field == LOOKUP_FIELD.Residential) {
            picker = ListPickerFragment.newInstanceWithSelection(
                lookupsViewModel.residentialStatuses,
                binding.ddResidentialStatus.valueKey)
            picker.setOptionListener { key, label, item ->
                binding.ddResidentialStatus.setSelection(key, label)
                checkAllFieldsReady()
            }
        }
        if (field == LOOKUP_FIELD.Employment) {
            picker = ListPickerFragment.newInstanceWithSelection(
                lookupsViewModel.employmentStatuses,
                binding.ddEmploymentStatus.valueKey)
            // Employment status changes also decide the visibility of occupation and industry and
            // may open the student dialog, before the button is rechecked.
            picker.setOptionListener { key, label, item ->
                binding.ddEmploymentStatus.setSelection(key, label)
                checkShowEmployedFields(key)
                checkShowStudentDialog(key)
                checkAllFieldsReady()
            }
        }
        if (field == LOOKUP_FIELD.Occupation) {
            picker = ListPickerFragment.newInstanceWithSelection(
                lookupsViewModel.occupations,
                binding.ddOccupation.valueKey)
            picker.setOptionListener { key, label, item ->
                binding.ddOccupation.setSelection(key, label)
                checkAllFieldsReady()
            }
        }
        if (field == LOOKUP_FIELD.Industry) {
            picker = ListPickerFragment.newInstanceWithSelection(
                lookupsViewModel.industrySectors,
                binding.ddIndustry.valueKey)
            picker.setOptionListener { key, label, item ->
                binding.ddIndustry.setSelection(key, label)
                checkAllFieldsReady()
            }
        }
        if (field == LOOKUP_FIELD.DependentChildren) {
            picker = ListPickerFragment.newInstanceWithSelection(
                lookupsViewModel.numbers,
                binding.ddDependentChildren.valueKey)
            picker.setOptionListener { key, label, item ->
                binding.ddDependentChildren.setSelection(key, label)
                checkAllFieldsReady()
            }
        }
        picker!!.show(ContextUtils.getFragmentManager(context), field.name)
    }

    /**
     * A null status changes nothing. A status in the four listed codes hides and clears occupation
     * and industry; any other status shows them and requests their lookups.
     */
    private fun checkShowEmployedFields(employmentStatus: String?) {
        employmentStatus?.also {
            val codesEmployed = listOf(AccountApplicationLookupsViewModel.secondaryCode,
                AccountApplicationLookupsViewModel.tertiaryCode,
                AccountApplicationLookupsViewModel.quaternaryCode,
                AccountApplicationLookupsViewModel.primaryCode)
            if (codesEmployed.contains(employmentStatus)) {
                showEmployedFields(false)
            } else {
                showEmployedFields(true)
            }
        }
    }

    private fun checkShowStudentDialog(employmentStatus: String?) {
        // Only primaryCode opens the applicationStudentDialog destination, and only from a picker
        // selection, not when saved data is restored.
        if (AccountApplicationLookupsViewModel.primaryCode == employmentStatus)
            findNavController().navigate(R.id.applicationStudentDialog)
    }

    /**
     * Hiding also clears the selections so stale occupation or industry keys are not copied into
     * the form; showing requests both lookup lists each time.
     */
    private fun showEmployedFields(show: Boolean) {
        binding.ddOccupation.visibility = if (show) View.VISIBLE else View.GONE
        binding.ddIndustry.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            lookupsViewModel.requestOccupations()
            lookupsViewModel.requestIndustrySectors()
        } else {
            binding.ddOccupation.clearSelection()
            binding.ddIndustry.clearSelection()
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, so later checks never run.
     * The name must be non-empty and also pass validateName without showing an error. The
     * related-party answer is required only for users who are not existing customers.
     */
    private fun validateAllFields(): Boolean {
        var valid = false
        if (validateIsNonEmpty(binding.ddCountryOfBirth)) {
            if (validateIsNonEmpty(binding.ddNationality)) {
                if (validateIsNonEmpty(binding.ddMaritalStatus)) {
                    if (validateIsNonEmpty(binding.etMothersName)) {
                        if (validateName(binding.etMothersName)) {
                            if (validateIsNonEmpty(binding.ddResidentialStatus)) {
                                if (validateIsNonEmpty(binding.ddEmploymentStatus)) {
                                    if (validateIsNonEmpty(binding.ddOccupation)) {
                                        if (validateIsNonEmpty(binding.ddIndustry)) {
                                            if (validateIsNonEmpty(binding.ddDependentChildren)) {
                                                if (isExistingCustomer || validateIsNonEmpty(binding.tvRelatedPartyAnswer)) {
                                                    valid = true
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return valid
    }

    /**
     * Central gate for the continue button, called after every selection, name validation and
     * lookup binding.
     */
    private fun checkAllFieldsReady() {
        binding.button.isEnabled = validateAllFields()
    }

    /**
     * Normalises the field first: trims, title-cases and writes the result back into the edit
     * text, so validation also reformats what the user typed. Empty text passes here because
     * emptiness is checked separately. The allowed characters are letters, hyphen, space, dot,
     * comma and apostrophe; for example "Ann3" fails the character check, "J" fails the minimum
     * length, and "Ann" passes.
     */
    private fun validateName(view: PtsbFieldEditView, showErrorMessage: Boolean = false): Boolean {
        var value: String? = view.editText!!
        value = TextFormatter.toTitleCase(value!!.trim(), true)
        view.editTextView.setText(value!!)
        if (!value.matches("^$|[A-Za-z- .,\' ]+".toRegex())) {
            if (showErrorMessage) view.setErrorState(R.string.account_application_additional_questions_invalid_characters_error)
            return false
        }
        // Only a length of exactly one is rejected, so the minimum accepted length is two.
        if (value.length >= 1 && value.length < 2) {
            if (showErrorMessage) view.setErrorState(getString(R.string.account_application_additional_questions_min_length_error))
            return false
        }
        // Errors are shown or cleared only when requested, so the silent check in
        // validateAllFields leaves the field's visible state unchanged.
        if (showErrorMessage) view.resetState()
        return true
    }

    private fun clickContinue() {
        bindDataFromFields()
        // Edit mode returns to the previous screen and, for locked forms, restores the O24 auth
        // provider that onCreateView replaced; the normal flow logs a continue event and moves to
        // regulatory details.
        if (args.editMode) {
            val form = FinApplicationForm.instance!!
            if (form.isDetailsLocked) BaseDPRepository.setAuthProvider(AuthProvider.DP_AUTH_USER_O24)
            findNavController().popBackStack()
        } else {
            submitAnalytics(true)
            findNavController().navigate(
                ApplicationAdditionalDetailsFragmentDirections.Companion.actionApplicationAdditionalDetailsFragmentToApplicationRegulatoryDetailsFragment()
            )
        }
    }

    /**
     * Records whether each main field is filled as true or false strings, not the entered values,
     * plus the button action, the locked state as existing customer and isPendingSubmission as AML
     * compliance, then sends them through logAnalytics.
     */
    private fun submitAnalytics(isContinue: Boolean) {

        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_ADDITIONAL_QUESTIONS)
        analyticParams[Analytics2.Param.CA_BIRTH_COUNTRY] =  validateIsNonEmpty(binding.ddCountryOfBirth).toString()
        analyticParams[Analytics2.Param.CA_NATIONALITY] = validateIsNonEmpty(binding.ddNationality).toString()
        analyticParams[Analytics2.Param.CA_MOTHERS_MAIDEN_NAME] = validateIsNonEmpty(binding.etMothersName).toString()
        analyticParams[Analytics2.Param.CA_MARITAL_STATUS] = validateIsNonEmpty(binding.ddMaritalStatus).toString()
        analyticParams[Analytics2.Param.CA_RESIDENTIAL_STATUS] = validateIsNonEmpty(binding.ddResidentialStatus).toString()
        analyticParams[Analytics2.Param.CA_EMPLOYMENT_STATUS] = validateIsNonEmpty(binding.ddEmploymentStatus).toString()
        analyticParams[Analytics2.Param.CA_SELECT] = if (isContinue) getString(Analytics2.ButtonAction.CA_SELECT_CONTINUE.resId) else getString(Analytics2.ButtonAction.CA_SELECT_BACK.resId)
        analyticParams[Analytics2.Param.CA_EXISTING_CUSTOMER] = FinApplicationForm.instance!!.isDetailsLocked.toString()
        analyticParams[Analytics2.Param.CA_AML_COMPLIANT] = FinApplicationForm.instance!!.isPendingSubmission.toString()

        logAnalytics()
    }

    /**
     * Shown only from the info icon, which is wired only for unlocked forms; OK just dismisses the
     * dialog.
     */
    private fun showRelatedPartyInfo() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.account_application_related_party_alert_title)
        builder.setMessage(R.string.account_application_related_party_alert_description)
        builder.setPositiveButton(R.string.ok) { dialog: DialogInterface?, which: Int -> dialog!!.dismiss() }
        builder.create().show()
    }
}
