/*
 * Shows a read-only summary of the account application held in the FinApplicationForm singleton
 * and sends the user to edit pages or on to products and services. onCreateView decides from
 * isDetailsLocked whether the applicant is an existing customer, then registers back handling,
 * button listeners and lookup observers before it requests the lookups. onResume fills every field
 * from the form using the lookup lists the view model already holds. Each lookup observer later
 * overwrites its own field when its list arrives, while a shared counter drives the top progress
 * bar. Continue and back both log analytics before they navigate.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import welravo.repository.BaseDPRepository
import welravo.repository.BaseDPRepository.AuthProvider
import ie.calronia.ptsbandroid.binding.ApplicationSummaryBinding
import ie.calronia.ptsbandroid.model.NamedItem
import ie.calronia.ptsbandroid.resource.Resource
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationLookupsViewModel
import ie.calronia.ptsbandroid.tracking.Analytics2
import ie.calronia.ptsbandroid.tracking.Analytics2.ButtonAction
import ie.calronia.ptsbandroid.tracking.Analytics2.Param
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenClass
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenName

class ApplicationSummaryFragment : ApplicationBaseFragment() {

    /**
     * Holds the inflated views only between onCreateView and onDestroyView; it is null outside
     * that window.
     */
    private var _binding: ApplicationSummaryBinding? = null
    /**
     * Non-null view of _binding; reading it after onDestroyView throws because of the !!.
     */
    private val binding: ApplicationSummaryBinding
        get() = _binding!!

    /**
     * Copied from form.isDetailsLocked in onCreateView, so it must be set before the observers
     * below are registered, since several of their branches depend on it.
     */
    private var isExistingCustomer = false
    /**
     * Number of lookup requests still pending: LOADING adds one and ERROR or SUCCESS removes one.
     * It is shared by every lookup observer.
     */
    private var lookupsLoading = 0

    private fun clickContinue() {
        // Existing customers switch the auth provider here, replacing the one set in onCreateView,
        // before moving on.
        if (isExistingCustomer) {
            BaseDPRepository.setAuthProvider(AuthProvider.DP_AUTH_USER_O24)
        }

        // Analytics are logged before navigating, while the fragment is still attached, because
        // getString needs it attached.
        submitAnalytics(true)
        findNavController().navigate(ApplicationSummaryFragmentDirections.actionApplicationSummaryFragmentToApplicationProductsAndServicesFragment())
    }

    /**
     * Editing additional questions page
     */
    private fun editAdditionalQuestions() {
        findNavController().navigate(ApplicationSummaryFragmentDirections.actionApplicationSummaryFragmentToApplicationAdditionalFragment())
    }

    /**
     * Editing email contact details
     */
    private fun editEmail() {
        // Existing customers get the EC contact details page and new applicants get the regular
        // one; the choice follows isDetailsLocked as captured in onCreateView.
        if (isExistingCustomer) {
            findNavController().navigate(ApplicationSummaryFragmentDirections.actionApplicationSummaryFragmentToApplicationEcContactDetailsFragment())
        } else {
            findNavController().navigate(ApplicationSummaryFragmentDirections.actionApplicationSummaryFragmentToApplicationContactDetailsFragment())
        }
    }

    /**
     * Editing regulatory questions page
     */
    private fun editRegulatoryQuestions() {
        findNavController().navigate(ApplicationSummaryFragmentDirections.actionApplicationSummaryFragmentToApplicationRegulatoryFragment())
    }

    // Counts lookups still loading and shows the top progress while any are pending
    private fun handleLookupStateChange(resource: Resource<List<NamedItem>?>, code: String?, view: TextView) {
        // Example: titles and genders both go LOADING, so the counter is 2; titles succeeds, so it
        // is 1 and the bar stays visible; genders fails, so it is 0 and the bar hides.
        when (resource.status) {
            Resource.Status.LOADING -> {
                lookupsLoading++
            }
            Resource.Status.ERROR -> {
                lookupsLoading--
            }
            // The SUCCESS branch requires non-null data, because the !! throws otherwise. The
            // looked-up text replaces whatever bindDataToFields wrote into this view.
            Resource.Status.SUCCESS -> {
                lookupsLoading--
                val value = lookupsViewModel.lookupValue(code, resource.data!!)
                view.text = value
            }
            else -> {}
        }

        // Visibility depends only on the count, so a pair of LOADING and SUCCESS calls for the
        // same lookup leaves it balanced.
        showTopProgress(lookupsLoading > 0)
    }

    private fun showTopProgress(visible: Boolean) {
        binding.progressTop.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun submitAnalytics(isContinue: Boolean) {
        setAnalyticsStep(ButtonAction.CA_STEP_SUMMARY)

        // CA_SELECT records which way the user left, continue or back, as the localized button
        // text.
        analyticParams[Param.CA_SELECT] = if (isContinue) getString(ButtonAction.CA_SELECT_CONTINUE.resId) else getString(ButtonAction.CA_SELECT_BACK.resId)
        analyticParams[Param.CA_EXISTING_CUSTOMER] = isExistingCustomer.toString()
        // The AML flag is taken from the form's isPendingSubmission; getInstance must return a
        // form, or the !! throws.
        analyticParams[Param.CA_AML_COMPLIANT] = FinApplicationForm.getInstance()!!.isPendingSubmission.toString()
        logAnalytics()
    }

    /**
     * Fills the summary fields from the application form
     */
    fun bindDataToFields() {
        // Runs from onResume only after requireApplicationModel returns true. Lookup-backed fields
        // use lists already loaded, and the observers refresh them once their requests finish.
        val form = FinApplicationForm.getInstance()!!

        // For locked details the title row shows preferredLanguage instead of a looked-up title;
        // the titles observer is not registered in that case, so nothing overwrites it.
        binding.tvTitle.text = if (form.isDetailsLocked) {
            form.preferredLanguage
        } else {
            lookupsViewModel.lookupValue(form.title, lookupsViewModel.titles)
        }

        binding.tvFirstName.text = form.firstName

        binding.tvMiddleName.text = form.middleName

        binding.tvLastName.text = form.lastName

        binding.tvGender.text = lookupsViewModel.lookupValue(
            form.gender,
            lookupsViewModel.genders
        )

        binding.tvDateOfBirth.text = form.dateOfBirth

        binding.tvEmail.text = form.emailId

        if (form.isDetailsLocked) {
            binding.tvPhoneNumber.text = form.phoneNumber
        } else {
            // Unlocked details show the code in brackets, e.g. countryCode "44" and phoneNumber
            // "123" give "(44) 123".
            binding.tvPhoneNumber.text = "(${form.countryCode}) ${form.phoneNumber}"
        }


        binding.tvAddress.text = form.applicant.homeAddress.toFormattedString()

        // Locked details hide the whole branch block, and its text views are not filled.
        if (form.isDetailsLocked) {
            binding.labelBranch.visibility = View.GONE
            binding.labelBranchCounty.visibility = View.GONE
            binding.tvBranchCounty.visibility = View.GONE
            binding.labelBranchName.visibility = View.GONE
            binding.tvBranchName.visibility = View.GONE
        } else {
            binding.tvBranchCounty.text = form.branchCounty
            binding.tvBranchName.text = form.branchName
        }

        binding.tvCountryOfBirth.text = lookupsViewModel.lookupValue(
            form.countryOfBirth,
            lookupsViewModel.countries
        )

        // The list chosen here matches the observers: nationalities for existing customers and
        // countries otherwise.
        if (form.isDetailsLocked) {
            binding.tvNationality.text = lookupsViewModel.lookupValue(
                form.nationalOf,
                lookupsViewModel.nationalities
            )
        } else {
            binding.tvNationality.text = lookupsViewModel.lookupValue(
                form.nationalOf,
                lookupsViewModel.countries
            )
        }

        binding.tvMotherMaidenName.text = form.motherMaidenName

        binding.tvResidentialStatus.text = lookupsViewModel.lookupValue(
            form.resStatus,
            lookupsViewModel.residentialStatuses
        )

        binding.tvMaritalStatus.text = lookupsViewModel.lookupValue(
            form.maritalStatus,
            lookupsViewModel.maritalStatuses
        )

        // A null dependants count leaves the field's previous text in place. Otherwise the number
        // is turned into a string and looked up in the numbers list.
        if (form.noOfDependents != null) {
            binding.tvNoOfDependents.text = lookupsViewModel.lookupValue(
                form.noOfDependents!!.toString(),
                lookupsViewModel.numbers
            )
        }

        if (form.isDetailsLocked) {
            binding.labelRelatedSeniorParty.visibility = View.GONE
            binding.tvRelatedSeniorParty.visibility = View.GONE
        } else {
            // Only a non-null flag sets the text, so a null value keeps whatever the view held
            // before.
            if (form.relatedSeniorParty != null)
                binding.tvRelatedSeniorParty.text = if (form.relatedSeniorParty!!) "Yes" else "No"
        }

        binding.tvEmploymentStatus.text = lookupsViewModel.lookupValue(
            form.employmentStatus,
            lookupsViewModel.employmentStatuses
        )

        // Occupation and industry are only shown for employment statuses outside these codes
        run {
            // The view is shown only when a status is set and is not one of the four codes; a null
            // status takes the hide path below. The occupation and industry observers may still
            // write text into these views, but only this block sets their visibility.
            if (form.employmentStatus != null && !arrayOf(
                    AccountApplicationLookupsViewModel.secondaryCode,
                    AccountApplicationLookupsViewModel.quaternaryCode,
                    AccountApplicationLookupsViewModel.tertiaryCode,
                    AccountApplicationLookupsViewModel.primaryCode
                ).contains(form.employmentStatus!!)
            ) {
                binding.labelOccupation.visibility = View.VISIBLE
                binding.tvOccupation.visibility = View.VISIBLE
                binding.labelIndustry.visibility = View.VISIBLE
                binding.tvIndustry.visibility = View.VISIBLE
                binding.tvOccupation.text = lookupsViewModel.lookupValue(form.occupation, lookupsViewModel.occupations)
                binding.tvIndustry.text = lookupsViewModel.lookupValue(form.industry, lookupsViewModel.industrySectors)
                // Skips the hide-and-clear step below, which otherwise runs for a null or listed
                // status.
                return@run
            }

            binding.labelOccupation.visibility = View.GONE
            binding.tvOccupation.visibility = View.GONE
            binding.labelIndustry.visibility = View.GONE
            binding.tvIndustry.visibility = View.GONE
            binding.tvOccupation.text = null
            binding.tvIndustry.text = null
        }

        binding.tvSourceOfFunds.text = lookupsViewModel.lookupValue(
            form.sourceOfFunds,
            lookupsViewModel.sourcesOfFunds
        )

        binding.tvReasonForOpening.text = lookupsViewModel.lookupValue(
            form.reasonForOpeningAccount,
            lookupsViewModel.reasonsForOpening
        )

        binding.tvMonthlyLodgements.text = lookupsViewModel.lookupValue(
            form.monthlyLodgements,
            lookupsViewModel.monthlyLodgements
        )

        // A null usCitizen is treated like false and shows "No" with the TIN row hidden.
        if (form.usCitizen != null && form.usCitizen == true) {
            binding.tvUsCitizen.text = "Yes"
            binding.tvUsTin.text = form.usTaxpayerIdentificationNumber
            binding.labelUsTin.visibility = View.VISIBLE
            binding.tvUsTin.visibility = View.VISIBLE
        } else {
            binding.tvUsCitizen.text = "No"
            binding.labelUsTin.visibility = View.GONE
            binding.tvUsTin.visibility = View.GONE
        }

        // A null nonIrishResident is treated like false, so the other-country rows are hidden.
        if (form.nonIrishResident != null && form.nonIrishResident == true) {
            binding.tvNonIrishResident.text = "Yes"
            binding.labelOtherCountry.visibility = View.VISIBLE
            binding.tvOtherCountry.visibility = View.VISIBLE
            binding.labelOtherCountryTaxId.visibility = View.VISIBLE
            binding.tvOtherCountryTaxId.visibility = View.VISIBLE
            binding.tvOtherCountry.text = lookupsViewModel.lookupValue(
                form.otherCountryOfTaxResidence,
                lookupsViewModel.countries
            )
            binding.tvOtherCountryTaxId.text = form.otherCountryTaxIdNumber
        } else {
            binding.tvNonIrishResident.text = "No"
            binding.labelOtherCountry.visibility = View.GONE
            binding.tvOtherCountry.visibility = View.GONE
            binding.labelOtherCountryTaxId.visibility = View.GONE
            binding.tvOtherCountryTaxId.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is created with attachToRoot false; its root is returned as the fragment's
        // view at the end.
        _binding = ApplicationSummaryBinding.inflate(inflater, container, false)

        val form = FinApplicationForm.getInstance()!!
        // isExistingCustomer and the auth provider are set before the observers and requests
        // below, which branch on the flag.
        if (form.isDetailsLocked) {
            isExistingCustomer = true
            BaseDPRepository.setAuthProvider(AuthProvider.DP_AUTH_USER_SYSTEM)
        }

        // The callback is bound to viewLifecycleOwner, so it is removed with the view. Back logs a
        // back selection and then pops the navigation stack.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    submitAnalytics(false)
                    findNavController().navigateUp()
                }
            })

        binding.btnEditAdditional.setOnClickListener { editAdditionalQuestions() }
        binding.btnEditRegulatory.setOnClickListener { editRegulatoryQuestions() }
        binding.btnEditEmail.setOnClickListener { editEmail() }

        binding.btnContinue.setOnClickListener { clickContinue() }

        // Only ERROR statuses react, by showing an error dialog; every other status is ignored.
        applicationViewModel.retailApplicationResult.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Resource.Status.ERROR -> {
                    showErrorDialog(null, resource.error)
                }
                else -> {
                }
            }
        }

        // New applicants get their title from the titles lookup, while existing customers instead
        // get their nationality from the nationalities lookup.
        if (!isExistingCustomer) {
            lookupsViewModel.titlesResult.observe(viewLifecycleOwner) { resource ->
                val code = FinApplicationForm.getInstance()!!.title
                handleLookupStateChange(resource, code, binding.tvTitle)
            }
        } else {
            lookupsViewModel.nationalitiesResult.observe(viewLifecycleOwner) { resource ->
                val code = FinApplicationForm.getInstance()!!.nationalOf
                handleLookupStateChange(resource, code, binding.tvNationality)
            }
        }

        lookupsViewModel.gendersResult.observe(viewLifecycleOwner) { resource ->
            val code = FinApplicationForm.getInstance()!!.gender
            handleLookupStateChange(resource, code, binding.tvGender)
        }

        // For new applicants a single countries result fills both country of birth and
        // nationality, so each status change reaches handleLookupStateChange twice and moves the
        // counter by two in the same direction.
        lookupsViewModel.countriesResult.observe(viewLifecycleOwner) { resource ->
            val code = FinApplicationForm.getInstance()!!.countryOfBirth
            handleLookupStateChange(resource, code, binding.tvCountryOfBirth)

            if (!isExistingCustomer) {
                val nationalityCode = FinApplicationForm.getInstance()!!.nationalOf
                handleLookupStateChange(resource, nationalityCode, binding.tvNationality)
            }
        }

        lookupsViewModel.maritalStatusesResult.observe(viewLifecycleOwner) { resource ->
            val code = FinApplicationForm.getInstance()!!.maritalStatus
            handleLookupStateChange(resource, code, binding.tvMaritalStatus)
        }

        lookupsViewModel.residentialStatusesResult.observe(viewLifecycleOwner) { resource ->
            val code = FinApplicationForm.getInstance()!!.resStatus
            handleLookupStateChange(resource, code, binding.tvResidentialStatus)
        }

        lookupsViewModel.employmentStatusesResult.observe(viewLifecycleOwner) { resource ->
            val code = FinApplicationForm.getInstance()!!.employmentStatus
            handleLookupStateChange(resource, code, binding.tvEmploymentStatus)
        }

        lookupsViewModel.occupationsResult.observe(viewLifecycleOwner) { resource ->
            val code = FinApplicationForm.getInstance()!!.occupation
            handleLookupStateChange(resource, code, binding.tvOccupation)
        }

        lookupsViewModel.industrySectorsResult.observe(viewLifecycleOwner) { resource ->
            val code = FinApplicationForm.getInstance()!!.industry
            handleLookupStateChange(resource, code, binding.tvIndustry)
        }

        // Requests are issued after every observer is registered, so LOADING updates reach the
        // counter. Titles are requested for all applicants, but they are only observed when the
        // applicant is not an existing customer.
        lookupsViewModel.requestTitles()
        lookupsViewModel.requestGenders()
        lookupsViewModel.requestCountries()
        lookupsViewModel.requestMaritalStatuses()
        lookupsViewModel.requestResidentialStatuses()
        lookupsViewModel.requestEmploymentStatuses()
        lookupsViewModel.requestOccupations()
        lookupsViewModel.requestIndustrySectors()

        // Nationalities are requested only for existing customers, matching the observer
        // registered above.
        if (isExistingCustomer) {
            lookupsViewModel.requestNationalities()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view references; binding must not be read after this point.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // The screen view is logged on every resume, including returns from the edit pages.
        Analytics2.logScreenView(
            requireActivity(),
            ScreenName.CA_SUMMARY,
            ScreenClass.PRODUCT_APPLICATION
        )

        // The fields are refilled on each resume, so edits made on other pages show up on return.
        if (requireApplicationModel()) {
            bindDataToFields()
        }
    }

}
