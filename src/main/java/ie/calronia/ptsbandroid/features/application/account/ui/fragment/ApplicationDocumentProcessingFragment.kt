/*
 * Shows a waiting screen while ID document, proof-of-address and selfie checks return, then sends
 * the user to the screen that fits each result. Three LiveData results on an activity-scoped IDV
 * view model are observed. Each observer sends an error status to a retry dialog or a limit
 * screen, and hands a successful payload to a handler. The handler upper-cases the response code
 * and picks a destination in a fixed priority order. Most failures show a retry dialog that pops
 * back to the previous screen, exhausted attempts go to the document limit screen with a message
 * id, and successes navigate forward, some with a delayed second navigation.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nearform.ptsb.business24.R
import ie.calronia.api.models.general.servicemesh.SMCode
import ie.calronia.api.models.responses.servicemesh.SMAddressVerificationResponse
import ie.calronia.api.models.responses.servicemesh.SMIdVerificationResponse
import ie.calronia.api.models.responses.servicemesh.SMSelfieVerificationResponse
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationIdvViewModel
import ie.calronia.ptsbandroid.binding.ApplicationDocumentProcessingBinding
import ie.calronia.ptsbandroid.features.application.account.data.repo.ApplicationRepository
import ie.calronia.ptsbandroid.resource.Resource
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity
import java.util.Locale

/**
 * System back is swallowed for as long as this screen's view exists, so the user leaves only
 * through one of the result routes below.
 */
class ApplicationDocumentProcessingFragment : ApplicationBaseFragment() {

    private var _binding: ApplicationDocumentProcessingBinding? = null
    /**
     * The getter asserts non-null, so reading binding before onCreateView or after onDestroyView
     * throws, including from runnables posted with postDelayed.
     */
    private val binding get() = _binding!!
    /**
     * The navigation arguments supply mainText, the message shown in the text view while
     * processing runs.
     */
    private val args: ApplicationDocumentProcessingFragmentArgs by navArgs()

    /**
     * Scoped to the activity, so this fragment shares one view model instance with other fragments
     * of the same activity; the factory builds the repository from requireContext only when no
     * instance exists yet.
     */
    protected val idvViewModel: AccountApplicationIdvViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repo = ApplicationRepository(requireContext())
                return AccountApplicationIdvViewModel(repo) as T
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ApplicationDocumentProcessingBinding.inflate(inflater, container, false)

