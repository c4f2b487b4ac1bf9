/*
 * Collects the applicant's contact details: a mobile number with a country code, an email address,
 * a branch county and a branch, all held in the shared FinApplicationForm.instance. onResume
 * copies the model into the fields and requests the branch list. onPause, Continue, the branch map
 * link and links in the content text copy the fields back first. Country codes arrive from
 * lookupsViewModel LiveData, and branches arrive through an Otto @Subscribe event for request code
 * 1. Editor actions, focus loss and field validate listeners run the validators, and
 * checkAllFieldsReady enables Continue only when all six checks in validateAllFields pass.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.api.services.BranchInfoApi
import com.nearform.ptsb.business24.R
import com.squareup.otto.Subscribe
import ie.calronia.api.models.events.BranchInfoListEvent
import ie.calronia.ptsbandroid.base.fragment.ListPickerFragment
import ie.calronia.ptsbandroid.base.utils.ContextUtils
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod
import ie.calronia.ptsbandroid.base.utils.Logger
import ie.calronia.ptsbandroid.base.view.field.MaxLengthInputFilter
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownEditView
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView
import ie.calronia.ptsbandroid.binding.ContactDetailsBinding
import ie.calronia.ptsbandroid.model.NamedItem
import ie.calronia.ptsbandroid.models.BranchLocation
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationLookupsViewModel
import ie.calronia.ptsbandroid.tracking.Analytics2
import ie.calronia.ptsbandroid.ui.activities.BranchLocatorMapActivity
import java.util.Collections

class ApplicationContactDetailsFragment : ApplicationBaseFragment() {

    /**
     * Safe Args (args passed from previous screen)
     */
    private val args: ApplicationContactDetailsFragmentArgs by navArgs()

    /**
     * View Binding
     */
    private var _binding: ContactDetailsBinding? = null

    /**
     * Non-null accessor; throws NullPointerException if read before onCreateView assigns _binding,
     * which is why branch events are gated on mRequestInProgress.
     */
    private val binding get() = _binding!!

    /**
     * Set once the view is created; branch list events are ignored until then
     */
    private var mRequestInProgress: Boolean = false

    /**
     * Every branch from the last accepted event, converted to BranchLocation; sorted in place by
     * longitude and then by county.
     */
    private var mBranchInfoList: ArrayList<BranchLocation>? = null
    /**
     * Branches of the chosen county, keyed by sort code and labelled by name; this is the list the
     * branch picker shows.
     */
    private var mBranchFilteredList: ArrayList<NamedItem>? = null
    /**
     * County options, with the county name as both key and value, built by formCountyOptionList.
     */
    private var mBranchCountyList: ArrayList<NamedItem>? = null

    /** Analytics params **/
    private var mobileInvalid = false
    /**
     * Both flags are only ever set to true (in validateMobile and validateEmail), so they record
     * whether any check failed while this fragment instance lived, and submitAnalytics reports
     * them.
     */
    private var emailInvalid = false

    /**
     * Lifecycle
     */
    @Suppress("LongMethod")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        _binding = ContactDetailsBinding.inflate(inflater, container, false)

        // Opens the country-code picker for the phone field's selector part.
        binding.applicationContactPhone.setOnShowPicker { showPicker("country") }

        with(binding.applicationContactPhone.editTextView) {
            // The text class plus a numeric raw type gives a number keypad, and the digits-only
            // key listener blocks any other character typed.
            inputType = InputType.TYPE_CLASS_TEXT
            setRawInputType(InputType.TYPE_CLASS_NUMBER)
            keyListener = DigitsKeyListener.getInstance("0123456789")

            // Because && binds tighter than ||, this fires on a non-null Enter key event or on a
            // Next or Done action. Returning false lets the keyboard's default action, such as
            // moving focus, still run.
            setOnEditorActionListener { view, actionId, event ->
                if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER ||
                    actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE
                ) {
                    validateMobile(binding.applicationContactPhone, true)

                    checkAllFieldsReady()
                }
                false
            }

            // Checks the number when the user leaves the field, so the error shows without waiting
            // for Continue.
            setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus.not()) {
                    validateMobile(binding.applicationContactPhone, true)
                }
            }
        }

        with(binding.applicationContactPhone) {
            // On failure this disables Continue directly; on success it re-runs the full check,
            // since other fields may still be invalid.
            setOnValidateListener {
                if (binding.applicationContactPhone.let { validateMobile(it, true) }.not()) {
                    binding.continueButton.isEnabled = false
                    false
                } else {
                    checkAllFieldsReady()
                    true
                }
            }
        }

        with(binding.applicationContactEmail) {
            // Caps the email length and shows the given message when the cap is reached.
            addInputFilter(
                MaxLengthInputFilter(
                    this,
                    getString(R.string.account_application_contact_details_error_email_length),
                )
            )

            editTextView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            editTextView.setOnEditorActionListener { view, actionId, event ->
                if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER ||
                    actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE
                ) {
                    validateEmail(binding.applicationContactEmail, true)

                    checkAllFieldsReady()
                }
                return@setOnEditorActionListener false
            }

            // Unlike the phone listener, both outcomes go through checkAllFieldsReady; the return
            // value is still the email check alone.
            setOnValidateListener {
                if (binding.applicationContactEmail.let { validateEmail(it, true) }.not()) {
                    checkAllFieldsReady()
                    false
                } else {
                    checkAllFieldsReady()
                    true
                }
            }
        }

        // From here on binding exists, so onBranchInfoListEvent may touch the selectors.
        mRequestInProgress = true

        // Listener for Branch County Lookup.
        binding.applicationContactBranchCountySelect.setOnShowPicker { showPicker("branch_county") }

        // Listener for Branch Lookup.
        with(binding.applicationContactBranchSelect) {
            // A new application starts with the branch selector locked until a county is picked,
            // as the county listener unlocks it. In edit mode it starts unlocked so a saved choice
            // can be changed.
            isEnabled = isEditMode()
            isClickable = isEditMode()
            isFocusable = isEditMode()
            setOnShowPicker { showPicker("branches") }
        }

        // Listener for map link button.
        binding.branchLocatorLink.setOnClickListener {
            // Saves typed values into the form before leaving for the map activity, so onResume
            // can restore them on return.
            bindDataFromFields()

            val branchMapLocatorIntent = Intent(requireContext(), BranchLocatorMapActivity::class.java)
            branchMapLocatorIntent.putExtra("BranchLocatorMapActivity.EXTRA_FROM_ACCOUNT_APPLICATION", true)
            startActivity(branchMapLocatorIntent)
            requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.still_animation)
        }

        // Handles link clicks in the content text
        binding.contentText.movementMethod = object : LinkClickMovementMethod() {
            override fun onLinkClick(urlClicked: String) {
                // Logs the data-protection link selection and saves the fields before opening the
                // page in a web view.
                logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_DPN)
                bindDataFromFields()
                launchWebViewDirect(urlClicked)
            }
        }

        // In edit mode the phone number cannot be changed and the button label says save.
        if (isEditMode()) {
            binding.applicationContactPhone.isEnabled = false
            binding.continueButton.setText(R.string.account_application_button_save_and_continue)
        }

        binding.continueButton.setOnClickListener { clickContinue() }

        // Tied to viewLifecycleOwner, so the callback goes away with the view. Back reports
        // analytics as a non-continue exit before popping the screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                submitAnalytics(false)
                findNavController().navigateUp()
            }
        })

        // Fills the phone selector whenever the country code lookup changes state; the animation
        // runs only for a new application.
        lookupsViewModel.phoneCodesResult.observe(
            viewLifecycleOwner,
            {
                handleLookupStateChange(
                    list = it,
                    view = binding.applicationContactPhone,
                    animate = isEditMode().not()
                )
            }
        )

        // Requested after the observer is attached so the result reaches the phone field.
        lookupsViewModel.requestCountryPhoneCodes()

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        if (requireApplicationModel()) {
            bindDataToFields()
        }

        // Fetches branches only when none are held yet. Both selectors get setState(1) here, then
        // setState(0) after a non-empty reply or setState(2) after an empty one in
        // onBranchInfoListEvent.
        if (mBranchInfoList.isNullOrEmpty()) {
            binding.applicationContactBranchCountySelect.setState(1)
            binding.applicationContactBranchSelect.setState(1)
            // Request code 1 is matched again in onBranchInfoListEvent
            BranchInfoApi.fetchBranches(1)
        }

        Analytics2.logScreenView(
            requireActivity(),
            Analytics2.ScreenName.CA_CONTACT_DETAILS,
            Analytics2.ScreenClass.PRODUCT_APPLICATION
        )
    }

    override fun onPause() {
        // Typed input is kept in the form model, so onResume refills the fields with it rather
        // than with older values.
        if (!isRemoving && FinApplicationForm.instance != null) {
            bindDataFromFields()
        }
        super.onPause()
    }

    private fun clickContinue() {
        // Writes the fields to the model before analytics and navigation, so the next screen or
        // the editing screen sees current values.
        bindDataFromFields()
        submitAnalytics(true)

        // If the user has navigated to this page in edit mode, then returns upon Save and Continue.
        // If not in edit mode, navigate to the next page of application process.
        if (isEditMode()) {
            findNavController().navigateUp()
        } else {
            findNavController().navigate(R.id.action_applicationContactDetailsFragment_to_applicationContactPermissionFragment)
        }
    }

    /** PRIVATE */

    private fun updateBranchInfoSort() {
        // Sorts the shared list in place; the reassignment points at the same list.
        mBranchInfoList?.let {
            if (it.isNotEmpty()) {
                Collections.sort(it, BranchLocation.LongitudeComparator())
                mBranchInfoList = it
            }
        }
    }

    private fun filterCounty() {
        mBranchInfoList?.let { list ->
            if (list.isNotEmpty()) {
                // Collections.sort is stable, so after updateBranchInfoSort and then this call,
                // branches within one county keep their longitude order.
                Collections.sort(list, BranchLocation.CountyComparator())
                mBranchCountyList = formCountyOptionList(list)
            }
        }
    }

    /**
     * Populate the county list with unique entries, adding Dublin and Cork only once
     */
    private fun formCountyOptionList(branchInfoList: ArrayList<BranchLocation>): ArrayList<NamedItem> {
        // Relies on the list being sorted by county: an entry is added only when its county
        // differs (case-sensitively) from the previous entry's county. The flags also stop a
        // second Dublin or Cork spelled in another case. Example: Cork, Cork, Dublin, dublin,
        // Galway gives Cork, Dublin, Galway. The second Cork matches the previous entry, and
        // dublin is stopped by listContainsDublin.
        val countyList = arrayListOf<NamedItem>()

        var listContainsDublin = false
        var listContainsCork = false
        var lastCountyValueAdded = ""
        branchInfoList.forEach { item ->
            if (lastCountyValueAdded != item.county) {
                // Updated even when the entry is not added, so a run of the same spelling is
                // skipped as a whole.
                lastCountyValueAdded = item.county
                if (!(listContainsDublin && item.county.equals("dublin", ignoreCase = true)) &&
                    !(listContainsCork && item.county.equals("cork", ignoreCase = true))
                ) {
                    countyList.add(NamedItem(item.county, item.county))
                }

                // Only log dublin & cork once as there are many but only one in a list.
                if (!listContainsDublin && item.county.equals("dublin", ignoreCase = true)) {
                    listContainsDublin = true
                }
                if (!listContainsCork && item.county.equals("cork", ignoreCase = true)) {
                    listContainsCork = true
                }
            }
        }

        return countyList
    }

    /**
     * Case-insensitive county match, keeping the current order of mBranchInfoList. Throws if no
     * branch list has arrived yet.
     */
    private fun filterBranchesByCounty(countyFilter: String): ArrayList<NamedItem> {
        val branchList = arrayListOf<NamedItem>()

        mBranchInfoList!!.forEach { item ->
            if (item.county.equals(countyFilter, ignoreCase = true)) {
                branchList.add(NamedItem(item.sortCode, item.name))
            }
        }
        return branchList
    }

    /**
     * The tag picks the list and the selection handler, and is also used as the dialog's fragment
     * tag.
     */
    private fun showPicker(tag: String) {
        var selectionFragment: ListPickerFragment? = null

        when (tag) {
            "country" -> {
                selectionFragment = ListPickerFragment.newInstanceWithSelection(
                    lookupsViewModel.phoneCodesSorted,
                    binding.applicationContactPhone.selectorView.key
                )
                selectionFragment.setOptionListener { key, value, imageUrl ->
                    binding.applicationContactPhone.selectorView.setKeyValue(key, "+$key")
                    // Caps the number by the code's digits, since the value starts with "+".
                    // Example: "+44" has length 3, so the cap is 14 - 2 = 12.
                    binding.applicationContactPhone.setMaxLength(14 - (binding.applicationContactPhone.selectorView.value!!.length - 1))
                    checkAllFieldsReady()
                }
            }
            "branches" -> {
                // A locked branch selector shows no picker, so nothing opens before a county is
                // chosen in a new application.
                if (binding.applicationContactBranchSelect.isEnabled.not() ||
                    binding.applicationContactBranchSelect.isClickable.not() ||
                    binding.applicationContactBranchSelect.isFocusable.not()
                ) {
                    return
                }
                selectionFragment = ListPickerFragment.newInstanceFilterable(
                    mBranchFilteredList,
                    true,
                    getString(R.string.account_application_contact_details_country_search_header)
                )
                selectionFragment.setOptionListener { key, value, imageUrl ->
                    binding.applicationContactBranchSelect.selectorView.setKeyValue(key, value)
                    checkAllFieldsReady()
                }
            }
            "branch_county" -> {
                selectionFragment = ListPickerFragment.newInstanceFilterable(
                    mBranchCountyList,
                    true,
                    getString(R.string.account_application_contact_details_country_search_header)
                )
                selectionFragment.setOptionListener { key, value, imageUrl ->
                    binding.applicationContactBranchCountySelect.selectorView.setKeyValue(value, value)
                    binding.applicationContactBranchSelect.selectorView.setKeyValue("", "")
                    FinApplicationForm.instance.also {
                        // Throws if the picker reports a null value.
                        mBranchFilteredList = filterBranchesByCounty(value!!)
                        // Re-sorts the full list by longitude, so later county filters list
                        // branches in longitude order.
                        updateBranchInfoSort()
                        // An empty county name locks the branch selector again.
                        if (value.isNotEmpty()) {
                            binding.applicationContactBranchSelect.isEnabled = true
                            binding.applicationContactBranchSelect.isClickable = true
                            binding.applicationContactBranchSelect.isFocusable = true
                        } else {
                            binding.applicationContactBranchSelect.isEnabled = false
                            binding.applicationContactBranchSelect.isClickable = false
                            binding.applicationContactBranchSelect.isFocusable = false
                        }
                    }
                    checkAllFieldsReady()
                }
            }
        }
        // Every caller passes one of the three tags handled above, so a picker has been created
        // here.
        selectionFragment!!.show(ContextUtils.getFragmentManager(context), tag)
    }

    /**
     * Reading the navigation args throws IllegalStateException when the fragment has no arguments,
     * and that case is treated as a new application.
     */
    private fun isEditMode(): Boolean {
        return try {
            args.editMode
        } catch (e: IllegalStateException) {
            false
        }
    }

    /**
     * Fills analyticParams for this step and logs them. On Continue, both field flags are reported
     * as "true" without reading the fields. On back, each reports whether its text is non-blank,
     * with null text counted as false.
     */
    private fun submitAnalytics(onContinue: Boolean) {
        // Set step
        setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_CONTACT_DETAILS)

        // Set mobile field - min requirement achieved
        analyticParams[Analytics2.Param.CA_MOBILE_FIELD] = if (onContinue) {
            (onContinue).toString()
        } else {
            (binding.applicationContactPhone.editText?.isBlank() == false).toString()
        }

        // Set email field - min requirement achieved
        analyticParams[Analytics2.Param.CA_EMAIL_FIELD] = if (onContinue) {
            (onContinue).toString()
        } else {
            (binding.applicationContactEmail.editText?.isBlank() == false).toString()
        }

        // Mobile Validation
        analyticParams[Analytics2.Param.CA_MOBILE_INVALID] = mobileInvalid.toString()

        // Email Validation
        analyticParams[Analytics2.Param.CA_EMAIL_INVALID] = emailInvalid.toString()

        // Selection
        analyticParams[Analytics2.Param.CA_SELECT] = if (onContinue) {
            // The selection is logged as the text of the button's string resource.
            getString(Analytics2.ButtonAction.CA_SELECT_CONTINUE.resId)
        } else {
            getString(Analytics2.ButtonAction.CA_SELECT_BACK.resId)
        }

        // Existing customer
        analyticParams[Analytics2.Param.CA_EXISTING_CUSTOMER] = "false"

        // AML Check
        analyticParams[Analytics2.Param.CA_AML_COMPLIANT] =
            FinApplicationForm.instance!!.isPendingSubmission.toString()

        // Log all
        logAnalytics()
    }

    /**
     * The validators run without setErrorState, so no error message appears. They still rewrite
     * the field text and can set the invalid flags.
     */
    private fun checkAllFieldsReady(): Boolean {
        binding.continueButton.isEnabled = validateAllFields()
        return binding.continueButton.isEnabled
    }

    private fun bindDataToFields() {

        // Throws if no application form exists. An empty saved country code falls back to the
        // Irish code.
        FinApplicationForm.instance!!.also { model ->
            with(binding) {
                if (!TextUtils.isEmpty(model.countryCode)) {
                    applicationContactPhone.setSelectorValues(model.countryCode, "+${model.countryCode}")
                } else {
                    applicationContactPhone.setSelectorValues(
                        AccountApplicationLookupsViewModel.irelandPhoneCode,
                        "+${AccountApplicationLookupsViewModel.irelandPhoneCode}"
                    )
                }
                // Same length cap as in the country picker, computed from the value just set.
                applicationContactPhone.setMaxLength(14 - (applicationContactPhone.selectorView.value!!.length - 1))
                applicationContactPhone.setEditText(model.phoneNumber)

                applicationContactEmail.setText(model.emailId)

                // Keys and values round-trip through the same model fields that bindDataFromFields
                // writes: signatureName and branchCounty for the county, branchId and
                // branchName for the branch.
                applicationContactBranchCountySelect.setSelection(model.signatureName, model.branchCounty)
                binding.applicationContactBranchSelect.setSelection(model.branchId, model.branchName)

                checkAllFieldsReady()
            }
        }
    }

    /**
     * Public and called from onPause, Continue, the map link and the content text link, so any of
     * these leaves the model matching the screen.
     */
    fun bindDataFromFields() {

        FinApplicationForm.instance!!.also { model ->
            model.countryCode = binding.applicationContactPhone.valueKey
            model.phoneNumber = binding.applicationContactPhone.text
            model.emailId = binding.applicationContactEmail.text
            model.signatureName = binding.applicationContactBranchCountySelect.valueKey //Key Value as County Name id itself.
            model.branchCounty = binding.applicationContactBranchCountySelect.value
            model.branchId = binding.applicationContactBranchSelect.valueKey
            model.branchName = binding.applicationContactBranchSelect.value
        }
    }

    /**
     * Short-circuits in this order. The mobile and email validators accept empty text, so the
     * non-empty checks must come first. Example: an empty email fails at the second check, and the
     * rest never run.
     */
    private fun validateAllFields(): Boolean {
        return validateIsNonEmpty(binding.applicationContactPhone) &&
            validateIsNonEmpty(binding.applicationContactEmail) &&
            validateMobile(binding.applicationContactPhone) &&
            validateEmail(binding.applicationContactEmail) &&
            validateBranchSelector(binding.applicationContactBranchCountySelect) &&
            validateBranchSelector(binding.applicationContactBranchSelect)
    }

    private fun validateMobile(phoneField: PtsbFieldDropDownEditView, setErrorState: Boolean = false): Boolean {
        // Trims spaces and strips leading zeros, then writes the result back into the field. Every
        // call, even from checkAllFieldsReady, changes what the user sees and what
        // bindDataFromFields saves; for example, "0871234567" becomes "871234567".
        val originalNumber = phoneField.editText!!.trim()
        val newPhoneNumberWithoutLeadingZeros = originalNumber.trimStart('0')
        phoneField.editTextView.setText(newPhoneNumberWithoutLeadingZeros)

        // matches() needs the whole string to match, so only the empty string or digits and spaces
        // pass.
        val numberOnlyRegex = Regex("^\$|[0123456789 ]+")
        val phoneCountyCodedigits = binding.applicationContactPhone.valueKey

        return if (!TextUtils.isEmpty(newPhoneNumberWithoutLeadingZeros) && !numberOnlyRegex.matches(newPhoneNumberWithoutLeadingZeros)) {
            if (setErrorState) {
                phoneField.setErrorState(R.string.account_application_contact_details_error_mobile)
            }
            mobileInvalid = true
            false
        } else if (phoneCountyCodedigits != null && phoneCountyCodedigits.length + newPhoneNumberWithoutLeadingZeros.length < 12) {
            if (setErrorState) {
                phoneField.setErrorState(R.string.account_application_contact_details_error_mobile)
            }
            mobileInvalid = true
            false
        } else {
            if (setErrorState) {
                phoneField.clearErrorState()
            }
            true
        }
    }

    private fun validateEmail(view: PtsbFieldEditView, setErrorState: Boolean = false): Boolean {
        // Trims the email and writes it back into the field. Empty text passes here, because
        // validateAllFields enforces non-empty.
        val email: String = view.editText!!.trim()

        view.editTextView.setText(view.editText!!.trim())

        // Format is checked with Android's built-in email address pattern.
        return if (!TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            if (setErrorState) {
                view.setErrorState(R.string.account_application_contact_details_error_email)
            }
            emailInvalid = true
            false
        } else {
            if (setErrorState) {
                view.resetState()
            }
            true
        }
    }

    /**
     * A selector counts as chosen when its value is neither null nor empty.
     */
    private fun validateBranchSelector(view: PtsbFieldDropDownSelectorView): Boolean {
        return !view.value.isNullOrEmpty()
    }

    /**
     * Accepted only once the view exists and only for request code 1, the code onResume sends.
     * Converts each branch, sorts by longitude and then by county, and builds the county options.
     * In edit mode it also filters branches by the saved county in signatureName, so the branch
     * picker has a list without re-picking the county.
     */
    @Subscribe
    fun onBranchInfoListEvent(event: BranchInfoListEvent) {
        Logger.log(this, "onBranchInfoListEvent")
        if (mRequestInProgress && event.requestCode == 1) {
            Logger.log(this, "onBranchInfoListEvent, request accepted")

            if (event.branchInfoList.branchInfoList.isNotEmpty()) {
                binding.applicationContactBranchCountySelect.setState(0)
                binding.applicationContactBranchSelect.setState(0)

                arrayListOf<BranchLocation>().also {
                    event.getBranchInfoList().branchInfoList.forEach { item -> it.add(BranchLocation.fromBranchInfo(item)) }
                    mBranchInfoList = it
                    updateBranchInfoSort()
                    filterCounty()
                    if (isEditMode()) {
                        if (FinApplicationForm.instance!!.signatureName != null) {
                            val countyFilter = FinApplicationForm.instance!!.signatureName!!
                            mBranchFilteredList = filterBranchesByCounty(countyFilter)
                        }
                    }
                }
                Logger.log(this, "onBranchInfoListEvent, With luck some branches!")
            } else {
                // An empty reply leaves the branch lists unchanged and sets state 2 on both
                // selectors.
                binding.applicationContactBranchCountySelect.setState(2)
                binding.applicationContactBranchSelect.setState(2)
                Logger.log(this, "onBranchInfoListEvent, no branches!")
            }
        }
    }
}
