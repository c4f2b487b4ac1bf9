/*
 * Runs the final terms-and-conditions step of an account application: the submit button is enabled
 * only while both checkboxes are ticked, and pressing it logs analytics, asks the view model
 * whether the API is available, then updates the main applicant and submits the application.
 * Results come back through LiveData observers tied to the view lifecycle. applicantObserver
 * starts the submission after a successful applicant update, and submitObserver picks the next
 * screen from error codes or the returned account identifiers. Six text views open fixed web pages
 * or PDFs through openPDF. The view binding exists only between onCreateView and onDestroyView,
 * and the analytics and AML branches read the shared FinApplicationForm instance, which must be
 * non-null.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.nearform.ptsb.business24.R
import app.network.error.FinStatusException as FinHttpException
import ie.calronia.api.models.PreLaunchCheckerInfoDto
import ie.calronia.api.models.responses.finacle.FinMainApplicantResponse
import ie.calronia.api.models.responses.finacle.FinSubmitResponse
import ie.calronia.ptsbandroid.binding.TermsAndConditionsBinding
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.helpers.TextViewUtils
import ie.calronia.ptsbandroid.resource.Resource
import ie.calronia.ptsbandroid.tracking.Analytics2
import ie.calronia.ptsbandroid.tracking.Analytics2.Param.CA_ACCEPT_TERMS
import ie.calronia.ptsbandroid.tracking.Analytics2.Param.CA_AML_COMPLIANT
import ie.calronia.ptsbandroid.tracking.Analytics2.Param.CA_EXISTING_CUSTOMER
import ie.calronia.ptsbandroid.tracking.Analytics2.Param.CA_SELECT
import ie.calronia.ptsbandroid.tracking.Analytics2.ButtonAction.CA_SELECT_BACK
import ie.calronia.ptsbandroid.tracking.Analytics2.ButtonAction.CA_SELECT_SUBMIT
import ie.calronia.ptsbandroid.tracking.Analytics2.ButtonAction.CA_STEP_TERMS_AND_CONDITIONS
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenClass
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenName

/**
 * Inherits applicationViewModel, showProgress, showErrorDialog and the analytics helpers used
 * below from ApplicationBaseFragment.
 */