        // The callback is registered against viewLifecycleOwner, so it is removed when this view
        // is destroyed; being enabled with an empty handler, it blocks back navigation until then.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Intentionally blank
                }
            }
        )

        binding.text.setText(args.mainText)

        // Observers are attached in onCreateView with viewLifecycleOwner, so they are re-attached
        // each time the view is recreated, and LiveData delivers its latest value to each newly
        // attached observer.
        observeLiveData()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // itself may still live on the back stack.
        _binding = null
    }

    /**
     * ---------------------------------------------------------------
     * OBSERVERS
     * ---------------------------------------------------------------
     */

    @SuppressLint("LogNotTimber")
    private fun observeLiveData() {

        // The performance log line runs for every emission, not just finished ones; statuses other
        // than ERROR and SUCCESS fall to the empty branch and leave the screen unchanged.
        idvViewModel.idResult.observe(viewLifecycleOwner) { resource ->

            Log.i("PtsbPerformance", "ID Network Upload/Processing Completed")

            when (resource.status) {

                Resource.Status.ERROR -> {
                    Log.w("Ptsb", resource.error!!)
                    navigateToIdSystemError()
                }

                Resource.Status.SUCCESS -> {
                    // The first data is the Resource payload, and its own data field holds the
                    // verification body the handler reads.
                    handleIdResponse(resource.data!!.data)
                }
                else -> {}
            }
        }

        // A transport-level error on the address upload gets the same ingestion-error dialog as
        // unknown address codes, using the non-core strings.
        idvViewModel.addressResult.observe(viewLifecycleOwner) { resource ->

            when (resource.status) {

                Resource.Status.ERROR -> {
                    Log.w("Ptsb", resource.error!!)
                    navigateToAddressIngestionError()
                }

                Resource.Status.SUCCESS -> {
                    handleAddressResponse(resource.data!!.data)
                }
                else -> { }
            }
        }

        // Selfie errors go straight to the limit screen with the try-later message instead of
        // offering a retry dialog.
        idvViewModel.selfieResult.observe(viewLifecycleOwner) { resource ->

            when (resource.status) {

                Resource.Status.ERROR -> {
                    Log.w("Ptsb", resource.error!!)
                    navigateToSelfieTryLaterError()
                }

                Resource.Status.SUCCESS -> {
                    handleSelfieResponse(resource.data!!.data)
                }

                else -> {}
            }
        }
    }


    /**
     * ---------------------------------------------------------------
     * ID HANDLING
     * ---------------------------------------------------------------
     */

    private fun handleIdResponse(data: SMIdVerificationResponse.SMIdVerificationData) {

        // The code is upper-cased once with the default locale, so every comparison below is
        // against the upper-case form of what the server sent.
        val responseCode = data.partyIdentityVerification.verificationResponseCode.uppercase(Locale.getDefault())

        // Branches are tested top to bottom and the first match wins. For example, a name-mismatch
        // code with attemptsLeft 0 reaches the limit screen, not the details dialog, because the
        // attempts branch comes first. A potentially fraudulent code with attemptsLeft 0 still
        // counts as success.
        when {
            responseCode == SMCode.SUCCESS || responseCode == SMCode.FAIL_POTENTIAL_FRAUDALENT -> {
                handleIdSuccess()
            }

            // The hasAttemptsLeft check comes first, so the non-null assertion is reached only
            // when the server sent an attempts count.
            data.hasAttemptsLeft() && data.attemptsLeft!! == 0 -> {
                navigateToCannotProgress(mainText = R.string.account_application_id_maximum_retries_error_message)
            }

            responseCode == SMCode.FAIL_MAX_ATTEMPTS -> {
                navigateToCannotProgress(mainText = R.string.account_application_id_maximum_retries_error_message)
            }

            responseCode == SMCode.FAIL_NO_MATCH_NAME || responseCode == SMCode.FAIL_INVALID_DATE_OF_BIRTH -> {
                navigateToIdDetailsError()
            }

            responseCode == SMCode.FAIL_ATTENTION || responseCode == SMCode.FAIL_CUSTOM_VALIDATION || responseCode == SMCode.FAIL_ID_OCR || responseCode == SMCode.FAIL_UNACCEPTABLE_DL -> {
                navigateToIdNotVerified()
            }

            responseCode == SMCode.FAIL_EXPIRED_DOC || responseCode == SMCode.FAIL_DOC_ALMOST_EXPIRED -> {
                navigateToIdDocumentExpired()
            }

            responseCode == SMCode.FAIL_NOT_ID_DOC -> {
                navigateToIdDocumentUnknown()
            }

            // Only this code selects the core-system strings; any code not listed falls to the
            // default ID system error.
            responseCode == SMCode.CORE_SYSTEMS_002 -> {
                navigateToIdSystemError(osErr = true)
            }

            else -> {
                navigateToIdSystemError()
            }
        }
    }

    /**
     * The ID dialogs differ only in their strings, and each passes showRetryDialog a callback that
     * pops this screen so the user returns to the previous screen to try again.
     */
    private fun navigateToIdNotVerified() {
        showRetryDialog(R.string.account_application_id_verify_error_title, R.string.account_application_id_verify_error_message) {
            findNavController().popBackStack()
        }
    }

    private fun navigateToIdDetailsError() {
        showRetryDialog(R.string.account_application_id_details_error_title, R.string.account_application_id_details_error_message) {
            findNavController().popBackStack()
        }
    }

    private fun navigateToIdDocumentExpired() {
        showRetryDialog(R.string.account_application_id_expired_error_title, R.string.account_application_id_expired_error_message) {
            findNavController().popBackStack()
        }
    }

    private fun navigateToIdDocumentUnknown() {
        showRetryDialog(R.string.account_application_id_unknown_error_title, R.string.account_application_id_unknown_error_message) {
            findNavController().popBackStack()
        }
    }

    /**
     * osErr switches both title and message together, so the core-system pair and the ID-system
     * pair are never mixed.
     */
    private fun navigateToIdSystemError(osErr: Boolean = false) {
        showRetryDialog(
            titleId = if (osErr) R.string.account_application_core_system_error_title else R.string.account_application_id_system_error_title,
            messageId = if (osErr) R.string.account_application_core_system_error_message else R.string.account_application_id_system_error_message
        ) {
            findNavController().popBackStack()
        }
    }

    private fun handleIdSuccess() {

        // We have now consumed the ID in the VM.
        idvViewModel.resetIdResult()

        // Reset the application state
        applicationViewModel.reset()

        // Navigation happens after both resets, so the success screen is shown with the ID result
        // and application state already cleared.
        findNavController().navigate(
            ApplicationDocumentProcessingFragmentDirections.actionApplicationDocumentProcessingFragmentToApplicationDocumentSuccessFragment()
        )

        // The auto-transition from "Success" to the next screen
        binding.root.postDelayed({
            // This action is defined on the success screen's directions, and NavController
            // resolves it against whatever destination is current when the 2500 ms delay ends; the
            // runnable is posted on this fragment's root view.
            findNavController().navigate(
                ApplicationDocumentSuccessFragmentDirections.actionApplicationDocumentSuccessFragmentToApplicationBiometricConsentFragment()
            )
        }, 2500)
    }

    /**
     * ---------------------------------------------------------------
     * ADDRESS HANDLING
     * ---------------------------------------------------------------
     */

    private fun handleAddressResponse(data: SMAddressVerificationResponse.SMAddressVerificationData) {

        // The address code sits two objects deeper than the ID code, under the proof-of-address
        // document.
        val responseCode = data.proofOfAddressDocument.partyAddressVerification.verificationResponseCode.uppercase(Locale.getDefault())

        // The core-system code is checked before attemptsLeft is validated, so it shows its dialog
        // even when the attempts count is missing.
        if (responseCode == SMCode.CORE_SYSTEMS_002) {
            navigateToAddressIngestionError(true)
            return
        }

        // Every later step reads attemptsLeft, so a response without it ends the flow here with a
        // long toast and a return to the home screen.
        if (!data.hasAttemptsLeft()) {
            Toast.makeText(context, "Fatal Error: attemptsLeft in response must have a value provided!", Toast.LENGTH_LONG).show()
            PtsbBaseActivity.navigateToHomeScreen(requireActivity())
            return
        }

        // Refer to AML overrides all other repsonses (including "SUCCESS")
        if (data.hasReferAddressToAML() && data.referAddressToAML) {
            // With an AML referral and attemptsLeft parsing to 0, manual review wins even over
            // SUCCESS. With referral and attemptsLeft "1", nothing happens here and a SUCCESS code
            // still reaches the success screen. toInt throws NumberFormatException on non-numeric
            // text.
            if (data.attemptsLeft.toInt() == 0) {
                navigateToAddressManualReview()
                return
            }
        }

        if (responseCode == SMCode.SUCCESS) {
            navigateToAddressSuccessScreen()
            return
        }

        // Attempts left == 0 response overrides any other non-success response.
        if (data.hasAttemptsLeft() && data.attemptsLeft == "0" && (!data.hasReferAddressToAML() || !data.referAddressToAML)) {
            navigateToCannotProgress(R.string.application_verified_address_out_of_retries_message)
            return
        }

        when {
            // Reached only with attempts remaining, or with an AML referral and attempts
            // remaining. Each code maps to one retry dialog, manual review or the limit screen,
            // and unknown codes show the ingestion error.
            responseCode == SMCode.FAIL_CODE_ADDRESS_DOCUMENT_INVALID -> {
                navigateToAddressInvalidDocument()
            }
            responseCode == SMCode.FAIL_CODE_ADDRESS_DOCUMENT_DATE -> {
                navigateToAddressInvalidDateRange()
            }
            responseCode == SMCode.FAIL_CODE_ADDRESS_DOCUMENT_NAME -> {
                navigateToAddressNameMatchFailed()
            }
            responseCode == SMCode.FAIL_CODE_ADDRESS_EIRCODE -> {
                navigateToAddressEircodeMatchFailed()
            }
            responseCode == SMCode.FAIL_CODE_ADDRESS -> {
                navigateToAddressMatchFailed()
            }
            // Refer Address AML
            responseCode == SMCode.FAIL_CODE_ADDRESS_DOCUMENT_MATCH -> {
                // A document-match failure goes to manual review whatever attemptsLeft holds,
                // since this branch has no attempts check.
                navigateToAddressManualReview()
            }
            responseCode == SMCode.FAIL_CREATE_ADDRESS_REPORT -> {
                navigateToAddressIngestionError()
            }
            responseCode == SMCode.FAIL_CREATE_SAVE_REPORT -> {
                navigateToAddressIngestionError()
            }
            responseCode == SMCode.FAIL_MAX_ATTEMPTS -> {
                navigateToCannotProgress(R.string.application_verified_address_out_of_retries_message)
            }
            else -> {
                navigateToAddressIngestionError()
            }
        }
    }

    /**
     * The address dialog helpers below differ only in the string pair they hand to
     * showAddressRetry.
     */
    private fun navigateToAddressEircodeMatchFailed() {
        showAddressRetry(R.string.application_verified_address_invalid_eircode_title, R.string.application_verified_address_invalid_eircode_message)
    }

    private fun navigateToAddressMatchFailed() {
        showAddressRetry(R.string.application_verified_address_invalid_address_title, R.string.application_verified_address_invalid_address_message)
    }

    /**
     * As on the ID side, osErr swaps both strings to the core-system pair; every non-core caller
     * relies on the default false.
     */
    private fun navigateToAddressIngestionError(osErr : Boolean = false) {
        showAddressRetry(
            titleId = if (osErr) R.string.account_application_core_system_error_title else R.string.application_document_error_ingestion_title,
            messageId = if (osErr) R.string.account_application_core_system_error_message else R.string.application_document_error_ingestion_description
        )
    }

    private fun navigateToAddressInvalidDateRange() {
        showAddressRetry(R.string.application_verified_address_invalid_date_range_title, R.string.application_verified_address_invalid_date_range_message)
    }

    private fun navigateToAddressInvalidDocument() {
        showAddressRetry(R.string.application_verified_address_invalid_doc_title, R.string.application_verified_address_invalid_doc_message)
    }

    private fun navigateToAddressNameMatchFailed() {
        showAddressRetry(R.string.application_verified_address_invalid_name_title, R.string.application_verified_address_invalid_name_message)
    }

    /**
     * Every address dialog shares this callback, which pops this screen so the user lands back on
     * the previous screen to resubmit.
     */
    private fun showAddressRetry(titleId: Int, messageId: Int) {
        showRetryDialog(titleId, messageId) {
            findNavController().popBackStack()
        }
    }

    /**
     * Manual review is a plain navigation with no delayed follow-up, so the user stays on that
     * screen.
     */
    private fun navigateToAddressManualReview() {
        findNavController().navigate(ApplicationDocumentProcessingFragmentDirections.actionApplicationDocumentProcessingFragmentToApplicationDocumentManualReviewFragment())

    }

    private fun navigateToAddressSuccessScreen() {
        // This will push us into the address verified screen.
        findNavController().navigate(ApplicationDocumentProcessingFragmentDirections.actionApplicationDocumentProcessingFragmentToApplicationAddressVerifiedFragment())

        // Routes us to the next step screen
        binding.root.postDelayed({
            // The next-steps action comes from ApplicationDocumentSuccessFragmentDirections and is
            // resolved against the destination that is current after 3500 ms; the runnable runs on
            // this fragment's root view.
            findNavController().navigate(ApplicationDocumentSuccessFragmentDirections.actionApplicationDocumentSuccessFragmentToApplicationNextStepsFragment())
        }, 3500)
    }

    /**
     * ---------------------------------------------------------------
     * SELFIE HANDLING
     * ---------------------------------------------------------------
     */

    private fun handleSelfieResponse(data: SMSelfieVerificationResponse.SMSelfieVerificationData) {

        // A null stage throws here, and nothing in the observer catches it.
        val stage = idvViewModel.stage!!

        // The stage chooses which of the two selfie code fields is read. Any stage other than
        // SELFIE_1 or SELFIE_2 throws instead of picking a route.
        val responseCode = when(stage){
            AccountApplicationIdvViewModel.VerificationStage.SELFIE_1 -> data.selfieProcessingForIdVerification.selfie1ResponseCode.uppercase(Locale.getDefault())
            AccountApplicationIdvViewModel.VerificationStage.SELFIE_2 -> data.selfieProcessingForIdVerification.selfie2ResponseCode.uppercase(Locale.getDefault())
            else -> throw Exception("Unexpected condition occurred in Selfie Handler")
        }
        when {
            responseCode == SMCode.SUCCESS -> {
                navigateSelfieSuccess()
            }

            // The core-system failure builds its retry dialog inline with the same pop-back
            // callback used elsewhere.
            responseCode == SMCode.CORE_SYSTEMS_002 -> {
                showRetryDialog(R.string.account_application_core_system_error_title, R.string.account_application_core_system_error_message) {
                    findNavController().popBackStack()
                }
            }

            responseCode == SMCode.FAIL_SELFIE_MATCH -> {
                navigateSelfieFailedMatch(data)
            }

            // A transaction timeout reuses the try-later message that a transport error in the
            // selfie observer also shows.
            responseCode == SMCode.FAIL_TXN_TIMEOUT -> {
                navigateToCannotProgress(R.string.account_application_selfie_try_again_later_message)
            }

            responseCode == SMCode.FAIL_MAX_ATTEMPTS -> {
                navigateToCannotProgress(R.string.account_application_selfie_out_of_retries_message)
            }

            // The two token-invalid codes, which differ by spelling, both lead to the
            // potential-fraud screen.
            responseCode == SMCode.FAIL_AUTH_TOKEN_INVALID -> {
                navigateToSelfieIDMatchFail()
            }

            responseCode == SMCode.FAIL_AUTHENT_TOKEN_INVALID -> {
                navigateToSelfieIDMatchFail()
            }

            else -> {
                navigateToSelfieTryLaterError()
            }
        }
    }

    /**
     * The stage set by advanceStage is what the next handleSelfieResponse call uses to choose the
     * code field, so this call decides which selfie result is read next.
     */
    private fun navigateSelfieSuccess() {
        // ... pop on back
        findNavController().popBackStack()

        // ... advance the VM stage
        idvViewModel.advanceStage()
    }

    private fun navigateToSelfieIDMatchFail() {

        // This is a forward navigation, so this screen stays on the back stack beneath the fraud
        // screen.
        findNavController().navigate(
            ApplicationDocumentProcessingFragmentDirections.actionApplicationDocumentProcessingFragmentToApplicationFraudPotentialFragment()
        )
    }

    private fun navigateToSelfieTryLaterError() {
        // Used both for transport errors and for unrecognised selfie codes.
        navigateToCannotProgress(R.string.account_application_selfie_try_again_later_message)
    }

    private fun navigateSelfieFailedMatch(data: SMSelfieVerificationResponse.SMSelfieVerificationData) {

        // selfieAttemptsLeft takes precedence over attemptsLeft (if that value exists)
        // but if neither exist, set to 0.
        var selfieAttemptsLefts = if (data.hasAttemptsLeft()) data.attemptsLeft.toInt() else 0
        // selfieAttemptsLeft replaces the general count when present. For example, attemptsLeft
        // "3" with selfieAttemptsLeft "1" gives 1, and neither field gives 0.
        if (data.hasSelfieAttemptsLeft()) {
            selfieAttemptsLefts = data.selfieAttemptsLeft.toInt()
        }

        // The first selfie needs at least 2 attempts left to retry, the second at least 1. For
        // example, a count of 1 sends SELFIE_1 to the limit screen but lets SELFIE_2 pop back and
        // retry.
        if (idvViewModel.stage == AccountApplicationIdvViewModel.VerificationStage.SELFIE_1) {
            // signalCompleted is posted on this root view with a 150 ms delay before the pop, so
            // it runs after the pop has been requested.
            if (selfieAttemptsLefts >= 2) {
                // Delay auto-advance
                binding.root.postDelayed({
                    idvViewModel.signalCompleted()
                }, 150)
                findNavController().popBackStack()
            } else {
                navigateToCannotProgress(mainText = R.string.account_application_selfie_out_of_retries_message)
            }
        } else if (idvViewModel.stage == AccountApplicationIdvViewModel.VerificationStage.SELFIE_2) {
            if (selfieAttemptsLefts >= 1) {
                // Delay auto-advance
                binding.root.postDelayed({
                    idvViewModel.signalCompleted()
                }, 150)
                findNavController().popBackStack()
            } else {
                navigateToCannotProgress(mainText = R.string.account_application_selfie_out_of_retries_message)
            }
        }
    }

    /**
     * The string resource id becomes the limit screen's navigation argument; exhausted attempts,
     * timeouts and selfie errors all pass through here with different messages.
     */
    private fun navigateToCannotProgress(@StringRes mainText: Int) {

        findNavController().navigate(
            ApplicationDocumentProcessingFragmentDirections.actionApplicationDocumentProcessingFragmentToApplicationDocumentLimitFragment(mainText)
        )

    }

}
