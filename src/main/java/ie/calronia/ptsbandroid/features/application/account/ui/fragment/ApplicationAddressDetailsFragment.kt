/*
 * Runs the address-details step of an application. A yes/no answer decides whether the eircode
 * search, the chosen address and the moved-in date field are shown. Results of the address search
 * arrive through lookupsViewModel LiveData. Those results set mSelectedAddress and write display
 * text into the shared FinApplicationForm singleton. validateDateMoved parses the date field and
 * leaves the parsed value in mMovedDate, and the Continue button is enabled from
 * validateAllFields. Continue either saves the address and date through applicationViewModel and
 * navigates when that succeeds, or goes to the non-resident screen when the answer is no. onResume
 * refills the views from FinApplicationForm.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import ie.calronia.api.models.general.servicemesh.SMAddress
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView
import ie.calronia.ptsbandroid.binding.FragmentAddressDetailsBinding
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.helpers.DateInputFilter
import ie.calronia.ptsbandroid.resource.Resource
import ie.calronia.ptsbandroid.tracking.Analytics2
import com.nearform.ptsb.business24.R
import org.joda.time.DateTime
import org.joda.time.Instant
import org.joda.time.Years
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class ApplicationAddressDetailsFragment : ApplicationBaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView. The listeners and observers here are
     * tied to viewLifecycleOwner, so they stop before it is cleared.
     */
    private var _binding: FragmentAddressDetailsBinding? = null
    private val binding get() = _binding!!
    /**
     * Cleared at the start of every validateDateMoved call and set only on a passing date, so it
     * reflects the last validation that ran.
     */
    private var mMovedDate: DateTime? = null
    /**
     * Filled from a successful eircode lookup; it stays null until a lookup returns a postal
     * address.
     */
    private var mSelectedAddress: SMAddress? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAddressDetailsBinding.inflate(inflater, container, false)

        this.setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_ADDRESS_DETAILS)

        // Back press stores the date in lastModified only if the date validates silently, and
        // otherwise clears lastModified. It then logs analytics and navigates up.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (validateDateMoved(binding.etDateMoved, false)) {
                    FinApplicationForm.instance!!.lastModified = mMovedDate
                } else {
                    FinApplicationForm.instance!!.lastModified = null
                }
                submitAnalytics(false)
                this@ApplicationAddressDetailsFragment.findNavController().navigateUp()
            }
        })

        // The answer b is kept in form.hasRelatedAccount. A "no" enables Continue at once and
        // hides the address and date. A "yes" shows them again only if a formatted address is
        // already stored in campaignCode, then recomputes the button state.
        binding.vLivingInIreland.setAnswerChangeListener { view, b ->
            FinApplicationForm.instance!!.hasRelatedAccount = b
            showEirCodeSearchField(b)
            if (!b) {
                binding.continueButton.isEnabled = true
                showSelectedAddressNMoveDate(b)
            } else {
                if (FinApplicationForm.instance!!.campaignCode != null) {
                    showSelectedAddressNMoveDate(b)
                }
                checkAllFieldsReady()
            }
        }

        // Opens the search as a bottom sheet. Its outcome comes back through the lookupsViewModel
        // observers, not through this listener.
        binding.eircodeEdit.setOnClickListener() {
            val new = ApplicationSearchAddressFragment()
            new.show(requireActivity().supportFragmentManager, "Search_Address_Bottomsheet")
        }

        binding.etDateMoved.editTextView.inputType =
            InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
        binding.etDateMoved.editTextView.imeOptions = EditorInfo.IME_ACTION_DONE

        binding.etDateMoved.addInputFilter(DateInputFilter())
        // Returning false leaves the event unconsumed, so the system still performs its default
        // editor action after validation.
        binding.etDateMoved.editTextView.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (validateDateMoved(binding.etDateMoved, true)) {
                    checkAllFieldsReady()
                }
            }

            return@setOnEditorActionListener false
        }

        // Losing focus shows any date error but does not recompute the Continue button.
        binding.etDateMoved.editTextView.onFocusChangeListener = View.OnFocusChangeListener {
                v: View, hasFocus: Boolean ->
            if (!hasFocus) {
                validateDateMoved(binding.etDateMoved, true)
            }
        }

        val mAfterTextChangeCallback = object : TextWatcher {
            override fun beforeTextChanged(fields: CharSequence?,
                                           start: Int,
                                           count: Int,
                                           after: Int) {
                // Don't need to process this change
            }

            override fun onTextChanged(fields: CharSequence?,
                                       start: Int,
                                       before: Int,
                                       count: Int) {
                // Don't need to process this change
            }

            override fun afterTextChanged(fields: Editable?) {
                // Validation runs only once the text is ten characters long, so partly typed dates
                // raise no error.
                if (binding.etDateMoved.text!!.length == 10) {
                    validateDateMoved(binding.etDateMoved, true)
                    checkAllFieldsReady()
                }

            }
        }

        binding.etDateMoved.editTextView.addTextChangedListener(mAfterTextChangeCallback)
        // The returned Boolean reports whether the content is valid. A failing date also disables
        // Continue directly.
        binding.etDateMoved.setOnValidateListener() {
            if (!validateDateMoved(binding.etDateMoved, true)) {
                binding.continueButton.isEnabled = false
                false
            } else {
                checkAllFieldsReady()
                true
            }
        }

        // Analytics are logged before the branch, so every tap is recorded even when nothing is
        // saved.
        binding.continueButton.setOnClickListener {
            submitAnalytics(continueButtonClick = true)
            if (binding.vLivingInIreland.answer!!) {
                // All three conditions must hold. Otherwise the tap does nothing beyond analytics.
                // The observer is attached before the save call so that the states produced by
                // this save are seen.
                if (requireApplicationModel() && mSelectedAddress != null && mMovedDate != null) {
                    FinApplicationForm.instance!!.lastModified = mMovedDate
                    observeApplicantLiveData()
                    applicationViewModel.saveResidentialAddress(mSelectedAddress!!
                            , mMovedDate!!)
                }
            } else {
                findNavController().navigate(
                    ApplicationAddressDetailsFragmentDirections
                        .Companion.actionApplicationAddressDetailsFragmentToApplicationNotIEResidentFragment()
                )
            }
        }

        observeLiveData()

        return binding.root
    }

    /**
     * Drops the binding because the fragment can outlive its view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, for example after coming back from a later step. This restores
        // answers kept in FinApplicationForm.
        bindDataToFields()
        Analytics2.logScreenView(requireActivity(), Analytics2.ScreenName.CA_ADDRESS_DETAILS,
            Analytics2.ScreenClass.PRODUCT_APPLICATION)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applicationViewModel
    }

    private fun bindDataToFields() {
        val form = FinApplicationForm.instance!!

        // The stored answer restores visibility. The address and date section comes back only if a
        // formatted address was stored earlier.
        if (form.hasRelatedAccount != null) {
            binding.vLivingInIreland.answer = form.hasRelatedAccount
            showEirCodeSearchField(form.hasRelatedAccount!!)

            if (form.campaignCode != null) {
                showSelectedAddressNMoveDate(form.hasRelatedAccount!!)
            }
        }

        if (form.referralCode != null) {
            binding.addressDetailsSubtitle.text = form.referralCode
        }
        // Uses the same DATE_FORMAT pattern as the parser, so the text parses again in
        // validateDateMoved. setText also fires the TextWatcher added in onCreateView, which
        // revalidates a full-length date and updates the button.
        if (form.lastModified != null) {
            val dtf = DateTimeFormat.forPattern(FinApplicationForm.getDATE_FORMAT())
            binding.etDateMoved.editTextView.setText(form.lastModified!!.toString(dtf))
        }
    }

    private fun checkAllFieldsReady() {
        binding.continueButton.isEnabled = validateAllFields()
    }

    private fun submitAnalytics(continueButtonClick: Boolean) {
        val params = this.analyticParams
        // Reports "yes" only when the answer is set and true; a null answer counts as "no".
        params[Analytics2.Param.CA_RESIDENT_OF_IRELAND_FIELD] =
            if (binding.vLivingInIreland.answer != null && binding.vLivingInIreland.answer!!) "yes" else "no"
        // On a Continue tap, both the address field and the date field are reported as "true".
        // Otherwise they report whether an address was picked and whether the date validates
        // silently.
        params[Analytics2.Param.CA_ADDRESS_FIELD] =
            if (continueButtonClick) continueButtonClick.toString() else
                if (mSelectedAddress == null) "false" else "true"
        params[Analytics2.Param.CA_ADDRESS_SINCE_FIELD] = if (continueButtonClick)
            continueButtonClick.toString() else
            validateDateMoved(binding.etDateMoved, false).toString()
        params[Analytics2.Param.CA_EXISTING_CUSTOMER] = "false"
        params[Analytics2.Param.CA_AML_COMPLIANT] = FinApplicationForm.instance!!.isPendingSubmission.toString()
        logAnalytics()
    }

    private fun validateAllFields(): Boolean {
        // When the answer is no, the address fields are not required. Otherwise the date check
        // also refreshes mMovedDate, without showing errors because showErrors defaults to false.
        val addressMovedFine = if (!binding.vLivingInIreland.answer!!) {
            true
        } else {
            validateDateMoved(binding.etDateMoved) && mSelectedAddress != null
        }

        return addressMovedFine
    }

    // Takes an text edit field, validates that the current text is in
    // fact a valid date string and keeps the parsed date in mMovedDate
    fun validateDateMoved(dateField: PtsbFieldEditView, showErrors: Boolean = false): Boolean {
        // Cleared first so that every failing path leaves mMovedDate null. resetState removes an
        // earlier error before re-checking.
        mMovedDate = null
        val value = dateField.editText
        val formatter: DateTimeFormatter = DateTimeFormat.forPattern(FinApplicationForm.getDATE_FORMAT())
        dateField.resetState()

        //
        // Basic date parsing can crash if date string
        // field does not match the format or has an
        // invalid value
        //
        val date: DateTime
        try {
            date = DateTime.parse(value, formatter)
        } catch (e: IllegalArgumentException) {
            if (showErrors) {
                dateField.setErrorState(R.string.account_application_error_date_invalid)
            }
            e.printStackTrace()
            return false
        }

        // The date must be strictly after DEFAULT_DATE, parsed with the same pattern; an equal or
        // earlier date is reported as invalid. Dates later than now are rejected next.
        if (date.isAfter(Instant.parse(FinApplicationForm.getDEFAULT_DATE(), formatter))) {
            if (date.isAfterNow) {
                if (showErrors) {
                    dateField.setErrorState(
                        R.string.account_application_personal_details_error_future_date)
                }
                return false
            }

            // yearsBetween counts whole years from the date to now. A date eleven months ago gives
            // 0 and passes; only a negative count fails.
            if (Years.yearsBetween(date, Instant.now()).years < 0) {
                if (showErrors) {
                    dateField.setErrorState(
                        R.string.account_application_personal_details_error_18_years_old)
                }
                return false
            } else {
                mMovedDate = date
            }

            return true
        } else {
            if (showErrors) {
                dateField.setErrorState(R.string.account_application_error_date_invalid)
            }
            return false
        }
    }

    private fun showEirCodeSearchField(show: Boolean) {
        binding.eircodeEdit.visibility = if (show) View.VISIBLE else View.GONE
        binding.eircodeFooter.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Toggles the address block and the date field together. The eircode search field is toggled
     * separately by showEirCodeSearchField.
     */
    private fun showSelectedAddressNMoveDate(show: Boolean) {
        binding.addressContainer.visibility =
            if (show) View.VISIBLE else View.GONE
        binding.etDateMoved.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun observeLiveData() {
        // Results
        lookupsViewModel.eirCodeLookupResult.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Resource.Status.LOADING -> {
                    showTopProgress(binding, true)
                }
                // mSelectedAddress can become null if the result has no postal address, while the
                // formatted text is still used. That text is kept in form.campaignCode, which
                // bindDataToFields and the answer listener check before showing the address
                // section.
                Resource.Status.SUCCESS -> {
                    showTopProgress(binding, false)
                    mSelectedAddress = result.data?.getData()?.postalAddress

                    val formattedAddress = result.data!!.toFormattedString()
                    val formattedAddressInline = result.data!!.toInLineString()

                    // An empty formatted string hides the section but leaves mSelectedAddress as
                    // set above.
                    if (formattedAddress.isNotEmpty()) {
                        showSelectedAddressNMoveDate(true)
                        binding.addressDetailsSubtitle.text = formattedAddress

                        FinApplicationForm.instance!!.campaignCode = formattedAddress
                    } else {

                        showSelectedAddressNMoveDate(false)
                    }
                }
                Resource.Status.ERROR -> {
                    showTopProgress(binding, false)
                }
                else -> {}
            }
        }

        lookupsViewModel.searchTextResult.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                // The search text fills the eircode field and is kept in form.referralCode, which
                // bindDataToFields later puts in the subtitle.
                Resource.Status.SUCCESS -> {
                    binding.eircodeEdit.setText(result.data)
                    FinApplicationForm.instance!!.referralCode = result.data
                }
                else -> {}
            }
        }

    }

    /**
     * Removing earlier observers keeps one observer per Continue tap. The reset is called before
     * observing again, because LiveData hands its latest stored value to a new observer at once.
     */
    private fun observeApplicantLiveData() {
        applicationViewModel.mainApplicantResult.removeObservers(viewLifecycleOwner)
        applicationViewModel.resetMainApplicantResult()
        // Results
        applicationViewModel.mainApplicantResult.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Resource.Status.LOADING -> {
                    showProgress(binding, true)
                }
                // Only a successful save moves on to the documents-accepted screen, and an error
                // shows a dialog and keeps the user here.
                Resource.Status.SUCCESS -> {
                    showProgress(binding, false)
                    findNavController()
                        .navigate(
                            ApplicationAddressDetailsFragmentDirections
                                .Companion.actionApplicationAddressDetailsFragmentToApplicationDocumentsAcceptedFragment()
                        )
                }
                Resource.Status.ERROR -> {
                    showProgress(binding, false)
                    showErrorDialog()
                }
                else -> {}
            }
        }
    }

}