class ApplicationTermsAndConditionsFragment : ApplicationBaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment holds no views after they
     * are destroyed.
     */
    private var _binding: TermsAndConditionsBinding? = null

    private val DEPOSITOR_INFO_URL =
        "https://www.bank.example/legal-information/our-policies-other-important-information/deposit-guarantee-scheme/"
    private val CURRENT_ACCOUNT_OPTIONS_URL =
        "https://www.bank.example/globalassets/pdf-documents/current-accounts/current-account-options.pdf"
    private val TERMS_N_CONDITIONS_URL =
        "https://www.bank.example/legal-information/terms-and-conditions/terms-and-conditions/"
    private val DATA_PROTECTION_URL =
        "https://www.bank.example/gdpr/data-protection-notices/"
    private val FEE_INFORMATION_URL =
        "https://www.bank.example/legal-information/fees-and-charges/"
    private val TERMS_OF_BUSINESS_URL =
        "https://www.bank.example/globalassets/pdf-documents/customer-and-open24-forms/terms-of-business.pdf"

    /**
     * Throws if used before onCreateView or after onDestroyView; the observers that touch it are
     * bounded by viewLifecycleOwner for that reason.
     */
    private val binding get() = _binding!!

    private fun getClickListenerWithUrl(url: String): View.OnClickListener {
        return View.OnClickListener { _ ->
            openPDF(url)
        }
    }

    private fun openPDF(url: String) {
        // An empty URL shows a short toast and returns without starting any activity.
        if (url.isEmpty()) {
            Toast.makeText(activity, "TBD", Toast.LENGTH_SHORT).show()
            return
        }

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Any URL containing ".pdf" anywhere goes through a chooser titled "Open PDF". For
        // example, the current-account options link does, while the terms-and-conditions page
        // opens directly with ACTION_VIEW.
        if (url.contains(".pdf")) {
            val chooser = Intent.createChooser(intent, "Open PDF")
            // Assigning flags replaces any already on the chooser intent, leaving only
            // FLAG_ACTIVITY_NEW_TASK.
            chooser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(chooser)
        } else {
            startActivity(intent)
        }
    }

    /**
     * First stage of a submit: reacts to the applicant update started by doSubmit. Only a
     * successful update with a non-null body starts the submission whose result reaches
     * submitObserver.
     */
    private val applicantObserver = Observer<Resource<FinMainApplicantResponse?>> {
        when (it.status) {
            Resource.Status.LOADING -> {
                showProgress(binding, true)
            }
            Resource.Status.ERROR -> {
                showProgress(binding, false)
                // The error is shown in a dialog and the user stays on this screen, free to tap
                // submit again.
                showErrorDialog(null, it.error)
            }
            Resource.Status.SUCCESS -> {
                showProgress(binding, false)
                // A success with null data hides the progress but submits nothing, so the flow
                // stops here.
                it.data?.let {
                    applicationViewModel.submitApplication()
                }
            }
            else -> {
                showProgress(binding, false)
            }
        }
    }

    /**
     * Second stage: turns the submission result into navigation to one of the result screens.
     */
    private val submitObserver = Observer<Resource<FinSubmitResponse?>> {
        when (it.status) {
            Resource.Status.LOADING -> {
                // Shows the processing-delay message and submit header rather than the plain
                // spinner used for the other calls.
                showProgress(
                    binding,
                    true,
                    getString(R.string.account_application_document_processing_delay),
                    R.string.account_application_submit_processing_header
                )
            }
            Resource.Status.ERROR -> {
                showProgress(binding, false)

                // Stays false unless one of the listed codes sets it. Any other failure, including
                // an error that is not a FinHttpException, falls through to the unsuccessful
                // screen.
                var handled = false

                if (it.error is FinHttpException) {
                    val status = (it.error as FinHttpException).finStatus
                    // Falls back to an empty message when the status has no display text, so the
                    // error screen always gets a non-null argument.
                    val errorMsg = status.error?.errorDisplayMessage ?: ""
                    // Codes are checked in this order and the first match wins; a status
                    // containing both 100612 and 111285, for example, goes to the result error
                    // screen only.
                    if (status.containsError("100612") ||
                        status.containsError("111284")
                    ) {
                        handled = true
                        findNavController().navigate(
                            ApplicationTermsAndConditionsFragmentDirections.actionApplicationTermsAndConditionsFragmentToApplicationResultErrorFragment(
                                errorMsg
                            )
                        )
                    } else if (status.containsError("111285")
                    ) {
                        handled = true
                        // Throws if the shared form instance is null. Both AML codes open the same
                        // screen, and the flag set here (read as isPendingSubmission) is the only thing that tells that
                        // screen which case applies.
                        val finForm = FinApplicationForm.instance!!
                        finForm.setAwaitingSubmission(false)
                        findNavController().navigate(
                            ApplicationTermsAndConditionsFragmentDirections.actionApplicationTermsAndConditionsFragmentToApplicationEcCannotProgressAmlFragment()
                        )
                    } else if (status.containsError("111286")
                    ) {
                        handled = true
                        val finForm = FinApplicationForm.instance!!
                        finForm.setAwaitingSubmission(true)
                        findNavController().navigate(
                            ApplicationTermsAndConditionsFragmentDirections.actionApplicationTermsAndConditionsFragmentToApplicationEcCannotProgressAmlFragment()
                        )
                    }
                }

                if (!handled) {
                    // Navigate to fail screen
                    findNavController().navigate(
                        ApplicationTermsAndConditionsFragmentDirections.actionApplicationTermsAndConditionsFragmentToApplicationResultUnsuccessfulFragment()
                    )
                }
            }
            else -> {

                // Handles SUCCESS and any other status not matched above, hiding the progress in
                // each case.
                showProgress(binding, false)

                it.data?.let { resp ->
                    val id = resp.open24Number
                    // Example: open24Number "" with ibanNumber null counts as neither returned and
                    // goes to the referral screen. An IBAN alone is enough to reach the success
                    // screen when the application is not on hold.
                    val iban = resp.ibanNumber
                    // On hold, or neither an Open24 number nor an IBAN was returned
                    if (resp.isOnHold || ((id.isNullOrBlank() && iban.isNullOrBlank()))) {
                        // Send to referral page
                        findNavController().navigate(
                            ApplicationTermsAndConditionsFragmentDirections.actionApplicationTermsAndConditionsFragmentToApplicationResultReferredFragment()
                        )
                        // Leaves the let block so the success navigation below is skipped once the
                        // referral screen is chosen.
                        return@let
                    } else {
                        // Reached when at least one identifier is non-blank, so either value
                        // passed here may still be null or blank.
                        applicationViewModel.storeCustomerReference(iban)
                        applicationViewModel.saveMobileNumber(id)
                    }

                    // Navigate to success page
                    findNavController().navigate(
                        ApplicationTermsAndConditionsFragmentDirections.actionApplicationTermsAndConditionsFragmentToApplicationSuccessFragment()
                    )
                } ?: run {
                    // A success without a response body shows the default error dialog and keeps
                    // the user here.
                    showErrorDialog()
                }

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TermsAndConditionsBinding.inflate(inflater, container, false)

        // Registered against viewLifecycleOwner and enabled from the start, so back always logs
        // the step as not submitted before popping, and the callback is removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {

                    submitAnalytics(false)

                    findNavController().popBackStack()
                }
            }
        )

        // Each listener combines its own new state with the other box's current state. For
        // example, ticking accept while read is unticked leaves the button disabled.
        binding.cbAcceptTerms.setOnCheckedChangeListener { _, isChecked ->
            binding.btnSubmit.isEnabled = isChecked && binding.cbConfirmRead.isChecked
        }

        binding.cbConfirmRead.setOnCheckedChangeListener { _, isChecked ->
            binding.btnSubmit.isEnabled = isChecked && binding.cbAcceptTerms.isChecked
        }

        // On click for the links
        TextViewUtils.makeLinks(
            binding.tvDepositorInfo,
            Pair(
                binding.tvDepositorInfo.text.toString(),
                getClickListenerWithUrl(DEPOSITOR_INFO_URL)
            )
        )

        // Each view's whole current text is paired with its listener, so the text set at inflation
        // is what these calls read.
        TextViewUtils.makeLinks(
            binding.tvAccOptions,
            Pair(
                binding.tvAccOptions.text.toString(),
                getClickListenerWithUrl(CURRENT_ACCOUNT_OPTIONS_URL)
            )
        )

        TextViewUtils.makeLinks(
            binding.tvTermsNConditions,
            Pair(
                binding.tvTermsNConditions.text.toString(),
                getClickListenerWithUrl(TERMS_N_CONDITIONS_URL)
            )
        )

        TextViewUtils.makeLinks(
            binding.tvDataProtection,
            Pair(
                binding.tvDataProtection.text.toString(),
                getClickListenerWithUrl(DATA_PROTECTION_URL)
            )
        )

        TextViewUtils.makeLinks(
            binding.tvFeeInformation,
            Pair(
                binding.tvFeeInformation.text.toString(),
                getClickListenerWithUrl(FEE_INFORMATION_URL)
            )
        )

        TextViewUtils.makeLinks(
            binding.tvTermsOfBusiness,
            Pair(
                binding.tvTermsOfBusiness.text.toString(),
                getClickListenerWithUrl(TERMS_OF_BUSINESS_URL)
            )
        )

        // Submit the application
        binding.btnSubmit.setOnClickListener {

            // Logged before the availability check, so a submit tap is recorded even if the API is
            // unavailable or the submission fails.
            submitAnalytics(true)

            doCheckApiAvailable()
        }

        return binding.root
    }

    /**
     * Records the terms step for both exits: selected is true for submit and false for back.
     */
    private fun submitAnalytics(selected: Boolean) {
        setAnalyticsStep(CA_STEP_TERMS_AND_CONDITIONS)
        // Acceptance is read from the button's enabled state, which is true only when both
        // checkboxes are ticked.
        analyticParams[CA_ACCEPT_TERMS] = binding.btnSubmit.isEnabled.toString()
        analyticParams[CA_SELECT] =
            if (selected) getString(CA_SELECT_SUBMIT.resId) else getString(
                CA_SELECT_BACK.resId
            )
        // Throws if the shared form instance is null, on the back path as well as on submit.
        analyticParams[CA_EXISTING_CUSTOMER] =
            FinApplicationForm.instance!!.isDetailsLocked.toString()
        // Reports the same isPendingSubmission flag that the 111285 and 111286 branches set.
        analyticParams[CA_AML_COMPLIANT] =
            FinApplicationForm.instance!!.isPendingSubmission.toString()
        logAnalytics()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning here from a later screen logs another view.
        Analytics2.logScreenView(
            requireActivity(),
            ScreenName.CA_TERMS_AND_CONDITIONS,
            ScreenClass.PRODUCT_APPLICATION
        )
    }

    fun doCheckApiAvailable() {
        // Reset before observing so a result left from an earlier check does not fire the observer
        // at once and start a submission without a fresh check.
        applicationViewModel.resetPreLaunchCheckerResult()
        applicationViewModel.apply {
            preLaunchCheckerResult.observe(viewLifecycleOwner) {
                when (it.status) {
                    // An error is handled like a success. The flow is blocked only when a response
                    // is present and reports the API unavailable, so an error without data still
                    // proceeds to doSubmit.
                    Resource.Status.SUCCESS, Resource.Status.ERROR -> {
                        val response = it.data
                        if (response != null && !response.isApiAvailable()) {
                            showApiUnavailableError(response.preLaunchCheckerInfoDto)
                        } else {
                            doSubmit()
                        }
                    }
                    Resource.Status.LOADING -> {
                        showProgress(binding, true)
                    }
                    else -> {
                    }
                }
            }
            // Started after the observer is attached so its result, including the LOADING state,
            // reaches it.
            checkApiAvailable()
        }
    }

    /*
    Complete the current application by updating the main applicant data, then submitting
    the application once the update has succeeded
     */
    fun doSubmit() {
        // Each observer is removed before being re-added so repeated submits do not stack
        // observers and navigate twice. Both results are reset before observing so an earlier
        // success does not trigger an immediate resubmission, nor an earlier submit's answer
        // navigate before this submit's arrives.
        applicationViewModel.apply {
            // Start by updating the main applicant details
            mainApplicantResult.removeObserver(applicantObserver)
            resetMainApplicantResult()
            mainApplicantResult.observe(viewLifecycleOwner, applicantObserver)
            submitResult.removeObserver(submitObserver)
            resetSubmitResult()
            submitResult.observe(viewLifecycleOwner, submitObserver)
            // Called last so both observers are already attached when the update's result arrives.
            updateApplicant(true)
        }
    }

    /**
     * Passes the header and main message from the checker response as navigation arguments to the
     * cannot-progress screen.
     */
    fun showApiUnavailableError(info: PreLaunchCheckerInfoDto) {
        findNavController().navigate(
            ApplicationTermsAndConditionsFragmentDirections.actionApplicationTermsAndConditionsFragmentToApplicationCanNotProgressFragment(
                mainText = info.apiUnavailableMessage,
                headerText = info.apiUnavailableHeaderMessage
            )
        )
    }
}
