/*
 * Collects an applicant's title, first, middle and last name, gender and date of birth for one
 * step of an account application and stores them in the shared FinApplicationForm singleton.
 * onCreateView inflates the binding, attaches editor, focus, text and validate listeners to each
 * field, and requests the title and gender lookups. onResume refills the fields from the form once
 * per view, guarded by fieldsBound. The field listeners either disable the continue button or call
 * checkAllFieldsReady, which reruns every check silently. The button then either moves to the
 * contact details step or, in edit mode, saves through updateApplicantDefault and pops back,
 * logging analytics in both cases.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nearform.ptsb.business24.R
import ie.calronia.ptsbandroid.base.fragment.ListPickerFragment
import ie.calronia.ptsbandroid.base.utils.ContextUtils
import ie.calronia.ptsbandroid.base.utils.TextFormatter
import ie.calronia.ptsbandroid.base.view.field.MaxLengthInputFilter
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView
import ie.calronia.ptsbandroid.binding.PersonalDetailsBinding
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.helpers.DateInputFilter
import ie.calronia.ptsbandroid.tracking.Analytics2
import ie.calronia.ptsbandroid.tracking.Analytics2.Param
import ie.calronia.ptsbandroid.tracking.Analytics2.ButtonAction.CA_SELECT_BACK
import ie.calronia.ptsbandroid.tracking.Analytics2.ButtonAction.CA_SELECT_CONTINUE
import ie.calronia.ptsbandroid.tracking.Analytics2.ButtonAction.CA_STEP_EDIT_DETAILS
import ie.calronia.ptsbandroid.tracking.Analytics2.ButtonAction.CA_STEP_PERSONAL_DETAILS
import ie.calronia.ptsbandroid.tracking.Analytics2.ButtonAction.CA_STEP_SAVE_CHANGES
import org.joda.time.Instant
import org.joda.time.Years
import org.joda.time.format.DateTimeFormat

class ApplicationPersonalDetailsFragment : ApplicationBaseFragment() {
    /**
     * Backing field for binding; it is only non-null between onCreateView and onDestroyView, so
     * reading binding outside that window throws.
     */
    private var _binding: PersonalDetailsBinding? = null
    private val binding: PersonalDetailsBinding get() = _binding!!

    /**
     * Navigation arguments; editMode switches the button label, the click action, the back
     * handling and the analytics names.
     */
    private val args: ApplicationPersonalDetailsFragmentArgs by navArgs()
    private val editMode: Boolean get() = args.editMode
    /**
     * Set to true by validateDOB or validateCrossTitleGender when a check fails, and only reported
     * through submitAnalytics.
     */
    private var dobInvalid = false
    private var genderOrTitleInvalid = false
    /**
     * Ensures bindDataToFields runs once per created view; onDestroyView clears it so a recreated
     * view is refilled from the form.
     */
    private var fieldsBound = false

    /**
     * Copies the current field contents into the shared form. It runs before navigating or saving
     * so the next step and updateApplicantDefault see the values; the form instance must already
     * exist, or the !! throws.
     */
    private fun bindDataFromFields() {
        FinApplicationForm.instance!!.apply {
            title = binding.applicationPersonalTitle.valueKey
            preferredLanguage = binding.applicationPersonalTitle.value
            firstName = binding.applicationPersonalFirstname.editText
            middleName = binding.middleNameField.editText
            lastName = binding.applicationPersonalLastname.editText
            gender = binding.applicationPersonalGender.valueKey
            nationality = binding.applicationPersonalGender.value
            dateOfBirth = binding.applicationPersonalDob.editText
        }
    }

    /**
     * Restores saved values into the fields. Each picker is only set when its stored key is
     * non-empty, and its display text is looked up from the loaded lookup list, so titles or
     * genders being null at that point throws. The final readiness check makes the button match
     * the restored data.
     */
    private fun bindDataToFields() {
        FinApplicationForm.instance!!.also {
            if(!TextUtils.isEmpty(it.title)) {
                binding.applicationPersonalTitle.setSelection(it.title, lookupsViewModel.lookupValueIn(it.title!!, lookupsViewModel.titles!!))
            }
            binding.applicationPersonalFirstname.setEditText(it.firstName)
            binding.middleNameField.setEditText(it.middleName)
            binding.applicationPersonalLastname.setEditText(it.lastName)
            if(!TextUtils.isEmpty(it.gender)) {
                binding.applicationPersonalGender.setSelection(it.gender, lookupsViewModel.lookupValueIn(it.gender!!,lookupsViewModel.genders!!))
            }
            binding.applicationPersonalDob.setEditText(it.dateOfBirth)
        }
        checkAllFieldsReady()
    }

    /**
     * Enables continue only when validateAllFields passes; it is called after every successful
     * single-field check, so one valid field cannot enable the button while another is still
     * invalid.
     */
    private fun checkAllFieldsReady() {
        binding.continueButton.isEnabled = validateAllFields()
    }

    /**
     * The form is updated before navigating so the contact details step reads the current values.
     */
    private fun clickContinue() {
        bindDataFromFields()
        submitAnalytics(true)
        findNavController().navigate(R.id.action_applicationPersonalDetailsFragment_to_applicationContactDetailsFragment)
    }

    private fun clickSaveChanges() {
        bindDataFromFields()
        submitAnalytics(true)
        // Fields are copied first so updateApplicantDefault stores the edited values. Popping returns to the
        // screen that opened this one in edit mode.
        applicationViewModel.updateApplicantDefault()
        findNavController().popBackStack()
    }

    /**
     * pickerType must be "title" or "gender"; any other value leaves picker null and the !!
     * throws. The picker opens with the current key highlighted, and a choice stores both key and
     * display value before rechecking readiness.
     */
    private fun showPicker(pickerType: String) {
        var picker: ListPickerFragment? = null
        if (pickerType == "title") {
            picker = ListPickerFragment.newInstanceWithSelection(
                    lookupsViewModel.titles,
                    binding.applicationPersonalTitle.valueKey
            ).apply {
                setOptionListener { key, value, item ->
                    binding.applicationPersonalTitle.setSelection(key, value)
                    checkAllFieldsReady()
                }
            }
        }
        if(pickerType == "gender") {
            picker = ListPickerFragment.newInstanceWithSelection(
                    lookupsViewModel.genders,
                    binding.applicationPersonalGender.valueKey
            ).apply {
                setOptionListener { key, value, item ->
                    binding.applicationPersonalGender.setSelection(key, value)
                    checkAllFieldsReady()
                }
            }
        }
        // pickerType is also used as the fragment tag.
        picker!!.show(ContextUtils.getFragmentManager(context),pickerType)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = PersonalDetailsBinding.inflate(inflater, container, false)
        // In edit mode the button saves instead of continuing, and the shared form is marked not
        // editable.
        if (editMode) {
            binding.continueButton.text =
                    getString(R.string.account_application_edit_personal_details_save_changes)
            FinApplicationForm.instance!!.isEditable = false
        }
        // The callback is bound to the view lifecycle and created enabled, so it handles every
        // back press while the view exists. Outside edit mode it logs a back event and shows the
        // exit prompt; in edit mode it does nothing.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (!editMode) {
                        submitAnalytics(false)
                        showExitApplicationPrompt()
                    }
                }
            }
        )
        binding.applicationPersonalTitle.setOnShowPicker {
            showPicker("title")
        }
        binding.applicationPersonalFirstname.apply {
            addInputFilter(MaxLengthInputFilter(this))
            // Person-name input with word capitalisation and autocomplete, with Done as the
            // keyboard action.
            editTextView.inputType = (InputType.TYPE_TEXT_VARIATION_PERSON_NAME.or (InputType.TYPE_TEXT_FLAG_CAP_WORDS).
                            or (InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE))
            editTextView.imeOptions = EditorInfo.IME_ACTION_DONE
            // Reacts to Enter, Next or Done. It returns false, so the event is not consumed and
            // the keyboard's default handling still runs.
            editTextView.setOnEditorActionListener { v, actionId, event ->
                if((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    // Error states are shown, and the first-name error message is chosen.
                    if (validateName(this, true, true, false)) {
                        checkAllFieldsReady()
                    } else {
                        binding.continueButton.isEnabled = false
                    }
                }
                false
            }
            // Runs the same check as the editor action but always returns true, whatever the
            // result.
            setOnValidateListener {
                if (!validateName(this, true, true, false)) {
                    binding.continueButton.isEnabled = false
                } else {
                    checkAllFieldsReady()
                }
                true
            }
        }
        // The middle name is optional: validateAllFields never checks it, and an empty value
        // passes validateName. Its errors use the generic name message.
        binding.middleNameField.apply {
            addInputFilter(MaxLengthInputFilter(this))
            editTextView.inputType = (InputType.TYPE_TEXT_VARIATION_PERSON_NAME.or (InputType.TYPE_TEXT_FLAG_CAP_WORDS).
                    or (InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE))
            editTextView.imeOptions = EditorInfo.IME_ACTION_DONE
            editTextView.setOnEditorActionListener { v, actionId, event ->
                if((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    if (validateName(this, true, false, false)) {
                        checkAllFieldsReady()
                    } else {
                        binding.continueButton.isEnabled = false
                    }
                }
                false
            }
            // On losing focus a failure disables the button, but a success does not enable it
            // again.
            editTextView.setOnFocusChangeListener { view, hasFocus ->
                if(!hasFocus) {
                    if(!validateName(this, true, false, false)) {
                        binding.continueButton.isEnabled = false
                    }
                }
            }
            setOnValidateListener {
                if (!validateName(this, true, false, false)) {
                    binding.continueButton.isEnabled = false
                    false
                } else {
                    checkAllFieldsReady()
                    true
                }
            }
        }
        // Same wiring as the first name, with the last-name error message.
        binding.applicationPersonalLastname.apply {
            addInputFilter(MaxLengthInputFilter(this))
            editTextView.inputType = (InputType.TYPE_TEXT_VARIATION_PERSON_NAME.or (InputType.TYPE_TEXT_FLAG_CAP_WORDS).
                    or (InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE))
            editTextView.imeOptions = EditorInfo.IME_ACTION_DONE
            editTextView.setOnEditorActionListener { v, actionId, event ->
                if((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    if (validateName(this, true, false, true)) {
                        checkAllFieldsReady()
                    } else {
                        binding.continueButton.isEnabled = false
                    }
                }
                false
            }
            setOnValidateListener {
                if (!validateName(this, true, false, true)) {
                    binding.continueButton.isEnabled = false
                    false
                } else {
                    checkAllFieldsReady()
                    true
                }
            }
        }
        binding.applicationPersonalGender.setOnShowPicker {
            showPicker("gender")
        }
        // Date input type plus DateInputFilter. The date is checked on Done, on losing focus, once
        // ten characters are typed, and through the validate listener.
        binding.applicationPersonalDob.apply {
            editTextView.inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
            editTextView.imeOptions = EditorInfo.IME_ACTION_DONE
            addInputFilter(DateInputFilter())
            editTextView.setOnEditorActionListener { v, actionId, event ->
                if((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    if (validateDOB(this, true)) {
                        checkAllFieldsReady()
                    } else {
                        binding.continueButton.isEnabled = false
                    }
                }
                false
            }
            editTextView.setOnFocusChangeListener { view, hasFocus ->
                if(!hasFocus) {
                    if(!validateDOB(this, true)) {
                        binding.continueButton.isEnabled = false
                    }
                }
            }
            editTextView.addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(resultText: Editable) {
                    // Validate as soon as a full-length date has been typed
                    if(binding.applicationPersonalDob.text!!.length == 10) {
                        if (validateDOB(binding.applicationPersonalDob, true)) {
                            checkAllFieldsReady()
                        } else {
                            binding.continueButton.isEnabled = false
                        }
                    }
                }
                override fun beforeTextChanged(resultText: CharSequence, startIndex: Int, count: Int, after: Int) {}
                override fun onTextChanged(resultText: CharSequence, startIndex: Int, before: Int, count: Int) {}
            })
            setOnValidateListener {
                if (!validateDOB(this, true)) {
                    binding.continueButton.isEnabled = false
                    false
                } else {
                    checkAllFieldsReady()
                    true
                }
            }
        }
        // One button serves both modes; editMode decides whether it saves and pops or continues
        // forward.
        binding.continueButton.setOnClickListener {
            if(editMode) {
                clickSaveChanges()
            } else {
                clickContinue()
            }
        }
        // Lookup state changes are passed to handleLookupStateChange for the matching picker
        // field.
        lookupsViewModel.titlesResult.observe(viewLifecycleOwner) { resource ->
            handleLookupStateChange(resource, binding.applicationPersonalTitle)
        }
        lookupsViewModel.gendersResult.observe(viewLifecycleOwner) { resource ->
            handleLookupStateChange(resource, binding.applicationPersonalGender)
        }
        // Requests are made after the observers are registered, so their results reach those
        // observers.
        lookupsViewModel.requestTitles()
        lookupsViewModel.requestGenders()
        return binding.root
    }

    /**
     * Dropping the binding here avoids holding the destroyed view; fieldsBound is reset so the
     * next view is refilled.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        fieldsBound = false
    }

    override fun onResume() {
        super.onResume()
        // Refills the fields from the shared form on the first resume after the view is created, so
        // values stored when leaving for the next step reappear on return.
        if (!fieldsBound) {
            bindDataToFields()
            fieldsBound = true
        }
        // The screen name depends on editMode so edits and first-time entry are counted
        // separately.
        if(editMode) {
            Analytics2.logScreenView(
                requireActivity(),
                Analytics2.ScreenName.CA_DETAILS_EDIT,
                Analytics2.ScreenClass.PRODUCT_APPLICATION
            )
        } else {
            Analytics2.logScreenView(
                requireActivity(),
                Analytics2.ScreenName.CA_PERSONAL_DETAILS,
                Analytics2.ScreenClass.PRODUCT_APPLICATION
            )
        }
    }

    /**
     * forNext is true for continue or save and false for back. Going forward, every field-filled
     * parameter is "true". Going back, each one records whether that field is non-blank; for
     * example, leaving with only a first name typed gives "true" for first name and "false" for
     * title, surname, gender and date of birth.
     */
    private fun submitAnalytics(forNext: Boolean) {
        if(editMode) {
            setAnalyticsStep(CA_STEP_EDIT_DETAILS)
        } else {
            setAnalyticsStep(CA_STEP_PERSONAL_DETAILS)
        }
        analyticParams[Param.CA_TITLE_FIELD] = if (!forNext) (!binding.applicationPersonalTitle.valueKey.isNullOrBlank()).toString() else forNext.toString()
        analyticParams[Param.CA_FIRST_NAME_FIELD]  = if (!forNext) (!binding.applicationPersonalFirstname.editText.isNullOrBlank()).toString() else forNext.toString()
        analyticParams[Param.CA_SURNAME_FIELD] = if (!forNext) (!binding.applicationPersonalLastname.editText.isNullOrBlank()).toString() else forNext.toString()
        analyticParams[Param.CA_GENDER_FIELD] = if (!forNext) (!binding.applicationPersonalGender.valueKey.isNullOrBlank()).toString() else forNext.toString()
        analyticParams[Param.CA_DOB_FIELD] = if (!forNext) (!binding.applicationPersonalDob.editText.isNullOrBlank()).toString() else forNext.toString()
        // Reports the fields' isInvalid flags, which are set by the field views themselves.
        analyticParams[Param.CA_FIRST_NAME_MAX] = binding.applicationPersonalFirstname.isInvalid.toString()
        analyticParams[Param.CA_SURNAME_MAX] = binding.applicationPersonalLastname.isInvalid.toString()
        analyticParams[Param.CA_DOB_INVALID] = dobInvalid.toString()
        analyticParams[Param.CA_GENDER_OR_TITLE_INVALID] = genderOrTitleInvalid.toString()
        // The selected action label is save changes or continue when moving forward, and back
        // otherwise.
        analyticParams[Param.CA_SELECT] = if (forNext) {
            (if(editMode) (getString(CA_STEP_SAVE_CHANGES.resId)) else (getString(CA_SELECT_CONTINUE.resId)))
        } else {
            getString(CA_SELECT_BACK.resId)
        }
        // This step always reports the applicant as not an existing customer.
        analyticParams[Param.CA_EXISTING_CUSTOMER] = false.toString()
        analyticParams[Param.CA_AML_COMPLIANT] = FinApplicationForm.instance!!.isPendingSubmission.toString()
        logAnalytics()
    }

    /**
     * Checks run in order and stop at the first failure: title, first name, last name, gender,
     * date of birth, then the title and gender pairing. Error states are off, but validateName
     * still rewrites name text in title case, validateDOB clears any error shown on the date
     * field, and the cross check sets or clears the gender error.
     */
    private fun validateAllFields(): Boolean {
        if (!validateIsNonEmpty(binding.applicationPersonalTitle)) return false
        if (!validateIsNonEmpty(binding.applicationPersonalFirstname) || !validateName(binding.applicationPersonalFirstname, false, true, false)) return false
        if (!validateIsNonEmpty(binding.applicationPersonalLastname) || !validateName(binding.applicationPersonalLastname, false, false, true)) return false
        if (!validateIsNonEmpty(binding.applicationPersonalGender)) return false
        if (!validateDOB(binding.applicationPersonalDob, false)) return false
        if (!validateCrossTitleGender()) return false
        return true
    }

    // The selected title must not contradict the selected gender
    private fun validateCrossTitleGender(): Boolean {
        val titleValue = binding.applicationPersonalTitle.valueKey
        val genderValue = binding.applicationPersonalGender.valueKey

        if (!TextUtils.isEmpty(genderValue)
            && !TextUtils.isEmpty(titleValue)
        ) {
            // For example, gender "M" with title "MRS" fails, and gender "F" with "MR" fails. Any
            // pair not listed here, or any pair with an empty side, passes.
            if ((genderValue == "M") && ((titleValue == "MS")
                        || (titleValue == "MRS") || (titleValue == "MISS"))
                || (genderValue == "F") && (titleValue == "MR")
            ) {
                binding.applicationPersonalGender
                    .setErrorState(R.string.account_application_personal_details_error_gender)
                genderOrTitleInvalid = true
                return false
            }
        }
        // Reached on every pass, so an earlier mismatch error on gender is cleared once the pair
        // is consistent.
        binding.applicationPersonalGender.resetState()
        return true
    }

    /**
     * Parses the text with the form's date format and rejects, in order, text that cannot be
     * parsed, dates on or before the form's default date, future dates, and applicants under 18.
     * The field state is reset first, so a silent call with setErrorStates false still clears an
     * error already shown.
     */
    private fun validateDOB(view: PtsbFieldEditView, setErrorStates: Boolean = false): Boolean {
        val dob = view.editText
        val formatter = DateTimeFormat.forPattern(FinApplicationForm.getDATE_FORMAT())
        view.resetState()
        val instant = try {
            Instant.parse(dob, formatter)
        } catch (e: IllegalArgumentException) {
            if(setErrorStates) view.setErrorState(R.string.account_application_personal_details_error_dob)
            e.printStackTrace()
            dobInvalid = true
            return false
        }
        instant.let {
            if (!it.isAfter(Instant.parse(FinApplicationForm.getDEFAULT_DATE(), formatter))) {
                if(setErrorStates) view.setErrorState(R.string.account_application_error_date_invalid)
                dobInvalid = true
                return false
            }
            if (it.isAfterNow) {
                if(setErrorStates) view.setErrorState(R.string.account_application_personal_details_error_future_date)
                dobInvalid = true
                return false
            }
            // yearsBetween counts only whole years, so a birth date one day short of its 18th
            // anniversary gives 17 and is rejected.
            if (Years.yearsBetween(it, Instant.now()).years < 18) {
                if(setErrorStates) view.setErrorState(R.string.account_application_personal_details_error_18_years_old)
                dobInvalid = true
                return false
            }
        }
        return true
    }


    /**
     * The trimmed name is converted with TextFormatter.toTitleCase and written back into the
     * field, even when setErrorStates is false, so every readiness check can change the visible
     * text. isFirstName and isLastName only choose the error message.
     */
    private fun validateName(
        view: PtsbFieldEditView,
        setErrorStates: Boolean = false,
        isFirstName: Boolean = false,
        isLastName: Boolean = false
    ): Boolean {
        val name = view.editText!!.trim()
        val titleCaseName = TextFormatter.toTitleCase(name, true)
        view.editTextView.setText(titleCaseName!!)
        // matches needs the whole string to fit, so the name must be empty or made up only of
        // letters, spaces and the listed punctuation; "Anne2" fails because of the digit.
        val regex = Regex("^$|[A-Za-z- .,' ]+")
        val nameMatch = regex.matches(titleCaseName)
        if (!nameMatch) {
                if (setErrorStates) {
                    if (isFirstName) {
                        view.setErrorState(R.string.account_application_personal_details_error_first_name_chars_invalid)
                    } else if (isLastName) {
                        view.setErrorState(R.string.account_application_personal_details_error_last_name_chars_invalid)
                    } else {
                        view.setErrorState(R.string.account_application_personal_details_error_name_chars_invalid)
                    }
                }
            return false
        } else {
            // This only rejects a name of exactly one character, using the field label in the
            // message. Empty names pass here and are caught by validateIsNonEmpty in
            // validateAllFields.
            if (titleCaseName.length in 1..1) {
                if (setErrorStates) {
                    view.setErrorState(
                            getString(
                                    R.string.account_application_min_character_limit,
                                    view.label
                            )
                    )
                }
                return false
            } else {
                if (setErrorStates) {
                    view.resetState()
                }
            }
        }
        return true
    }
}
